package cn.dravetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.norvevik.component.LoadingUI;
import cn.oblatec.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用工具方法
 */
public class AppUtil {
	/** 加载提示框的标记 */
	private static final String LOADING_TAG = "app_loading";

	/**
	 * 在界面中间显示加载提示
	 */
	public static void addLoading(Activity activity) {
		addLoading(activity, activity.getResources().getString(R.string.loading_tip));
	}

	public static void addLoading(Activity activity, String notice) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null || content.findViewWithTag(LOADING_TAG) != null) {
			return;
		}
		LoadingUI loadingUI = new LoadingUI(activity, notice);
		loadingUI.setTag(LOADING_TAG);
		content.addView(loadingUI, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * 去掉加载提示
	 */
	public static void removeLoading(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content != null) {
			View loading = content.findViewWithTag(LOADING_TAG);
			if (loading != null) {
				content.removeView(loading);
			}
		}
	}

	/**
	 * dip转像素
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按格式输出价格，如 "#.##"
	 */
	public static String formatPrice(String pattern, double price) {
		return new DecimalFormat(pattern).format(price);
	}

	/**
	 * 秒数转为日期字符串
	 * @param withTime 是否带时分
	 */
	public static String formatToString(long secs, boolean withTime) {
		SimpleDateFormat sdf = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
		return sdf.format(new Date(secs * 1000));
	}

	/**
	 * 今天（0）或之后第几天（1为明天）零点的秒数
	 */
	public static long getTimePoint(int dayOffset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, dayOffset);
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * 秒数是否在今天之内
	 */
	public static boolean isCurrentDay(int secs) {
		return secs >= getTimePoint(0) && secs < getTimePoint(1);
	}

	/**
	 * 距结束时间（秒）还剩的天、时、分、秒，键为 d、h、m、s
	 */
	public static Map<String, Long> dateDiff(long endSecs) {
		long diff = endSecs - System.currentTimeMillis() / 1000;
		if (diff < 0) {
			diff = 0;
		}
		Map<String, Long> map = new HashMap<String, Long>();
		map.put("d", diff / (24 * 3600));
		map.put("h", diff % (24 * 3600) / 3600);
		map.put("m", diff % 3600 / 60);
		map.put("s", diff % 60);
		return map;
	}

	/**
	 * 合并两个数组
	 */
	public static Integer[] mergeIntArray(Integer[] a, Integer[] b) {
		Integer[] c = new Integer[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/**
	 * 一行宽度内能放下的字数
	 */
	public static int getWordCount(int width, float textSize) {
		return (int) (width / textSize);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 打开软键盘
	 */
	public static void opentSoftInput(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 是否安装了某个应用
	 */
	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean checkNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
