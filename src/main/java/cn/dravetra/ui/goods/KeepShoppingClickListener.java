/*
 * Dialog button handler that cancels its dialog and leaves the goods detail screen as it was.
 */
package cn.dravetra.ui.goods;

import android.content.DialogInterface;

class KeepShoppingClickListener implements DialogInterface.OnClickListener {
	final GoodsDetailActivity.GoodsDetailFragment fragment;

	KeepShoppingClickListener(GoodsDetailActivity.GoodsDetailFragment goodsDetailFragment) {
		fragment = goodsDetailFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.cancel();
	}
}
