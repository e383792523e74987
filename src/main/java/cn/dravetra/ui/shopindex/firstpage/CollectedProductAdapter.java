/*
 * Binds a list of collected products to rows of the search_product_item layout, showing picture,
 * title, price, like count and comment count. A ViewHolder caches each inflated row's six child
 * views through setTag, so a recycled row skips findViewById. The productBean field is overwritten
 * on each getView call and only means the row currently being bound. The price area switches
 * between two layouts depending on whether the promotion price is above zero.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

/**
 * 收藏商品Adapter
 * 
 */

public class CollectedProductAdapter extends BaseAdapter {
	private Activity activity;
	private List<ProductBean> productBeans;
	/**
	 * Scratch reference to the product bound by the latest getView call, with no meaning between
	 * calls.
	 */
	private ProductBean productBean;

	public int getCount() {
		// The caller owns this list, so after changing it the adapter needs notifyDataSetChanged
		// for the list view to pick up the new size.
		return productBeans.size();
	}

	public CollectedProductAdapter(Activity activity,List<ProductBean> productBeans) {
		this.activity = activity;
		this.productBeans = productBeans;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when no row is offered for reuse; a recycled row
		// brings its ViewHolder back through getTag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_product_item, null);

			holder.productPic = (ImageView) convertView.findViewById(R.id.search_product_item_pic);
			holder.productTitle = (TextView) convertView.findViewById(R.id.search_product_item_title);
			holder.productprice = (TextView) convertView.findViewById(R.id.index_second_search_price_text);
			holder.preferentialPrice = (TextView) convertView.findViewById(R.id.index_second_preferential_price_text);
			holder.likesText = (TextView) convertView.findViewById(R.id.index_second_likes_text);
			holder.commentText = (TextView) convertView.findViewById(R.id.index_second_comment_text);
			
			convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}
		
		productBean = productBeans.get(position);
		// The image is loaded only when both picture path and URL are present; with either
		// missing, the ImageView is left unchanged.
		if (productBean.getPictureurl()!=null && productBean.getPicturepath()!=null) {
			ImageLoaderUtil.instance.setImageDrawable(productBean.getPicturepath(), productBean.getPictureurl(), holder.productPic, true);
		}
		if(productBean.getTitle().length() > 0) {
			holder.productTitle.setText(productBean.getTitle().length() > 30? productBean.getTitle().subSequence(0, 11)+ "..." : productBean.getTitle());
		}
		
		Double promotionPrice = productBean.getPromotionPrice();
		// With a promotion price above zero, for example 9.9, the main price shows the promotion
		// and the regular price appears struck through beside a divider; with 0, only the regular
		// price shows. Both use the pattern "#.##".
		if (promotionPrice > 0) {
			holder.productprice.setText("￥"+ AppUtil.formatPrice("#.##", promotionPrice));
			// Replaces the paint flags so the regular price is drawn anti-aliased with a line
			// through it.
			holder.preferentialPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.preferentialPrice.setText("￥"+ AppUtil.formatPrice("#.##", Double.valueOf(productBean.getPrice())));
            holder.preferentialPrice.setVisibility(TextView.VISIBLE);
            
            convertView.findViewById(R.id.price_divider).setVisibility(View.VISIBLE);
        } else {
			String price = "￥"+ AppUtil.formatPrice("#.##", Double.valueOf(productBean.getPrice()));
			holder.productprice.setText(price);
			// INVISIBLE rather than GONE keeps the space of the struck price and divider, so the
			// row layout keeps the same spacing.
			holder.preferentialPrice.setVisibility(TextView.INVISIBLE);
			convertView.findViewById(R.id.price_divider).setVisibility(View.INVISIBLE);
        }
		
		// Concatenating with an empty string turns the counts into text for setText.
		holder.likesText.setText(productBean.getLikes()+"");
		holder.commentText.setText(productBean.getCommNum()+"");
		
		return convertView;
	}

	public Object getItem(int position) {
		return productBeans.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds one row's child views, attached to the row with setTag so each is found only once
	 * after inflation.
	 */
	private static class ViewHolder {
        ImageView productPic;
        TextView productTitle;
        TextView productprice;
        TextView preferentialPrice;
        TextView likesText;
        TextView commentText;
    }
}
