/*
 * Supplies a list with exactly one row that shows a tip message when there is no data. getView
 * builds a new vertical layout on every call, ignoring convertView, with the tip text between two
 * blank text views. All three views use this adapter as their click listener, whose onClick is
 * empty. The layout's touch listener returns false, so it does not consume touches.
 */
package cn.dravetra.ui.shopindex;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatec.R;

public class ListNoDataAdapter extends BaseAdapter implements OnClickListener{
	private Activity activity;
	private String tipWord;

	@Override
	public int getCount() {
		// A fixed count of 1 keeps the single tip row visible regardless of the underlying data.
		return 1;
	}
	public ListNoDataAdapter(Activity activity,String tipWord) {
		super();
		this.activity = activity;
		this.tipWord=tipWord;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll=new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ViewParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These centering parameters are shared by all three child views.
		ViewParam.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		TextView tv0=new TextView(activity);
		tv0.setTextSize(15);
		tv0.setText(" ");
		
		tv0.setOnClickListener(this);
		TextView tv=new TextView(activity);
		tv.setTextSize(15);
		tv.setText(tipWord);
		tv.setTextColor(activity.getResources().getColor(R.color.not_data_tip));
		tv.setOnClickListener(this);
		TextView tv2=new TextView(activity);
		tv2.setTextSize(15);
		tv2.setText(" ");
  		tv2.setOnClickListener(this);
		ll.addView(tv0, ViewParam);
		ll.addView(tv, ViewParam);
		ll.addView(tv2, ViewParam);
		ll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	    return ll;  

		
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
	public void onClick(View v) {
	}
}
