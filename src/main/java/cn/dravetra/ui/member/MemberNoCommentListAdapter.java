/*
 * Turns each ProductBean of the given list into a comment-goods row whose status label opens
 * PublishCommentActivity for that product. getView inflates rows once, caches their views in a
 * ViewHolder and tags the status label with the current position. The adapter itself handles label
 * clicks. A click writes the position into the host activity's intent extras, then starts the
 * publish screen for that product and order with request code 0, so the host can read the position
 * back later.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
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

public class MemberNoCommentListAdapter extends BaseAdapter implements View.OnClickListener  {
	private Activity at;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied: callers change the list and then call refresh.
	 */
	private List<ProductBean> mList;

	public MemberNoCommentListAdapter(Activity activity, List<ProductBean> list) {
		this.at = activity;
		inflater = activity.getLayoutInflater();
		this.mList = list;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	/**
	 * Items are not exposed through the adapter; getView and onClick read mList directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hd;
		// A recycled row keeps its holder and the one-time setup below; only the data binding from
		// the list runs again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_goods_item, null);
			hd = new ViewHolder();
			hd.ivThumb = (ImageView) convertView.findViewById(R.id.goods_thumb);
			hd.tvTitle = (TextView) convertView.findViewById(R.id.goods_title);
			hd.tvNowPrice = (TextView) convertView.findViewById(R.id.goods_now_price);
			hd.tvDivideSymbol = (TextView) convertView.findViewById(R.id.price_divide_symbol);
			hd.tvOldPrice = (TextView) convertView.findViewById(R.id.goods_old_price);
			hd.tvLoveNum = (TextView) convertView.findViewById(R.id.goods_love_num);
			hd.tvCommentNum = (TextView) convertView.findViewById(R.id.goods_comment_num);
			hd.tvCommentStatus = (TextView) convertView.findViewById(R.id.goods_comment_status);
			hd.tvCommentTime = (TextView) convertView.findViewById(R.id.goods_comment_time);
			hd.tvCommentContent = (TextView) convertView.findViewById(R.id.goods_comment_content);
			// Comment time and content are never shown in this list.
			hd.tvCommentTime.setVisibility(View.GONE);
			hd.tvCommentContent.setVisibility(View.GONE);
			// One listener per inflated row; the position it acts on comes from the tag reset on
			// every bind.
			hd.tvCommentStatus.setOnClickListener(this);
			
			hd.tvCommentStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			// Set once at inflation, because the paint flags stay with the recycled TextView.
			hd.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			convertView.setTag(hd);
		} else {
			hd = (ViewHolder) convertView.getTag();
		}
		
		ProductBean goods = mList.get(position);

		// thumb image
		String url = goods.getPictureurl();
		// A null or empty URL shows the default product drawable instead of loading an image.
		if (url != null && !url.equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(goods.getPicturepath(), url, hd.ivThumb, true);
		} else {
			hd.ivThumb.setImageResource(R.drawable.product_list_default);
		}

		hd.tvTitle.setText(goods.getTitle());
		
		// With a promotion both prices appear, e.g. promotion 79.9 and price 99.00 show "￥79.9"
		// and a struck "￥99", since "#.##" drops trailing zeros. INVISIBLE keeps the row's layout
		// the same in both cases.
		if (goods.getPromotionPrice() > 0) {
			hd.tvNowPrice.setText("￥" + AppUtil.formatPrice("#.##", Double.valueOf(goods.getPromotionPrice())));
			hd.tvOldPrice.setText("￥" + AppUtil.formatPrice("#.##", Double.valueOf(goods.getPrice())));
			hd.tvDivideSymbol.setVisibility(View.VISIBLE);
			hd.tvOldPrice.setVisibility(View.VISIBLE);
		} else {
			hd.tvNowPrice.setText("￥" + AppUtil.formatPrice("#.##", Double.valueOf(goods.getPrice())));
			hd.tvDivideSymbol.setVisibility(View.INVISIBLE);
			hd.tvOldPrice.setVisibility(View.INVISIBLE);
		}
		
		hd.tvLoveNum.setText(goods.getLikes() + "");
		hd.tvCommentNum.setText(goods.getCommNum() + "");
		
		// Rebound each time, because a recycled label would otherwise carry an older row's
		// position.
		hd.tvCommentStatus.setTag(position);
		hd.tvCommentStatus.setText("写评价");
		hd.tvCommentStatus.setBackgroundResource(R.drawable.bg_no_comment);

		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		int clickPosition = (Integer) v.getTag();
		// Stored on the host's intent rather than passed in the result request, so the host must
		// read it from getIntent().
		at.getIntent().putExtra("position", clickPosition);
		Intent intent1 = new Intent(at, PublishCommentActivity.class);
		intent1.putExtra("info_id", mList.get(clickPosition).getId());
		intent1.putExtra("order_id", mList.get(clickPosition).getOrderId());
		at.startActivityForResult(intent1, 0);
	}

	class ViewHolder {
		ImageView ivThumb;
		TextView tvTitle, tvNowPrice, tvDivideSymbol, tvOldPrice, tvLoveNum;
		TextView tvCommentStatus,tvCommentNum,tvCommentTime,tvCommentContent;
	}

}
