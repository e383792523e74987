/*
 * Builds the rows of a list of orders, one per OrderBean, showing a thumbnail, a status badge, the
 * creation time, the bill number, the price and the item count. getView reuses recycled rows
 * through a Holder kept in the view's tag and then binds the order's fields. The adapter keeps the
 * caller's list by reference, and refresh(list) replaces it before asking the view to redraw.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Must not be null, since getCount calls size() on it.
	 */
	private List<OrderBean> mList;

	public OrderAdapter(Activity activity, List<OrderBean> orderList) {
		super();

		// 获取LayoutInflater对象
		inflater = activity.getLayoutInflater();

		mList = orderList;
	}

	/**
	 * Use this when the caller changed the same list in place.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public void refresh(List<OrderBean> orderList) {
		mList = orderList;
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

		Holder h;

		// A null convertView means there is no recycled row, so the row is inflated and its
		// children are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);

			h = new Holder();

			h.thumb = (ImageView) convertView.findViewById(R.id.order_thumb);
			h.type = (ImageView) convertView.findViewById(R.id.order_type);
			h.time = (TextView) convertView.findViewById(R.id.order_create_time);
			h.no = (TextView) convertView.findViewById(R.id.order_NO);
			h.price = (TextView) convertView.findViewById(R.id.order_price);
			h.num = (TextView) convertView.findViewById(R.id.order_goods_num);

			convertView.setTag(h);
		} else {

			h = (Holder) convertView.getTag();

		}

		OrderBean order = mList.get(position);

		String imgUrl = order.getPic();
		// A null or empty pic shows the default drawable instead of loading an image.
		if (imgUrl != null && !imgUrl.equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(order.getPicPath(), imgUrl, h.thumb, true);
		} else {
			h.thumb.setImageResource(R.drawable.product_list_default);
		}
		
		//订单类型（0：未付款，1：已付款，2：已发货，3：已收货，4：已关闭）
		int payType = order.getPayresult();
		// Any payresult outside 0 to 4 sets no image, so a reused row keeps its previous badge.
		switch (payType) {
		case 0:
			h.type.setImageResource(R.drawable.bg_order_unpay);
			break;
		case 1:
			h.type.setImageResource(R.drawable.bg_order_send);
			break;
		case 2:
			h.type.setImageResource(R.drawable.bg_order_rec);
			break;
		case 3:
			h.type.setImageResource(R.drawable.bg_order_suc);
			break;
		case 4:
			h.type.setImageResource(R.drawable.bg_order_close);
			break;
		}

		h.time.setText("下单时间:"
				+ AppUtil.formatToString(order.getCreateTime(), true));

		h.no.setText("订单号:" + order.getBillno());

		// The price is appended as returned, with no number formatting.
		h.price.setText("￥" + order.getPrice());

		h.num.setText("共" + order.getProductSum() + "件商品");

		return convertView;
	}

	class Holder {
		ImageView thumb;
		ImageView type;
		TextView time;
		TextView no;
		TextView price;
		TextView num;
	}

}
