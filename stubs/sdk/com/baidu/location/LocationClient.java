/*
 * 替身：百度定位 SDK 的 LocationClient，扮演定位设备。
 * start / requestLocation 时在主线程把一个 BDLocation 交给已注册的监听者（停止后不再交付）。
 * 位置取自系统属性：baidu.location.lat、baidu.location.lng、baidu.location.province、
 * baidu.location.city、baidu.location.addr（缺省为上海人民广场）。
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private LocationClientOption option;
	private List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean started;

	public LocationClient(Context context, LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 返回 0 表示已发起，1 表示尚未 start */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation();
				location.latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "31.230416"));
				location.longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "121.473701"));
				if (option == null || "all".equals(option.addrType)) {
					location.province = System.getProperty("baidu.location.province", "上海市");
					location.city = System.getProperty("baidu.location.city", "上海市");
					location.addrStr = System.getProperty("baidu.location.addr", "上海市黄浦区人民大道200号");
				}
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
