package cn.dravetra.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.MoreCatBean;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

/**
 * 更多页面的分类图标列表
 */
public class MoreIconListAdapter extends BaseAdapter {
	private List<MoreCatBean> moreCatBeans;
	private LayoutInflater inflater;

	public MoreIconListAdapter(Context context, List<MoreCatBean> moreCatBeans) {
		inflater = LayoutInflater.from(context);
		this.moreCatBeans = moreCatBeans;
	}

	@Override
	public int getCount() {
		return moreCatBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return moreCatBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.more_icon_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.more_icon_img);
			holder.name = (TextView) view.findViewById(R.id.more_icon_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MoreCatBean moreCatBean = moreCatBeans.get(position);
		// 第0项是空白占位
		if (moreCatBean.getImgurl() == null) {
			holder.icon.setVisibility(View.INVISIBLE);
			holder.name.setText("");
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.index_default_icon);
			ImageLoaderUtil.instance.setImageDrawable(moreCatBean.getImgpath(),
					moreCatBean.getImgurl(), holder.icon, true);
			holder.name.setText(moreCatBean.getName());
		}
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
