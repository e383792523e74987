/*
 * Shows a list of product records as rows with a title, a promotion price, a struck-out original
 * price, favourite and comment counts and a picture. Rows are reused: on the first bind the holder
 * is stored as the row's tag, and later binds read it back. The title area and the picture both
 * carry their product as a tag and share one click listener. That listener finds the product's
 * position in the same list the adapter renders, then opens the detail screen with the whole list,
 * that position and the source type.
 */
package cn.dravetra.ui.goods;

import android.content.Context;
import android.content.Intent;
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
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.ImageLoaderUtilAnimation;
import cn.oblatec.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductBean> productList;
	private LayoutInflater inflater;
	private int mTypeOfFrom;

	public ProductListAdapter(Context context, List<ProductBean> dataList, int typwOfFrom) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 and getView is never called; a
		// non-null list is kept by reference, not copied.
		if (dataList != null) {
			productList = dataList;
		} else {
			productList = new ArrayList<ProductBean>();
		}
		mTypeOfFrom = typwOfFrom;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			try {
				convertView = inflater.inflate(R.layout.product_list_item, null);
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}

			holder = new ViewHolder();
			holder.productName = (TextView) convertView.findViewById(R.id.product_name_textview);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.product_price_textview);
			holder.initPriceTextView = (TextView) convertView.findViewById(R.id.product_init_price_textview);
			holder.favoriteTextView = (TextView) convertView.findViewById(R.id.favorite_textview);
			holder.commentTextView = (TextView) convertView.findViewById(R.id.comment_textview);
			holder.productPic = (ImageView) convertView.findViewById(R.id.productIcon);
			holder.titleLinearlayout = (LinearLayout) convertView.findViewById(R.id.title_linearlayout);
			holder.productName.getPaint();
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductBean productBean = productList.get(position);

		// Fixing the title to two lines gives every row the same height, whatever the title
		// length.
		holder.productName.setLines(2);
		holder.productName.setText(productBean.getTitle());
		holder.priceTextView.setText("￥" + productBean.getPromotionPrice());
		holder.initPriceTextView.setText("￥" + productBean.getPrice());
		holder.initPriceTextView.getPaint().setAntiAlias(true);
		// setFlags replaces the paint's flags, leaving strike-through and anti-aliasing on the
		// original price.
		holder.initPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.favoriteTextView.setText("" + productBean.getFavorites());
		holder.commentTextView.setText("" + productBean.getCommNum());
		// The picture is loaded only for a non-null, non-empty URL; otherwise the image view is
		// left as it was.
		if (productBean.getPictureurl() != null && !productBean.getPictureurl().equals("")) {
			ImageLoaderUtilAnimation.instance.setImageDrawable(productBean.getPicturepath(), productBean.getPictureurl(), holder.productPic, true, mContext);
		}

		// Tags are set again on every bind because a recycled row may still hold an earlier
		// product.
		holder.titleLinearlayout.setTag(productBean);
		holder.titleLinearlayout.setOnClickListener(onClickListener);
		holder.productPic.setTag(productBean);
		holder.productPic.setOnClickListener(onClickListener);

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout titleLinearlayout;
		public TextView productName;
		public TextView priceTextView;
		public TextView initPriceTextView;
		public TextView favoriteTextView;
		public TextView commentTextView;
		public ImageView productPic;
		public FrameLayout productPicLayout;

	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ProductBean productBean = (ProductBean) v.getTag();
				int index = getIndex(productBean);
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				// The list is cast to Serializable; if the cast or the launch throws, the catch
				// below ends the click quietly.
				intent.putExtra("productList", (Serializable) productList);
				intent.putExtra("currentItem", index);
				intent.putExtra("type_of_from", mTypeOfFrom);
				mContext.startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			} catch (Exception e) {

			}
		}

		// Returns the last position whose id matches, so ids [5, 7, 7] and a clicked id of 7 give
		// 2; a null product or no match gives 0.
		private int getIndex(ProductBean productBean) {
			int index = 0;
			if (productBean != null) {
				int length = productList.size();
				for (int i = 0; i < length; i++) {
					ProductBean pb = productList.get(i);
					if (pb.getId() == productBean.getId()) {
						index = i;
					}
				}
				return index;
			}
			return index;
		}

	};
}
