/*
 * Prepares process-wide state before any screen runs: onCreate fills static Constants fields
 * (external storage root, fixed default province and city, the Wi-Fi MAC address) and configures
 * the Universal Image Loader singleton once. Later code reads those static fields and calls
 * ImageLoader.getInstance() expecting the init done here. onLowMemory drops the loader's in-memory
 * bitmaps and onTerminate stops its pending tasks, so the lifecycle callbacks bracket the loader's
 * use.
 */
package cn.dravetra;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import cn.dravetra.util.Constants;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashSet;
import java.util.Set;

public class AppShopApplication extends Application {

	/**
	 * Shared set of integer keys, created empty on each process start; it is public so other
	 * components can reach it through the Application object.
	 */
	public Set<Integer> setForRefresh;

	@Override
	public void onCreate() {
		Constants.SDCARD_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		Constants.PROVINCE_NOW = "广东省";
		Constants.CITY_NOW = "深圳市";

		setForRefresh = new HashSet<Integer>();
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		Constants.MAC_ADDRESS = info.getMacAddress();
		initImageLoader();
		super.onCreate();
	}

	/**
	 * 初始化 图形加载库
	 */
	private void initImageLoader() {

		ImageLoader imageLoader = ImageLoader.getInstance();
		// RGB_565 decodes at 2 bytes per pixel, and power-of-two sampling shrinks large images
		// while decoding.
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Memory cache budget is one eighth of the heap ceiling; for example, a 64 MB maxMemory
		// gives an 8 MB LRU cache.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

		// 预处理配置.缓存配置
		MemoryCacheAware<String, Bitmap> memoryCache = new LRULimitedMemoryCache(
				memoryCacheSize);
		// 全局初始化此配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(memoryCache)
				.defaultDisplayImageOptions(defaultDisplayImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		imageLoader.init(config);

	}

	@Override
	public void onTerminate() {
		ImageLoader.getInstance().stop();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		ImageLoader.getInstance().clearMemoryCache();
		super.onLowMemory();
	}

}
