/*
 * Dialog button handler that sets current index 2 on the shared Constants.context and starts that
 * context's intent again from the detail fragment's activity.
 */
package cn.dravetra.ui.goods;

import android.content.DialogInterface;
import android.content.Intent;

import cn.dravetra.util.Constants;

class GoToCartClickListener implements DialogInterface.OnClickListener {
	final GoodsDetailActivity.GoodsDetailFragment fragment;

	GoToCartClickListener(GoodsDetailActivity.GoodsDetailFragment goodsDetailFragment) {
		fragment = goodsDetailFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		Constants.context.setCurrent(2);
		Intent intent = Constants.context.getIntent();
		// FLAG_ACTIVITY_CLEAR_TOP brings back a running instance of that activity in the task and
		// finishes the activities above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.getActivity().startActivity(intent);
	}
}
