/*
 * Binds scanned ProductBean items to rows built from the search_product_item layout. getView
 * inflates a row only when no recycled view is passed in, keeps its child views in a ViewHolder
 * stored as the row's tag, and then fills in the picture, title, prices, likes and comment count
 * of the product at that position. The list is kept by reference, so the counts and items returned
 * here follow whatever list the activity passed in.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页扫描记录适配器
 *
 */
@SuppressWarnings("unused")
public class ScanRecordAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call, so it only ever holds the product most recently bound.
	 */
	private ProductBean productBean;

	private Activity activity;

	List<ProductBean> productBeans;
	/**
	 * Prints at most two decimals and drops trailing zeros, e.g. 12.0 becomes "12", 12.5 stays
	 * "12.5" and 3.456 becomes "3.46".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");

	/***
	 * 构造函数
	 *
	 */
	public ScanRecordAdapter(Activity activity, List<ProductBean> productBeans) {
		this.activity = activity;
		this.productBeans = productBeans;
	}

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
		// The row id is simply its position in the list.
		return position;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once per inflated row; recycled rows reuse the holder saved in their
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_product_item, null);
			viewHolder.productPic = (ImageView) convertView.findViewById(R.id.search_product_item_pic);
			viewHolder.productTitle = (TextView) convertView.findViewById(R.id.search_product_item_title);
			viewHolder.preferentialprice = (TextView) convertView.findViewById(R.id.index_second_search_price_text);
			viewHolder.divider = (TextView) convertView.findViewById(R.id.price_divider);
			viewHolder.initPrice = (TextView) convertView.findViewById(R.id.index_second_preferential_price_text);
			viewHolder.likesText = (TextView) convertView.findViewById(R.id.index_second_likes_text);
			viewHolder.commentText = (TextView) convertView.findViewById(R.id.index_second_comment_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		productBean = productBeans.get(position);

		// The image is loaded only when both the remote URL and the local path are present.
		if (productBean.getPictureurl() != null && productBean.getPicturepath() != null) {
			ImageLoaderUtil.instance.setImageDrawable(productBean.getPicturepath(), productBean.getPictureurl(),
					viewHolder.productPic, true);
		}
		// The title is set only when it is longer than one character; one longer than 30
		// characters is cut to its first 11 plus "...", e.g. a 40-character title shows 11
		// characters followed by "...".
		if (productBean.getTitle().length() > 1)
			viewHolder.productTitle.setText(productBean.getTitle().length() > 30 ? productBean.getTitle().subSequence(0, 11) + "..."
					: productBean.getTitle());
		// With a promotion price above 0, the promotion price is shown first and the regular price
		// follows with a strike-through.
		if (productBean.getPromotionPrice() > 0) {

			viewHolder.preferentialprice.setText("￥" + df.format(productBean.getPromotionPrice()));
			viewHolder.initPrice.setText("￥" + df.format(productBean.getPrice()));
			viewHolder.initPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.initPrice.setVisibility(View.VISIBLE);
		} else {
			// Without a promotion, the regular price appears in black, its paint flags are reset
			// to anti-aliasing only, and the divider and second price are hidden.
			viewHolder.preferentialprice.setText("￥" + df.format(productBean.getPrice()));
			viewHolder.preferentialprice.setTextColor(Color.BLACK);
			viewHolder.preferentialprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.initPrice.setVisibility(View.GONE);
		}
		// Appending "" turns the number into text, because setText with an int would look it up as
		// a string resource id.
		viewHolder.likesText.setText(productBean.getLikes() + "");
		viewHolder.commentText.setText(productBean.getCommNum() + "");
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {

		private ImageView productPic;
		private TextView productTitle;
		private TextView divider;
		private TextView preferentialprice;
		private TextView initPrice;
		private TextView likesText;
		private TextView commentText;
	}

}
