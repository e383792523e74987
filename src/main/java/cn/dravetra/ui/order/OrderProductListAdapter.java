/*
 * Shows the products of an order as list rows, each with title, price, quantity and picture.
 * getView inflates a row only when no recycled view is given, caching its child views in a
 * ViewHolder stored as the row's tag. It then fills the fields from the bean at that position. A
 * positive promotion price switches the row to show the promotional price, the struck-through
 * regular price and the saving.
 */
package cn.dravetra.ui.order;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ImageLoaderUtilAnimation;
import cn.oblatec.R;

import java.util.List;

public class OrderProductListAdapter extends BaseAdapter { 
	/**
	 * getCount and getView read this list directly, so a list must be passed to the constructor.
	 */
	private List<ProductBean> productBeans;
	private LayoutInflater inflater; 
	private Context mContext;

	@Override
	public int getCount() {
		return productBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return productBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	public OrderProductListAdapter(Context mContext,List<ProductBean> productBeans) {
		inflater = LayoutInflater.from(mContext);
		this.productBeans = productBeans;
		this.mContext = mContext;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			try {
				convertView = inflater.inflate(R.layout.order_product_list_item, null);
			} catch (Exception e) {
				// A failed inflate is logged with its message rather than rethrown.
				Log.e("norvevik", e.getMessage());
			}
			holder = new ViewHolder();
			
			
			holder.productName = (TextView) convertView.findViewById(R.id.product_name_textview);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.product_price_textview);
			holder.initPriceTextView = (TextView) convertView.findViewById(R.id.product_init_price_textview);
			holder.saveTextView = (TextView) convertView.findViewById(R.id.save_textview);
			holder.numTextview = (TextView) convertView.findViewById(R.id.num_textview);
			holder.productPic = (ImageView) convertView.findViewById(R.id.productIcon);
			holder.listItemLayout = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
			
			// These display settings are applied once per inflated row and persist when the row is
			// recycled.
			holder.productName.setLines(2);
			// setFlags replaces all of the paint's flags, so anti-aliasing is set again together
			// with the strike-through.
			holder.initPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductBean productBean = productBeans.get(position);
		holder.productName.setText(productBean.getTitle());
		// Example: price 99.5 with promotion 79 formats 79 as the price, 99.5 as the
		// struck-through original, and 99.5 - 79 = 20.5 as the saving.
		if (productBean.getPromotionPrice() > 0) {
			holder.priceTextView.setText("￥"+AppUtil.formatPrice("#.##", productBean.getPromotionPrice()));
			holder.initPriceTextView.setText("/￥"+AppUtil.formatPrice("#.##", productBean.getPrice()));
			holder.saveTextView.setText("已省￥"+AppUtil.formatPrice("#.##", (productBean.getPrice() - productBean.getPromotionPrice())));
			holder.initPriceTextView.setVisibility(View.VISIBLE);
			holder.saveTextView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the hidden views' space. Both branches set
			// visibility, so a recycled row never keeps the previous product's state.
			holder.priceTextView.setText("￥"+AppUtil.formatPrice("#.##", productBean.getPrice()));
			holder.initPriceTextView.setVisibility(View.INVISIBLE);
			holder.saveTextView.setVisibility(View.INVISIBLE);
		}
		
		// The quantity is followed by the piece unit.
		holder.numTextview.setText(productBean.getBuyNum()+"件");
		// Both null and empty URLs skip the image load.
		if (productBean.getPictureurl() != null && !productBean.getPictureurl().equals("")) {
			ImageLoaderUtilAnimation.instance.setImageDrawable(productBean.getPicturepath(), productBean.getPictureurl(), holder.productPic, true, mContext);
		}
		return convertView;
	} 
	public class ViewHolder {
		public FrameLayout productPicLayout;
		public ImageView productPic;
		public TextView productName;
		public TextView priceTextView;
		public TextView initPriceTextView;
		public TextView saveTextView;
		public TextView numTextview;
		public LinearLayout listItemLayout;         
	}
}
