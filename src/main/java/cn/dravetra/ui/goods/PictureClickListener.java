/*
 * Opens ProductPicActivity2 when a picture in the detail fragment's gallery is tapped. It passes
 * the tapped index and the fragment's current product as the index and productBean extras.
 */
package cn.dravetra.ui.goods;

import android.content.Intent;

import cn.norvevik.component.SwitchableFragment;

class PictureClickListener implements SwitchableFragment.OnItemClickListener {
	final GoodsDetailActivity.GoodsDetailFragment fragment;

	PictureClickListener(GoodsDetailActivity.GoodsDetailFragment goodsDetailFragment) {
		fragment = goodsDetailFragment;
	}

	@Override
	public void onClick(int index) {
		Intent intent = new Intent(fragment.getActivity(), ProductPicActivity2.class);
		intent.putExtra("index", index);
		intent.putExtra("productBean", fragment.mProduct);
		fragment.getActivity().startActivity(intent);
	}
}
