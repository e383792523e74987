/*
 * Feeds a product list in which each row shows either one large product picture or up to two small
 * ones side by side, chosen per NewProductBean by whether it carries a single ProductBean. getView
 * inflates one of two layouts and caches its views in ViewBigHolder or ViewSmallHolder. It then
 * fills in price, like and comment counts, and hands picture loading to the shared ImageLoader
 * with options for each size. Each picture carries its ProductBean as the view tag, and one shared
 * click listener reads that tag, finds the product's position in productList and opens
 * GoodsDetailActivity there.
 */
package cn.dravetra.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.NewProductBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.util.AnimCommon;
import cn.oblatec.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class ProductListCascadeAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start the detail activity from the click listener.
	 */
	private Context mContext;
	/**
	 * Row source for getCount, getItem and getView; a null argument is replaced by an empty list,
	 * so the adapter then reports zero rows.
	 */
	private List<NewProductBean> newProductList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Side length in pixels of each small picture; both small images of a row become squares of
	 * this size.
	 */
	private int smallPicWidth;
	/**
	 * Side length in pixels of the single large picture, applied as both width and height.
	 */
	private int bigPicWidth;
	/**
	 * Flat product list sent to the detail screen; clicked products are looked up in it by id, and
	 * it is stored as given, without a null check.
	 */
	private List<ProductBean> productList;

	public ProductListCascadeAdapter(Context mContext, List<NewProductBean> newProductList, List<ProductBean> productList, int bigPicWidth, int smallPicWidth) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		if (newProductList != null) {
			this.newProductList = newProductList;
		} else {
			this.newProductList = new ArrayList<NewProductBean>();
		}

		this.bigPicWidth = bigPicWidth;
		this.smallPicWidth = smallPicWidth;
		this.productList = productList;

		// Small-picture options: cached on disk and in memory, decoded as RGB_565 with integer
		// sample-size down-sampling, and faded in over 280 ms after a 50 ms delay. The view is
		// reset before loading so a recycled row does not keep showing the previous picture.
		displayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.cacheInMemory()
				.delayBeforeLoading(50)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(280))//图片显示完成后的动画
				.resetViewBeforeLoading()
				.showImageForEmptyUri(R.drawable.product_default)
				.build();
		
		// Copies every small-picture setting and only swaps the drawable shown for an empty URI to
		// the big default.
		bigImageOptions = new DisplayImageOptions.Builder().cloneFrom(displayImageOptions).showImageForEmptyUri(R.drawable.product_default_big).build();
	}

	@Override
	public int getCount() {
		return newProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return newProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	/**
	 * Both option sets are built once in the constructor and reused for every row.
	 */
	DisplayImageOptions displayImageOptions;//小图片的imageOption
	DisplayImageOptions bigImageOptions;

	private String formatPrice(Double price) {
		// The pattern prints at most two decimals and drops trailing zeros: 12.50 becomes "12.5",
		// 30.0 becomes "30" and 19.999 rounds to "20".
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(price);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewProductBean newProductBean = newProductList.get(position);
		// A row with a single ProductBean uses the large layout; otherwise the row's
		// DoubleProductBean supplies the two small slots.
		if (newProductBean.getProductBean() != null) {
			/** 显示一个图片 **/
			ViewBigHolder bigHolder;
			// A recycled view is reused only if its tag is the matching holder type, because the
			// list mixes two layouts and casting the other holder would fail.
			if (convertView == null || !(convertView.getTag() instanceof ViewBigHolder)) {
				convertView = inflater.inflate(R.layout.product_list_item1, null);
				bigHolder = new ViewBigHolder();
				bigHolder.productPic = (ImageView) convertView.findViewById(R.id.product_pic);

				// The picture is made square at bigPicWidth once, at inflation; recycled views
				// keep that size.
				android.view.ViewGroup.LayoutParams lp = bigHolder.productPic.getLayoutParams();
				lp.width = bigPicWidth;
				lp.height = bigPicWidth;
				bigHolder.productPic.setLayoutParams(lp);
				bigHolder.priceTextView = (TextView) convertView.findViewById(R.id.price_textview);
				bigHolder.likeTextView = (TextView) convertView.findViewById(R.id.like_textview);
				bigHolder.commentTextView = (TextView) convertView.findViewById(R.id.comment_textview);
				convertView.setTag(bigHolder);
			} else {
				bigHolder = (ViewBigHolder) convertView.getTag();
			}
			// Tag and listener are set on every bind so a recycled view points at the product it
			// now shows.
			bigHolder.productPic.setTag(newProductBean.getProductBean());
			bigHolder.productPic.setOnClickListener(onClickListener);

			double tmpPrice;
			// A non-zero promotion price wins over the regular price; with promotion 0 and price
			// 59.9 the label reads "￥59.9".
			if (newProductBean.getProductBean().getPromotionPrice() != 0) {
				tmpPrice = newProductBean.getProductBean().getPromotionPrice();
			} else {
				tmpPrice = newProductBean.getProductBean().getPrice();
			}

			bigHolder.priceTextView.setText("￥" + formatPrice(tmpPrice));
			// Counts go through formatCount, so 1500 likes show as 999.
			bigHolder.likeTextView.setText(formatCount(newProductBean.getProductBean().getLikes()) + "");
			bigHolder.commentTextView.setText(formatCount(newProductBean.getProductBean().getCommNum()) + "");
			
			imageLoader.displayImage(newProductBean.getProductBean().getPictureurl(), bigHolder.productPic, bigImageOptions);
		} else {
			/** 显示两个图片 **/
			ViewSmallHolder smallHolder;
			if (convertView == null || !(convertView.getTag() instanceof ViewSmallHolder)) {
				convertView = inflater.inflate(R.layout.product_list_item2, null);
				smallHolder = new ViewSmallHolder();

				smallHolder.productPic1 = (ImageView) convertView.findViewById(R.id.product_pic_first);
				smallHolder.productPic2 = (ImageView) convertView.findViewById(R.id.product_pic_second);
				smallHolder.productPicLayout1 = (RelativeLayout) convertView.findViewById(R.id.product_pic_layout1);
				smallHolder.productPicLayout2 = (RelativeLayout) convertView.findViewById(R.id.product_pic_layout2);
				smallHolder.productAttrlayoutFirst = (RelativeLayout) convertView.findViewById(R.id.product_attr_layout_first);
				smallHolder.productAttrlayoutSecond = (RelativeLayout) convertView.findViewById(R.id.product_attr_layout);

				smallHolder.priceTextView1 = (TextView) convertView.findViewById(R.id.price_textview_first);
				smallHolder.likeTextView1 = (TextView) convertView.findViewById(R.id.like_textview_first);
				smallHolder.commentTextView1 = (TextView) convertView.findViewById(R.id.comment_textview_first);

				smallHolder.priceTextView2 = (TextView) convertView.findViewById(R.id.price_textview);
				smallHolder.likeTextView2 = (TextView) convertView.findViewById(R.id.like_textview);
				smallHolder.commentTextView2 = (TextView) convertView.findViewById(R.id.comment_textview);

				// Both small pictures receive the same LayoutParams object, so each is a square of
				// smallPicWidth.
				android.view.ViewGroup.LayoutParams lp = smallHolder.productPic1.getLayoutParams();
				lp.width = smallPicWidth;
				lp.height = smallPicWidth;
				smallHolder.productPic1.setLayoutParams(lp);
				smallHolder.productPic2.setLayoutParams(lp);
				convertView.setTag(smallHolder);
			} else {
				smallHolder = (ViewSmallHolder) convertView.getTag();
			}
			// Reached only when getProductBean is null, and here getDoubleProductBean must be
			// non-null.
			ProductBean productBeanFirst = newProductBean.getDoubleProductBean().getProductBeanFirst();
			ProductBean productBeanSecond = newProductBean.getDoubleProductBean().getProductBeanSecond();

			/** 第一个图片 **/
			if (productBeanFirst != null && productBeanFirst.getPictureurl() != null && !productBeanFirst.getPictureurl().equals("")) {
				// Entered only when the first product exists and has a non-empty picture URL; the
				// price follows the same promotion rule as the large row.
				double tmpPrice;
				if (productBeanFirst.getPromotionPrice() != 0) {
					tmpPrice = productBeanFirst.getPromotionPrice();
				} else {
					tmpPrice = productBeanFirst.getPrice();
				}
				smallHolder.priceTextView1.setText("￥" + formatPrice(tmpPrice));
				smallHolder.likeTextView1.setText(formatCount(productBeanFirst.getLikes()) + "");
				smallHolder.commentTextView1.setText(formatCount(productBeanFirst.getCommNum()) + "");
				
				imageLoader.displayImage(productBeanFirst.getPictureurl(), smallHolder.productPic1, displayImageOptions);
				smallHolder.productPic1.setOnClickListener(onClickListener);
				smallHolder.productPic1.setTag(productBeanFirst);
			}

			/** 第二个图片可能不存在 **/
			if (productBeanSecond != null && productBeanSecond.getPictureurl() != null && !productBeanSecond.getPictureurl().equals("")) {
				// The second slot is optional; it is made visible again here because a recycled
				// row may have hidden it in the else branch below.
				double tmpPrice;
				if (productBeanSecond.getPromotionPrice() != 0) {
					tmpPrice = productBeanSecond.getPromotionPrice();
				} else {
					tmpPrice = productBeanSecond.getPrice();
				}
				smallHolder.productPicLayout2.setVisibility(View.VISIBLE);
				smallHolder.priceTextView2.setText("￥" + formatPrice(tmpPrice));
				smallHolder.likeTextView2.setText(formatCount(productBeanSecond.getLikes()) + "");
				smallHolder.commentTextView2.setText(formatCount(productBeanSecond.getCommNum()) + "");
				
				imageLoader.displayImage(productBeanSecond.getPictureurl(), smallHolder.productPic2, displayImageOptions);
				smallHolder.productPic2.setOnClickListener(onClickListener);
				smallHolder.productPic2.setTag(productBeanSecond);
			} else {
				// GONE rather than INVISIBLE, so the empty second slot takes no layout space.
				smallHolder.productPicLayout2.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * 格式化数量（超过999时显示999）
	 * @param likes
	 * @return
	 */
	private int formatCount(int likes) {
		int result;
		// Values above 999 are clamped, so 1200 gives 999; 999 and below, including zero and
		// negatives, pass through unchanged.
		if(likes > 999) {
			result = 999;
		} else {
			result = likes;
		}
		
		return result;
	}

	/**
	 * 图片监听事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// The tag is the ProductBean set during getView; any exception while building or
				// starting the intent is caught and dropped, so the click then does nothing.
				ProductBean productBeanTmp = (ProductBean) v.getTag();
				int index = getIndex(productBeanTmp);
				Intent detailIntent = new Intent(mContext, GoodsDetailActivity.class);
				// The whole productList travels with the clicked position so the detail screen can
				// page through every product; the cast requires the list to be Serializable.
				detailIntent.putExtra("productList", (Serializable) productList);
				detailIntent.putExtra("currentItem", index);
				detailIntent.putExtra("type_of_from", 0);
				mContext.startActivity(detailIntent);
				// Called right after startActivity to set the slide-in animation pair.
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			} catch (Exception e) {
			}

		}

		private int getIndex(ProductBean productBeanTmp) {
			// Falls back to 0 when the tag is null or no id matches; the loop never stops early,
			// so with duplicate ids the last match wins.
			int postion = 0;
			if (productBeanTmp != null) {
				int listSize = productList.size();
				ProductBean productBean;
				for (int i = 0; i < listSize; i++) {
					productBean = productList.get(i);
					if (productBean.getId() == productBeanTmp.getId()) {
						postion = i;
					}
				}
			}
			return postion;
		}

	};

	/**
	 * 当有两个图片是存放的控件
	 */
	public class ViewSmallHolder {
		/**
		 * Filled in getView for two-product rows; suffix 1 belongs to the first slot and suffix 2
		 * to the second.
		 */
		public ImageView productPic1;
		public ImageView productPic2;
		public RelativeLayout productPicLayout1;
		public RelativeLayout productPicLayout2;
		public RelativeLayout productAttrlayoutFirst;
		public RelativeLayout productAttrlayoutSecond;
		public TextView productName1;
		public TextView productName2;
		public TextView priceTextView1;
		public TextView priceTextView2;
		public TextView likeTextView1;
		public TextView likeTextView2;
		public TextView commentTextView1;
		public TextView commentTextView2;
	}

	/**
	 * 当有一个图片时存放的控件
	 */
	public class ViewBigHolder {
		/**
		 * Filled in getView for one-product rows and stored as the row view's tag.
		 */
		public ImageView productPic;
		public RelativeLayout productPicLayout;
		public TextView productName;
		public TextView priceTextView;
		public TextView likeTextView;
		public TextView commentTextView;
	}
}
