/*
 * Shows a list of lucky-draw items, filling one reusable row per item with title, picture, price,
 * winner count, a status label and an end date. For each row, getView first calls dateDiff, which
 * compares the current time with the item's start and end times (held in seconds) and leaves the
 * result in the shared status field. getView then copies that value into the bean and passes it,
 * with the server-side status, to intitstatus, which picks the label text and style.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 幸运抽奖的Adapter
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LuckyListAdapter extends BaseAdapter {
	private Activity activity;
	private List<LuckyBean> luckyBeans;
	/**
	 * Scratch value shared by all rows: dateDiff writes it and getView reads it straight after for
	 * the same item, so those two calls must stay together and in that order.
	 */
	private int status = 0;// 0 未开始 1进行中 2已经结束


	public LuckyListAdapter(Activity activity, List<LuckyBean> luckyBeans) {
		this.activity = activity;
		this.luckyBeans = luckyBeans;
	}

	@Override
	public int getCount() {
		return luckyBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only if it carries a ViewHolder tag; otherwise a new row is
		// inflated and its child views are looked up once and cached in the tag.
		if (convertView != null
				&& (convertView.getTag() != null)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.lucky_draw_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.lucky_list_title);
			holder.pic = (ImageView) convertView.findViewById(R.id.lucky_list_pic);
			holder.price = (TextView) convertView.findViewById(R.id.darw_product_price);// 商品价格
			holder.num = (TextView) convertView.findViewById(R.id.darw_product_ready_num);// 已中奖人数
			holder.status = (TextView) convertView.findViewById(R.id.darw_product_status);// status
			holder.endTime = (TextView) convertView.findViewById(R.id.end_time);// 截止日期
			convertView.setTag(holder);
		}
		LuckyBean luckyBean = luckyBeans.get(position);
		if (luckyBean != null) {
			holder.title.setText(luckyBean.getName());
			// The default picture is set first so a recycled row does not keep showing the
			// previous item's image while the real one is set.
			holder.pic.setImageResource(R.drawable.lucky_product_default);
			// The image loader is called only when both the path and the URL are present;
			// otherwise the default picture stays.
			if (luckyBean.getPicUrl() != null && luckyBean.getPicPath() != null) {
				ImageLoaderUtil.instance.setImageDrawable(luckyBean.getPicPath(), luckyBean.getPicUrl(),
						holder.pic, true);
			}
			dateDiff(luckyBean.getStartTime(), luckyBean.getEndTime());
			
			// The bean keeps the time status so the detail page can read it without working it out
			// again.
			luckyBean.setTimeStatus(status);//记录每一项抽奖的当前时间状态,在详情页面有用
			intitstatus(holder.status, status, luckyBean.getStatus());
			// The end date is shown only when the server status is 1 and the item is currently
			// running (time status 1); in every other case the text is cleared so a recycled row
			// shows no stale date.
			if(luckyBean.getStatus() == 1){
				SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				long time = luckyBean.getEndTime();
				// End time is stored in seconds, so it is multiplied by 1000 to get the
				// milliseconds that Date expects.
				String theStr = m.format(new Date(time * 1000));
				if(luckyBean.getTimeStatus() == 1){
					holder.endTime.setText("截止日期" + ":" + theStr);
				}else{
					holder.endTime.setText("");
				}
					
			}else{
				holder.endTime.setText("");
			}
			
			
			// Always prints two decimals, with no leading zero below one: 5 becomes "5.00" and 0.5
			// becomes ".50".
			DecimalFormat df = new DecimalFormat("#.00");
			holder.price.setText("￥"+df.format(luckyBean.getProducPrice()));
			holder.num.setText("已中奖人数:"+luckyBean.getWinNum());
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView pic;
		TextView  price;
		TextView  num;
		TextView  status;
		TextView  endTime;
	}

	/**
	 * A server status of 0 overrides the time status and always shows the lucky_status2 label in
	 * gray with no background. Otherwise the label follows the time status: 0 not started, 1
	 * running, 2 ended. Any other value leaves the view unchanged.
	 */
	private void intitstatus(TextView tv, final int type, int status_from_server) {
		if (status_from_server == 0) {
			tv.setText(R.string.lucky_status2);
			tv.setBackgroundDrawable(null);
			tv.setTextColor(activity.getResources().getColor(R.color.gray));
		}else{
			switch (type) {
			case 0:
				tv.setText(R.string.lucky_status0);
				tv.setBackgroundResource(R.drawable.lucky_button0);
				break;
			case 1:
				tv.setText(R.string.lucky_status1);
				tv.setBackgroundResource(R.drawable.lucky_button1);
				break;
			case 2:
				tv.setText(R.string.lucky_status2);
				tv.setBackgroundDrawable(null);
				tv.setTextColor(activity.getResources().getColor(R.color.gray));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each time is formatted to a string and parsed back, so every comparison is at whole-second
	 * precision. For example, with start 1000 s and now 999 s the first difference is negative and
	 * status becomes 0. A moment after the end gives a positive second difference and status 2.
	 * Anything between, including exactly the start or the end, gives 1.
	 */
	public void dateDiff(long startString, long endString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String startTime = sdf.format(new Date(startString * 1000));
		String endTime = sdf.format(new Date(endString * 1000));
		String time = sdf.format(new Date());
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sd = new SimpleDateFormat(format);
		try {
			if (sd.parse(time).getTime() - sd.parse(startTime).getTime() < 0) {
				status = 0;// 未开始
			} else if (sd.parse(time).getTime() - sd.parse(endTime).getTime() > 0) {
				status = 2;// 已结束
			} else {
				status = 1;// 进行中
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
