/*
 * Binds a list of ProductBean entries to goods_item rows for the liked-goods list, showing each
 * item's thumbnail, title, prices and like and comment counts. The constructor keeps the caller's
 * list by reference, and getCount reads its size on every pass, so the owner changes that list and
 * then calls refresh to redraw. Row views are recycled through a ViewHolder stored as each row's
 * tag.
 */
package cn.dravetra.ui.member;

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
 * 喜好列表适配器
 *
 */
public class GoodsLoveAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ProductBean> mList;

	/**
	 * The list is kept by reference, not copied; the activity's inflater is used for every new
	 * row.
	 */
	public GoodsLoveAdapter(List<ProductBean> list,Activity at) {
		mList = list;
		inflater = at.getLayoutInflater();
	}
	
	/**
	 * Must be called after the shared list is changed so the ListView re-reads getCount and
	 * rebinds the visible rows.
	 */
	public void refresh(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hd;
		// First use of a row inflates it and caches its child views in a holder; a recycled row
		// reads the holder back from its tag and skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_item, null);
			hd = new ViewHolder();
			hd.ivThumb = (ImageView) convertView.findViewById(R.id.goods_thumb);
			hd.tvTitle = (TextView) convertView.findViewById(R.id.goods_title);
			hd.tvNowPrice = (TextView) convertView.findViewById(R.id.goods_now_price);
			hd.tvDivideSymbol= (TextView) convertView.findViewById(R.id.price_divide_symbol);
			hd.tvOldPrice = (TextView) convertView.findViewById(R.id.goods_old_price);
			hd.tvLoveNum = (TextView) convertView.findViewById(R.id.goods_love_num);
			hd.tvCommentNum= (TextView) convertView.findViewById(R.id.goods_comment_num);

			// The flags are set only once, at inflation, because they stay on the recycled view's
			// paint.
			hd.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);   //设置中划线，且抗锯齿
			convertView.setTag(hd);
		} else {
			hd = (ViewHolder) convertView.getTag();
		}

		ProductBean goods = mList.get(position);
		String url = goods.getPictureurl();
		// A null or empty URL falls back to the default image; setting it explicitly also replaces
		// a thumbnail left over from a recycled row.
		if(url!=null&&!url.equals("")){
			ImageLoaderUtil.instance.setImageDrawable(goods.getPicturepath(), url, hd.ivThumb, true);
		}else{
			hd.ivThumb.setImageResource(R.drawable.product_list_default);
		}

		hd.tvTitle.setText(goods.getTitle());
		
		// A promotion price above zero becomes the current price, with the regular price shown
		// struck through. For example, promotion 79.5 and price 99 show 79.5 and a struck 99, both
		// formatted with #.##. INVISIBLE keeps the space in the layout, unlike GONE.
		if(goods.getPromotionPrice()>0) {   //有促销价
			hd.tvNowPrice.setText(AppUtil.formatPrice("#.##", goods.getPromotionPrice()));
			hd.tvOldPrice.setText(AppUtil.formatPrice("#.##", goods.getPrice()));
			hd.tvDivideSymbol.setVisibility(View.VISIBLE);
			hd.tvOldPrice.setVisibility(View.VISIBLE);
		}else{  //没有促销价
			hd.tvNowPrice.setText(AppUtil.formatPrice("#.##", goods.getPrice()));
			hd.tvDivideSymbol.setVisibility(View.INVISIBLE);
			hd.tvOldPrice.setVisibility(View.INVISIBLE);
		}
		
		// Appending an empty string turns each count into its text form before display.
		hd.tvLoveNum.setText(goods.getLikes()+"");
		hd.tvCommentNum.setText(goods.getCommNum()+"");

		return convertView;
	}

	/**
	 * Child views of one row, kept in the row's tag so recycled rows need no findViewById calls.
	 */
	class ViewHolder {
		ImageView ivThumb;
		TextView tvTitle;
		TextView tvNowPrice;
		TextView tvDivideSymbol;
		TextView tvOldPrice;
		TextView tvLoveNum;
		TextView tvCommentNum;
	}

}
