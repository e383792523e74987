/*
 * Builds one row per ProductBean for the order-detail product list, showing thumbnail, title,
 * price and quantity. Each getView call inflates a fresh row and makes OrderDetailActivity its
 * click listener. The row's id is set to the layout resource id and its tag to the position, which
 * the activity's onClick uses to open product details. For completed orders (type 3) a comment
 * button appears, and it is clickable only while the product is uncommented.
 */
package cn.dravetra.ui.member;

import android.graphics.Color;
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

/**
 * 订单详情中的商品列表适配器
 * 
 */
public class OrderGoodsAdapter extends BaseAdapter {
	private OrderDetailActivity at;
	private LayoutInflater inflater;
	private List<ProductBean> mList;

	public OrderGoodsAdapter(OrderDetailActivity at, List<ProductBean> list) {
		this.at = at;
		this.inflater = at.getLayoutInflater();
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry their position as a tag, and the activity looks products up in its own list
		// rather than through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row.
		View view = inflater.inflate(R.layout.order_goods_item, null);
		view.setId(R.layout.order_goods_item);
		view.setTag(position);
		view.setOnClickListener(at);
		ImageView ivThumb = (ImageView) view.findViewById(R.id.goods_thumb);
		TextView tvTitle = (TextView) view.findViewById(R.id.goods_title);
		TextView tvPrice = (TextView) view.findViewById(R.id.goods_now_price);
		TextView tvCommentNum = (TextView) view.findViewById(R.id.goods_num);
		TextView tvCommentStatus = (TextView) view.findViewById(R.id.goods_comment_status);
		tvCommentStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);// 以sp为单位指定文字大小
		// The price shown is the promotion price when it is above zero, otherwise the regular
		// price, formatted with "#.##". For example, promotion 0 with price 12.5 shows 12.5, while
		// promotion 9.9 shows 9.9.
		ProductBean op = mList.get(position);

		// 商品缩略图
		String url = op.getPictureurl();
		// A null or empty picture url falls back to the default product image.
		if (url != null && !url.equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(op.getPicturepath(), url, ivThumb, true);
		} else {
			ivThumb.setImageResource(R.drawable.product_list_default);
		}

		// 商品名称
		tvTitle.setText(op.getTitle());

		// 商品价格
		tvPrice.setText("￥"
				+ AppUtil.formatPrice("#.##",
						(op.getPromotionPrice() > 0 ? op.getPromotionPrice() : op
								.getPrice())));

		//商品数量
		tvCommentNum.setText("数量:" + op.getProductNum());
		
		//如果是交易成功订单，显示评价
		if(at.getOrderType() == 3) {
			// Only uncommented products get a listener and a position tag; commented ones show as
			// done and have no click handler.
			if(op.getIsComment() == 1) {
				//已评价过
				tvCommentStatus.setText("已评价");
				tvCommentStatus.setTextColor(Color.WHITE);
				tvCommentStatus.setBackgroundResource(R.drawable.bg_comment);
			} else {
				//未评价
				tvCommentStatus.setTag(position);
				tvCommentStatus.setOnClickListener(at);
				tvCommentStatus.setText("写评价");
				tvCommentStatus.setTextColor(Color.WHITE);
				tvCommentStatus.setBackgroundResource(R.drawable.bg_no_comment);
			}
			tvCommentStatus.setVisibility(View.VISIBLE);
		} else {
			tvCommentStatus.setVisibility(View.GONE);
		}
		
		return view;
	}
}
