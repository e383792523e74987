/*
 * Supplies a fixed three-row share menu. Rows 0 and 1 show the share-to-contact and
 * share-to-friends labels in the cancel-variant layout. Row 2 shows the cancel label in the plain
 * menu layout.
 */
package cn.dravetra.ui.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.oblatec.R;

public class ShareWeiXinAdapter extends BaseAdapter {
	private Activity activity;
	
	public ShareWeiXinAdapter(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {		
		
		// The count of 3 must match the three positions handled in getView.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Because getItem returns null and every id is 0, callers must go by position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = activity.getLayoutInflater();
		// A fresh row is inflated on every call, so convertView is never reused. A position
		// outside 0 to 2 returns the passed convertView unchanged.
		if (position == 0) {
			convertView = mInflater.inflate(R.layout.alert_dialog_menu_list_layout_cancel,
					null);
			TextView titleTv = (TextView) convertView.findViewById(R.id.popup_text);
			titleTv.setText(activity.getResources().getString(R.string.share_to_weixin_contacter));
			
		}else if(position == 1){
			convertView = mInflater.inflate(R.layout.alert_dialog_menu_list_layout_cancel,
					null);
			TextView titleTv = (TextView) convertView.findViewById(R.id.popup_text);
			titleTv.setText(activity.getResources().getString(R.string.share_to_friends_contacter));
		}else if (position == 2) {
			convertView = mInflater.inflate(R.layout.alert_dialog_menu_list_layout, null);
			TextView titleTv = (TextView) convertView.findViewById(R.id.popup_text);
			titleTv.setText(activity.getResources().getString(R.string.share_cancel));
		}
		return convertView;
	}

}
