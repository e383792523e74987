/*
 * Easy-buy button handler. It sends a logged-out user to login; for a logged-in user it runs
 * doEasyBuy if hasEasyBuy is true, otherwise addEasyBuy.
 */
package cn.dravetra.ui.goods;

import android.view.View;

class EasyBuyClickListener implements View.OnClickListener {
	final GoodsDetailActivity.GoodsDetailFragment fragment;

	EasyBuyClickListener(GoodsDetailActivity.GoodsDetailFragment goodsDetailFragment) {
		fragment = goodsDetailFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.isLogin()) {
			if (fragment.hasEasyBuy()) {
				fragment.doEasyBuy();
			} else {
				fragment.addEasyBuy();
			}
		} else {
			fragment.toLogin();
		}
	}
}
