package cn.dravetra.ui.goods;

import android.content.DialogInterface;

class GoodsDetailActivityGoodsDetailFragmentClosure3 implements DialogInterface.OnClickListener {
	final GoodsDetailActivity.GoodsDetailFragment fragment;

	GoodsDetailActivityGoodsDetailFragmentClosure3(GoodsDetailActivity.GoodsDetailFragment goodsDetailFragment) {
		fragment = goodsDetailFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.cancel();
	}
}
