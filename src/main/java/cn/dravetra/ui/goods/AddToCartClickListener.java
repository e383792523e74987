/*
 * Handles the add-to-cart button on the goods detail fragment by reading and writing the
 * fragment's product, cart record and buttons directly. It inserts the product through the
 * fragment's DAO and disables the buttons once the cart's buy count reaches the product's
 * getSum().
 */
package cn.dravetra.ui.goods;

import android.view.View;
import android.widget.Toast;

import cn.dravetra.AppShopApplication;
import cn.oblatec.R;

class AddToCartClickListener implements View.OnClickListener {
	final GoodsDetailActivity.GoodsDetailFragment fragment;

	AddToCartClickListener(GoodsDetailActivity.GoodsDetailFragment goodsDetailFragment) {
		fragment = goodsDetailFragment;
	}

	@Override
	public void onClick(View view) {
		// Checked before inserting. If the cart already holds at least getSum() items, the button
		// is disabled and the reserve_empty toast is shown, with no insert.
		if (fragment.mProduct.getSum() <= fragment.newProductBean.getBuyNum()) {
			fragment.addToCart.setClickable(false);
			fragment.addToCart.setEnabled(false);
			Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.reserve_empty), Toast.LENGTH_SHORT).show();
		} else {
			boolean ret = fragment.mProductDao.insertToCar(fragment.mProduct);
			// Reading the cart row again after the insert lets the check below see the new buy
			// count.
			fragment.newProductBean = fragment.mProductDao.queryCar(fragment.mProduct.getId());
			if (fragment.mProduct.getSum() <= fragment.newProductBean.getBuyNum()) {
				final AppShopApplication application = (AppShopApplication) fragment.getActivity().getApplication();
				application.setForRefresh.add(fragment.mProduct.getCatId());
				fragment.addToCart.setClickable(false);
				fragment.addToCart.setEnabled(false);
				fragment.easy.setEnabled(false);
				fragment.easy.setClickable(false);
				fragment.addToCart.setText(R.string.book_up);
			}

			// The dialog depends only on insertToCar's result, so it still shows when this insert
			// has just reached the limit.
			if (ret) {
				fragment.showDialog();
			} 
		}
	}
}
