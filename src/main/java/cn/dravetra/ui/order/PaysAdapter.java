package cn.dravetra.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.PayDeliverBean;

import java.util.List;

/**
 * 支付方式、配送时间、付款类型、发票抬头等下拉选项适配器
 */
public class PaysAdapter extends BaseAdapter {
	private List<PayDeliverBean> list;
	private LayoutInflater inflater;

	public PaysAdapter(Context context, List<PayDeliverBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
