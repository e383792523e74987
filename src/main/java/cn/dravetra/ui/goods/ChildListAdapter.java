/*
 * Shows a list of product sub-categories. Each row is a new view with the category name and an
 * image. The image comes from a remote picture, or from a default drawable when no picture is set.
 * Tapping a row's image opens ProductListCascadeActivity, passes it the tapped ProductCatBean as
 * the "productCatBean" extra and plays a slide transition.
 */
package cn.dravetra.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

public class ChildListAdapter extends BaseAdapter {

	private List<ProductCatBean> itemBeanList;// 二级分类列表项
	private Context context;
	/**
	 * One listener is shared by every row image. It finds the tapped category through the view tag
	 * that getView sets, and it ignores any exception.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
			ProductCatBean productCatBean = (ProductCatBean) view.getTag();
			Intent intent = new Intent(context, ProductListCascadeActivity.class);
			intent.putExtra("productCatBean", productCatBean);
			context.startActivity(intent);
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}catch(Exception e){
				
			}
		}
	};

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, or this throws.
		return itemBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public ChildListAdapter(Context context, List<ProductCatBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, and convertView is not used.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child_list_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.child_item_image);
		TextView title = (TextView) view.findViewById(R.id.child_item_title);
		ProductCatBean item = itemBeanList.get(position);
		String cName = item.getName();
		// Names longer than four characters are cut to four and followed by "...". For example,
		// "Outerwear" shows as "Oute...", while "Hats" stays as it is.
		if(cName.length()>4){
			cName = cName.substring(0, 4)+"...";
		}
		title.setText(cName);
		imageView.setTag(item);
		imageView.setOnClickListener(onClickListener);
		// The remote image loads only when both the URL and the path are non-empty. In every other
		// case the default drawable is shown.
		if (item.getPicUrl() != null && !item.getPicUrl().equals("") && item.getPicPath() != null
				&& !item.getPicPath().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(item.getPicPath(), item.getPicUrl(), imageView,false);
		} else {
			imageView.setImageResource(R.drawable.child_cat_default);
		}

		return view;
	}


}
