/*
 * Shows one row per product in a shared list, with its thumbnail, title, price (plus a
 * struck-through original price when discounted), like and comment counts, and the member's
 * comment time and text. getView inflates a row once, keeps its child views in a ViewHolder stored
 * as the row's tag, and reuses that holder when the row is recycled. Each row's goods area carries
 * its position as a tag, which onClick reads to open the goods detail screen. The constructor
 * keeps the caller's list reference, so callers change that list and then call refresh.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.io.Serializable;
import java.util.List;

public class MemberCommentListAdapter extends BaseAdapter implements OnClickListener{
	private List<ProductBean> mList;
	private LayoutInflater inflater;

	public MemberCommentListAdapter(Activity activity, List<ProductBean> mList) {
		inflater = activity.getLayoutInflater();
		this.mList = mList;
	}
	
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_goods_item, null);

			hd = new ViewHolder();
			hd.ivThumb = (ImageView) convertView.findViewById(R.id.goods_thumb);
			hd.tvTitle = (TextView) convertView.findViewById(R.id.goods_title);
			hd.tvNowPrice = (TextView) convertView
					.findViewById(R.id.goods_now_price);
			hd.tvDivideSymbol = (TextView) convertView
					.findViewById(R.id.price_divide_symbol);
			hd.tvOldPrice = (TextView) convertView
					.findViewById(R.id.goods_old_price);
			hd.tvLoveNum = (TextView) convertView
					.findViewById(R.id.goods_love_num);
			hd.tvCommentNum = (TextView) convertView
					.findViewById(R.id.goods_comment_num);
			hd.tvCommentStatus = (TextView) convertView.findViewById(R.id.goods_comment_status);
			hd.tvCommentTime = (TextView) convertView.findViewById(R.id.goods_comment_time);
			hd.tvCommentContent = (TextView) convertView.findViewById(R.id.goods_comment_content);
			
			hd.goodsLayout = convertView.findViewById(R.id.goods_layout);
			hd.goodsLayout.setPadding(0, 0, 0, 8);
			// The adapter itself handles clicks for every row, and onClick tells rows apart only
			// by the position tag set near the end of getView.
			hd.goodsLayout.setOnClickListener(this);
			
			// 不显示评论状态
			hd.tvCommentStatus.setVisibility(View.GONE);

			// Set once at creation because the paint stays with the recycled view; setFlags
			// replaces any existing paint flags with strike-through plus anti-aliasing.
			hd.tvOldPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			convertView.setTag(hd);
		} else {
			hd = (ViewHolder) convertView.getTag();
		}
		ProductBean goods = mList.get(position);
		String url = goods.getPictureurl();
		// A null or empty URL shows the bundled placeholder; otherwise the loader receives both
		// the stored picture path and the URL.
		if(url==null||url.equals("")){
			hd.ivThumb.setImageResource(R.drawable.product_list_default);
		}else{
			ImageLoaderUtil.instance.setImageDrawable(goods.getPicturepath(),
					url,hd.ivThumb, true);
		}

		hd.tvTitle.setText(goods.getTitle());
		// A positive promotion price counts as a sale: promotion 59.9 with price 79 shows the now
		// price from 59.9 and the struck old price from 79. Both branches set visibility because a
		// recycled row may still hold the other state.
		if (goods.getPromotionPrice() > 0) {
			hd.tvNowPrice.setText("￥" + AppUtil.formatPrice("#.##", goods.getPromotionPrice()));
			hd.tvOldPrice.setText("￥"
					+ AppUtil.formatPrice("#.##", goods.getPrice()));
			hd.tvDivideSymbol.setVisibility(View.VISIBLE);
			hd.tvOldPrice.setVisibility(View.VISIBLE);
		} else {
			hd.tvNowPrice.setText("￥" + AppUtil.formatPrice("#.##", goods.getPrice()));
			// INVISIBLE rather than GONE keeps the hidden views' space in the layout.
			hd.tvDivideSymbol.setVisibility(View.INVISIBLE);
			hd.tvOldPrice.setVisibility(View.INVISIBLE);
		}
		hd.tvLoveNum.setText(goods.getLikes()+"");
		hd.tvCommentNum.setText((goods.getCommNum())+"");
		
		hd.tvCommentTime.setText("["+AppUtil.formatToString(goods.getCommentCreated(), true)+"]");
		hd.tvCommentContent.setText(goods.getCommentContent());
		
		// Refreshed on every call, not only at creation, because a recycled row would otherwise
		// keep an earlier position.
		hd.goodsLayout.setTag(position);
		return convertView;
	}
	
	class ViewHolder {
		ImageView ivThumb;
		TextView tvTitle;
		TextView tvNowPrice;
		TextView tvDivideSymbol;
		TextView tvOldPrice;
		TextView tvLoveNum;
		TextView tvCommentNum;
		
		TextView tvCommentStatus;
		TextView tvCommentTime;
		TextView tvCommentContent;
		
		View goodsLayout;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(inflater.getContext(), GoodsDetailActivity.class);
		intent.putExtra("productList", (Serializable)mList);
		// Reads back the Integer position stored on the clicked goods area.
		intent.putExtra("currentItem", (Integer)v.getTag());
		inflater.getContext().startActivity(intent);
	}
}
