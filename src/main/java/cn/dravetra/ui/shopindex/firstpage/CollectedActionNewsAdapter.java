/*
 * Binds a list of ActionInfoBean items to action_info_item rows with the same layout and rules as
 * ActionNewsAdapter, reusing row views through a ViewHolder kept in each view's tag. Each row
 * shows a thumbnail, a shortened title, the content text and a recommend icon.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

/**
 * 活动动态
 * 
 */

public class CollectedActionNewsAdapter extends BaseAdapter {
	private List<ActionInfoBean> infoBeans;
	private Activity activity;
	/**
	 * Holds the bean of the row bound most recently; it is only used inside getView.
	 */
	private ActionInfoBean actionInfoBean;

	public CollectedActionNewsAdapter(Activity activity, List<ActionInfoBean> infoBeans) {
		this.activity = activity;
		this.infoBeans = infoBeans;
	}

	public int getCount() {
		// The list must not be null, because its size is read directly.
		return infoBeans.size();
	}

	public Object getItem(int position) {
		// No item object is exposed here; every position returns null.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout once and caches its child views in the tag, so a recycled
		// row skips the findViewById lookups.
		if(convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.action_info_item, null);
			holder.pic =  (ImageView) convertView.findViewById(R.id.action_info_item_pic);
			holder.title = (TextView) convertView.findViewById(R.id.action_info_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.action_info_item_desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.recom_icon);
			
			convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}
		
		
		actionInfoBean = infoBeans.get(position);
		// The thumbnail is requested only when both the URL and the path are present.
		if (actionInfoBean.getThumbPicUrl() != null && actionInfoBean.getThumbPicPath() != null) {
			ImageLoaderUtil.instance.setImageDrawable(actionInfoBean.getThumbPicPath(), actionInfoBean.getThumbPicUrl(), holder.pic, true);
		}
		// Titles longer than 12 characters are cut to 12 and get "..." appended, so a 20-character
		// title shows its first 12; a title of 12 or fewer is shown whole.
		holder.title.setText(actionInfoBean.getTitle().length() > 12? actionInfoBean.getTitle().subSequence(0, 12)+ "..." : actionInfoBean.getTitle());
		holder.desc.setText(actionInfoBean.getContent());
		
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's icon state.
		if(actionInfoBean.getRecommend() == 1) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private static class ViewHolder {
        ImageView pic;
        TextView title;
        TextView desc;
        ImageView icon;
    }
	
}
