package cn.dravetra.service.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.dravetra.StartActivity;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyPushBean;
import cn.dravetra.protocol.responseBean.RspBodyPushBean;
import cn.dravetra.protocol.service.PushProtocolImpl;
import cn.dravetra.util.Encry;
import cn.dravetra.util.LocationKeeper;
import cn.oblatec.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class AwfsPushService extends Service implements BDLocationListener {

	private Handler mServiceHandler;

	private Looper mServiceLooper;

	private boolean isLaunched;

	private boolean isPushing;

	private boolean isLocationReady;

	private boolean isLocating;

	private int count;

	//发送消息间隔
	private int pushPeriod = 5 * 60 * 1000;

	//定位间隔
	private int locationPeriod = 60 * 60 * 1000;

	private int messageNotificationID = 1;

	private Notification messageNotification = null;

	private NotificationManager messageNotificatioManager = null;

	private LocationClientOption option;

	private LocationKeeper keeper;

	private final int max = 8;

	private LocationClient mLocationClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int startId) {
		Log.i("消息推送", "消息推送服务start");
		super.onStart(intent, startId);
		isLaunched = false;
		mServiceHandler.removeCallbacks(pushTask);
		mServiceHandler.removeCallbacks(locationTask);
		mServiceHandler.removeCallbacks(deviceTokenTask);
		mServiceHandler.postDelayed(locationTask, 1000);
		mServiceHandler.postDelayed(pushTask, 6 * 1000);
	}

	private void requestLocation() {
		Log.i("消息推送", "定位线程:" + Thread.currentThread().getName());
		mServiceHandler.postDelayed(locationTask, locationPeriod);
		if (!isLocating) {
			count = 0;
			isLocating = true;
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			Log.i("消息推送", "发起定位请求");
			mLocationClient.requestLocation();
		}
	}

	Runnable locationTask = new Runnable() {

		@Override
		public void run() {
			requestLocation();
		}
	};

	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("Service[ push ]");
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new Handler(mServiceLooper);
		keeper = new LocationKeeper(this.getApplicationContext());
		initLocationClientOption();
		mLocationClient = new LocationClient(this.getApplicationContext(), option);
		mLocationClient.registerLocationListener(this);
		Log.i("消息推送", "消息推送服务create");
	}

	Runnable pushTask = new Runnable() {

		@Override
		public void run() {
			requestPushMessage();
		}

	};

	private void requestPushMessage() {
		Log.i("消息推送", "推送线程:" + Thread.currentThread().getName());
		mServiceHandler.postDelayed(pushTask, pushPeriod);
		if (isLocationReady && !isPushing) {
			isPushing = true;
			try {
				RspBodyPushBean rspBodyPushBean = getServerMessage();
				if (rspBodyPushBean != null && !TextUtils.isEmpty(rspBodyPushBean.getContent())
						&& !rspBodyPushBean.getContent().equals("null")) {
					handlePushMessage(rspBodyPushBean);
				} else {
					Log.i("消息推送", "返回的数据不符合推送条件");
				}
			} finally {
				isPushing = false;
			}
		}
	}

	private void initLocationClientOption() {
		option = new LocationClientOption();
		/**
		 * 是否打开GPS
		 */
		option.setOpenGps(true);

		/**
		 * 坐标类型 
		 *  gcj02 国测局坐标,
		 *	bd09ll 百度经纬度坐标，
		 *	bd09 百度墨卡托坐标
		 */
		option.setCoorType("bd09ll");

		/**
		 * 设置地址信息的建议格式
		 * all:获取全部信息
		 * no:不要地址信息
		 */
		option.setAddrType("all");
		/**
		 * 设置查询策略
		 */
		option.setPriority(2);

		/**
		 * 需要显示的定位结果的打印标签，设置后将会在log中检索该标签
		 */
		option.setProdName("locSDKDemo2");
		/**
		 * 是否禁用缓存定位
		 * 缓存定位即类似于之前说的：
		 * gps在前10秒一直定位不到的时候，会使用网络定位来作为定位的返回结果，这个缓存定位的结果就是缓存定位。
		 * 设置了此项为true，那么这种结果就不会出现
		 */
		option.disableCache(true);

		/**
		 * 发起定位请求的间隔 单位ms
		 * 设置这个值就可以定时发起定位的请求，并返回数据结果了，
		 * 只要设置的这个值大于等于1000ms，就会启动间隔定位。注意，
		 * 定位结果需要GPS定位或者网络定位才能回调，否则scanspan>1000也是得不到定位结果的
		 */
		option.setScanSpan(3000);
	}

	private RspBodyPushBean getServerMessage() {
		Log.i("消息推送", "从服务器获取数据");
		LocationKeeper keeper = new LocationKeeper(this.getApplicationContext());
		ReqBodyPushBean reqBodyPushBean = new ReqBodyPushBean();
		reqBodyPushBean.setKeyValue(Encry.md5s(getResources().getString(R.string.siteId)
				+ getResources().getString(R.string.SECKEY)));
		reqBodyPushBean.setSiteId(Integer.parseInt(getResources().getString(R.string.siteId)));
		reqBodyPushBean.setVer(new VersionDaoImpl(this.getApplicationContext())
				.getVersion(23));
		reqBodyPushBean.setCity(keeper.getCity());
		reqBodyPushBean.setLocation(keeper.getLocation());
		reqBodyPushBean.setPro(keeper.getProvince());
		String url = getResources().getString(R.string.accessLink)
				+ getResources().getString(R.string.INTERFACE_PUSH);
		RspBodyPushBean rspBodyPushBean = null;
		try {
			rspBodyPushBean = (RspBodyPushBean) PushProtocolImpl.dataProcess(reqBodyPushBean, url);
		} catch (Exception e) {

		}
		return rspBodyPushBean;
	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			String address = location.getAddrStr();
			String province = null;
			province = location.getProvince();
			String city = location.getCity();

			if (keeper == null) {
				keeper = new LocationKeeper(this.getApplicationContext());
			}

			if (address != null && province != null && city != null) {
				mLocationClient.stop();
				isLocating = false;
				Log
						.i("消息推送", "获取到位置" + location.getLatitude() + ","
								+ location.getLongitude());

				keeper.clear();
				keeper.setLatitude((int) (location.getLatitude() * 1E6));
				keeper.setLongitude((int) (location.getLongitude() * 1E6));

				keeper.setAddress(address);
				keeper.setCity(city);
				keeper.setProvince(province);
				if (!isLocationReady) {
					isLocationReady = true;
					if (!isPushing) {
						mServiceHandler.removeCallbacks(pushTask);
						mServiceHandler.post(pushTask);
					}
				}
				tryCallDeviceToken();
				return;
			}
		}
		Log.i("消息推送", "获取位置失败,继续尝试" + count++);

		if (count > max) {
			mLocationClient.stop();
			isLocating = false;
			Log.i("消息推送", "无法获取到位置,已停止获取位置");
			tryCallDeviceToken();
		}
	}

	private void tryCallDeviceToken() {
		Log.i("消息推送", "设备令牌启动");
		if (!isLaunched) {
			isLaunched = true;
			mServiceHandler.post(deviceTokenTask);
		}
	}

	Runnable deviceTokenTask = new Runnable() {

		@Override
		public void run() {
			callServer();
		}
	};

	protected void handlePushMessage(RspBodyPushBean rspBodyPushBean) {
		if (rspBodyPushBean == null || rspBodyPushBean.getContent() == null
				|| "".equals(rspBodyPushBean.getContent().trim())) {
			return;
		}
		int currentVer = rspBodyPushBean.getVer();
		VersionDaoImpl versionDaoImpl = new VersionDaoImpl(this.getApplicationContext());
		int oldVer = versionDaoImpl.getVersion(23);
		Log.i("消息推送", "旧版本号：" + oldVer + " 新版本号:" + currentVer);

		if (currentVer > oldVer) {
			versionDaoImpl.update(23, currentVer);
			Intent messageIntent = new Intent();

			messageIntent.putExtra("ver", rspBodyPushBean.getVer());
			messageIntent.putExtra("content", rspBodyPushBean.getContent());
			messageIntent.putExtra("type", rspBodyPushBean.getType());
			messageIntent.putExtra("info_id", rspBodyPushBean.getInfoID());

			if (isPre()) {
				Log.i("消息推送", "应用前置，发送消息给activity");
				sendMsgBroadcast(messageIntent);
			} else {
				Log.i("消息推送", "应用非前置，发消息到通知栏");
				sendNotification(messageIntent, rspBodyPushBean);
			}
		}
	}

	private void sendNotification(Intent intent, RspBodyPushBean rspBodyPushBean) {
		intent.putExtra("isFromNotification", true);
		intent.setClass(this, StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon; // 这个参数是通知提示图标
		messageNotification.tickerText = getResources().getString(R.string.new_message);
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;

		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		messageNotification.contentIntent = messagePendingIntent;
		messageNotification.setLatestEventInfo(this, getResources().getString(R.string.new_message),
				rspBodyPushBean.getContent(), messagePendingIntent);
		messageNotificatioManager.notify(messageNotificationID, messageNotification);
	}

	/**
	 * 发送广播
	 */
	private void sendMsgBroadcast(Intent messageIntent) {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
		messageIntent.setAction(task.topActivity.getClassName());
		Log.i("消息推送", "广播发送至：" + task.topActivity.getClassName());
		sendBroadcast(messageIntent);
	}

	private boolean isPre() {
		boolean isPreFlag = false;
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
			isPreFlag = task.baseActivity.getPackageName().equals(getPackageName());
		} catch (Exception e) {
			Log.e("vendorapp", e.getMessage());
		}
		return isPreFlag;
	}

	private void callServer() {
		Log.i("消息推送", "设备令牌线程:" + Thread.currentThread().getName());
		Intent intent = new Intent(this.getPackageName() + "@cn.norvevik.update");
		sendBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i("消息推送", "消息推送服务destroy");
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		mLocationClient.unRegisterLocationListener(this);
		mServiceLooper.quit();
		super.onDestroy();
	}
}
