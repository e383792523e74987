/*
 * Backs a list of products with rows inflated from special_product_item, each showing an image, a
 * shortened title and description, a price and a sold count. The caller supplies the Activity and
 * the product list, and getView recycles rows through a cached ViewHolder so that the child views
 * of a row are looked up only once.
 */
package cn.dravetra.ui.shopindex.thirdpage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

public class SpecileProductListAdapter extends BaseAdapter {
	private View view;
	private Activity activity;
	private ProductBean productBean;
	List<ProductBean> productBeans;

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since its size is read on every
		// call.
		return productBeans.size();
	}

	public SpecileProductListAdapter(Activity activity,
			List<ProductBean> productBeans) {
		view = LayoutInflater.from(activity).inflate(
				R.layout.special_product_item, null);
		this.activity = activity;
		this.productBeans = productBeans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// child views are stored in the tag; otherwise the stored holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.special_product_item, null);
			holder.productPic = (ImageView) convertView
					.findViewById(R.id.product_pic);
			holder.productName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.productDesc = (TextView) convertView
					.findViewById(R.id.product_desc);
			holder.productPrice = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.sellCount = (TextView) convertView
					.findViewById(R.id.product_sell_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each getView call overwrites this field, and a null entry leaves the row's views as they
		// were.
		productBean = productBeans.get(position);
		if (productBean != null) {
			// The image is requested only when both the local path and the URL are present.
			if(productBean.getPictureurl()!=null&&productBean.getPicturepath()!=null){
				ImageLoaderUtil.instance.setImageDrawable(productBean.getPicturepath(),productBean.getPictureurl(), holder.productPic,true);				
			}
			if(productBean.getTitle()!=null){
				String title="";
				 // Titles over 11 characters are cut to their first 11, so a 15-character title
				 // shows characters 0 to 10; shorter titles pass through unchanged.
				 if(productBean.getTitle().length()>11){
					 title=title+productBean.getTitle().subSequence(0, 11);
				 }else{
					 title=productBean.getTitle();
				 }
				holder.productName.setText(title);
			}
			if(productBean.getContent()!=null){
				String desc="";
				// Descriptions follow the same rule with a limit of 16 characters.
				if(productBean.getContent().length()>16){
					desc=desc+productBean.getContent().subSequence(0, 16);
				}else{
					desc=productBean.getContent();
				}
				holder.productDesc.setText(desc);
				
			}
			holder.productPrice.setText("价格："+productBean.getPrice());
			holder.sellCount.setText("已售出："+productBean.getSalenum());
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return productBeans.get( position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's child views so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView productPic;
		TextView productName;
		TextView productDesc;
		TextView productPrice;
		TextView sellCount;
	}

}
