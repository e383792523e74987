/*
 * Supplies a list with two fixed rows for the no-data case. Row 0 is a custom layout whose tap
 * opens SearchIndexActivity, and row 1 stacks the constructor's tip text between blank lines. Both
 * rows are rebuilt on each getView call, and convertView is not reused.
 */
package cn.dravetra.ui.shopindex;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dravetra.ui.search.SearchIndexActivity;
import cn.oblatec.R;
import cn.norvevik.component.MyLinearLayout;

/**
 * 无数据提示列表适配器
 * 
 */

public class ListNoDataSearchAdapter extends BaseAdapter{
	LayoutInflater inflater;
	private Activity activity;
	private String tipWord;

	public ListNoDataSearchAdapter(Activity activity,String tipWord) {
		this.activity = activity;
		this.tipWord = tipWord;
	}
	
	@Override
	public int getCount() {
		// Fixed at two, so getView is only asked for positions 0 and 1, and its null result for
		// other positions is never reached.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// There is no backing data, so every item is null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		if(position == 0){
			inflater = LayoutInflater.from(activity);
			MyLinearLayout myLinearLayout = new MyLinearLayout(activity);
			myLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the search screen from the hosting activity with the int extra
					// "searchtype" set to 0.
					Intent intent = new Intent(activity,SearchIndexActivity.class);
					intent.putExtra("searchtype", 0);
					activity.startActivity(intent);
				}
			});
			rowView = myLinearLayout;
		}
		else if(position == 1){
			LinearLayout tianzhuang = new LinearLayout(activity);
			tianzhuang.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			
			TextView tianzhuangtv = new TextView(activity);
			tianzhuangtv.setTextSize(15);
			// This blank row and the one after the tip, both at the same text size, add a line of
			// space above and below the message.
			tianzhuangtv.setText(" ");
			
			TextView nodatatv = new TextView(activity);
			nodatatv.setTextSize(15);
			nodatatv.setText(tipWord);
			nodatatv.setTextColor(activity.getResources().getColor(R.color.not_data_tip));
			TextView tianzhuangtv2 = new TextView(activity);
			tianzhuangtv2.setTextSize(15);
			tianzhuangtv2.setText(" ");
			
			tianzhuang.addView(tianzhuangtv, lp);
			tianzhuang.addView(nodatatv, lp);
			tianzhuang.addView(tianzhuangtv2, lp);
			
			// An empty listener still makes the row clickable, so taps on the tip row do nothing.
			tianzhuang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			rowView = tianzhuang;
		}
		

		
		return rowView;
	}

}
