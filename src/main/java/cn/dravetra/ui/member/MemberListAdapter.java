package cn.dravetra.ui.member;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatec.R;

import java.util.List;

/**
 * 会员中心列表（地址、易购单、奖品、优惠券）共用的适配器，行布局 member_list_item；
 * 每行显示什么由 setView 决定
 */
public abstract class MemberListAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;

	private List<T> mList;

	public MemberListAdapter(Activity activity, List<T> list) {
		inflater = activity.getLayoutInflater();
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.member_list_item, null);
			h = new Holder();
			h.pic = (ImageView) convertView.findViewById(R.id.member_item_pic);
			h.title = (TextView) convertView.findViewById(R.id.member_item_title);
			h.info = (TextView) convertView.findViewById(R.id.member_item_info);
			h.time = (TextView) convertView.findViewById(R.id.member_item_time);
			h.status = (TextView) convertView.findViewById(R.id.member_item_status);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		setView(h, mList.get(position));
		return convertView;
	}

	/** 把一条数据填到一行上 */
	protected abstract void setView(Holder h, T item);

	public static class Holder {
		ImageView pic;
		TextView title;
		TextView info;
		TextView time;
		TextView status;
	}

}
