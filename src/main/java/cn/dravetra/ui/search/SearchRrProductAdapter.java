package cn.dravetra.ui.search;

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
 * 商品列表（小图）适配器：搜索结果、类目商品、标签商品等共用
 */
public class SearchRrProductAdapter extends BaseAdapter {
	private Activity activity;
	private List<ProductBean> productBeans;

	public SearchRrProductAdapter(Activity activity, List<ProductBean> productBeans) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_product_item, null);
			holder.productPic = (ImageView) convertView.findViewById(R.id.search_product_item_pic);
			holder.productTitle = (TextView) convertView.findViewById(R.id.search_product_item_title);
			holder.productPrice = (TextView) convertView.findViewById(R.id.index_second_search_price_text);
			holder.divider = convertView.findViewById(R.id.price_divider);
			holder.initPrice = (TextView) convertView.findViewById(R.id.index_second_preferential_price_text);
			holder.likesText = (TextView) convertView.findViewById(R.id.index_second_likes_text);
			holder.commentText = (TextView) convertView.findViewById(R.id.index_second_comment_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductBean productBean = productBeans.get(position);
		if (productBean.getPictureurl() != null && productBean.getPicturepath() != null) {
			ImageLoaderUtil.instance.setImageDrawable(productBean.getPicturepath(), productBean.getPictureurl(),
					holder.productPic, true);
		}
		holder.productTitle.setText(productBean.getTitle());
		// 有促销价时显示促销价，原价划线
		if (productBean.getPromotionPrice() > 0) {
			holder.productPrice.setText("￥" + AppUtil.formatPrice("#.##", productBean.getPromotionPrice()));
			holder.initPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.initPrice.setText("￥" + AppUtil.formatPrice("#.##", productBean.getPrice()));
			holder.initPrice.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.productPrice.setText("￥" + AppUtil.formatPrice("#.##", productBean.getPrice()));
			holder.initPrice.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		holder.likesText.setText(productBean.getLikes() + "");
		holder.commentText.setText(productBean.getCommNum() + "");
		return convertView;
	}

	private static class ViewHolder {
		ImageView productPic;
		TextView productTitle;
		TextView productPrice;
		View divider;
		TextView initPrice;
		TextView likesText;
		TextView commentText;
	}
}
