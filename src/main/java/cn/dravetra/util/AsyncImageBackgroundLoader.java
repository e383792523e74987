/*
 * Loads an image into a View in the background. loadDrawable first tries the file at imagePath. If
 * that file is absent or cannot be decoded, it queues a download on a thread pool, which fetches
 * the URL into a temporary file and decodes it. Either way the result reaches the caller's
 * ImageCallback through a Handler created on the calling thread, so the callback runs on that
 * thread's Looper. urlCache and ivListHashMap record each URL and its requesting views while a
 * load is pending, and the Handler clears both before calling back.
 */
package cn.dravetra.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.dravetra.common.FileLog;
import cn.oblatec.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageBackgroundLoader {

	/**
	 * 线程池初始化
	 */
	private HashMap<String, View> urlCache = new HashMap<String, View>();
	private HashMap<String, List<View>> ivListHashMap = new HashMap<String, List<View>>();
	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/**
	 * The queue is an unbounded LinkedBlockingQueue, so the pool never grows past its three core
	 * threads. ThreadPoolExecutor only starts threads above the core count when the queue refuses
	 * a task, and this queue never does.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 50, 180,
			TimeUnit.SECONDS, queue);

	/**
	 * 异步加载图片
	 * 
	 * @param imageUrl
	 * @param view
	 * @param imageCallback
	 *            回调接口
	 * @param isSave
	 *            是否保存这张图片
	 */
	public void loadDrawable(final String imagePath, final String imageUrl,
			final View view, final ImageCallback imageCallback,
			boolean isSave) {

		try {
			// A repeat URL only adds its view to the pending list. Unlike in the deduplicating
			// loader, it still goes on below to start its own load, and each load calls back with
			// its own view.
			if (urlCache.containsKey(imageUrl)) {
				List<View> livListTemp = ivListHashMap.get(imageUrl);
				if (livListTemp != null)
					livListTemp.add(view);
			} else {
				List<View> livList = new ArrayList<View>();
				livList.add(view);
				urlCache.put(imageUrl, view);
				ivListHashMap.put(imageUrl, livList);
			}

			// The no-arg Handler binds to the calling thread's Looper, so loadDrawable must run on
			// a thread that has one. The message carries the Drawable, which is null when
			// downloading or decoding failed.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {

					urlCache.remove(imageUrl);
					ivListHashMap.remove(imageUrl);
					imageCallback
							.imageLoaded(imagePath, (Drawable) message.obj, view,isSave);
				}
			};
			File file = new File(imagePath);
			// A missing path is never a directory, so this is just a missing-file test. An
			// existing directory takes the else branch and is only downloaded if local decoding
			// returns null.
			if (!file.exists() && !file.isDirectory()) {
				putExecutor(imageUrl, imagePath, view, handler);
			} else {
				Drawable drawable = loadImageFromLocal(imagePath);
				if (drawable == null) {
					putExecutor(imageUrl, imagePath, view, handler);
				} else {
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			FileLog.log("AsyncImageBackgroundLoader" + e.getMessage());
		}

	}

	/**
	 * 添加线程
	 * 
	 * @param imageUrl
	 * @param imagePath
	 * @param view
	 * @param handler
	 */
	private void putExecutor(final String imageUrl, final String imagePath,
			final View view, final Handler handler) {
		// Blocking network I/O runs on a pool thread, and only the Message hand-off goes back to
		// the Handler's thread.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imagePath, imageUrl);
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 从网络上获取图片
	 * 
	 * @param imageUrl
	 *            图片的URL地址
	 * 
	 *            这是不使用线程的情况，此种下载图片时会阻塞
	 */
	public Drawable loadImageFromUrl(String imagePath, String imageUrl) {
		Drawable drawable = null;
		if (imagePath == null || imageUrl == null) {
			drawable = null;
		} else {
			// imagePath must contain a '/'. For example, /sdcard/app/img/a.png splits into
			// directory /sdcard/app/img and name a.png, while a path without '/' makes
			// substring(0, -1) throw.
			String pathTmp = imagePath.substring(0,
					imagePath.lastIndexOf("/"));
			String fileName = imagePath
					.substring(imagePath.lastIndexOf("/") + 1);

			File directory = new File(pathTmp);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// The bytes go to a temporary file named after imagePath's file name under the temp
			// directory, not to imagePath itself. Only imagePath's parent directory is created
			// here, and storing the image is left to the callback through its save flag.
			File fileTmp = new File(Constants.SDCARD_PATH
					+ Constants.context.getResources().getString(
							R.string.PATH_TEMP) + fileName);
			File directoryTmp = new File(Constants.SDCARD_PATH
					+ Constants.context.getResources().getString(
							R.string.PATH_TEMP));
			if (!directoryTmp.exists()) {
				directoryTmp.mkdirs();
			}
			try {
				BufferedOutputStream fos = new BufferedOutputStream(
						new FileOutputStream(fileTmp));
				BufferedInputStream is = new BufferedInputStream(new URL(
						imageUrl).openStream());
				// Copies one byte per read call; the buffered streams keep this from becoming one
				// system call per byte.
				int data = is.read();
				while (data != -1) {
					fos.write(data);
					data = is.read();
				}
				fos.close();
				is.close();
				Log.e("loadImageFromUrl",imageUrl);
				drawable = Drawable.createFromPath(fileTmp.getAbsolutePath());
				// The temporary file is removed once decoded, so a later call for the same path
				// finds no local copy unless the callback saved one.
				fileTmp.delete();
			} catch (IOException e) {
				Log.e(TAG,e.getMessage()+"图片下载及保存时出现异常！");
				// On an IOException drawable stays null and is still returned, so the callback
				// receives null.
				urlCache.remove(imageUrl);
				
			}
			Log.e("loadImageFromUrl","完成");
		}

		return drawable;
	}

	private static final String TAG = "AsyncImageBackgroundLoader";

	/**
	 * Returns null when the file is missing, cannot be decoded, or any exception occurs.
	 */
	public static Drawable loadImageFromLocal(String imagePath) {
		Drawable drawable = null;
		try {
			File file = new File(imagePath);
			if (file.exists())
				drawable = Drawable.createFromPath(file.getAbsolutePath());
		} catch (Exception e) {
		}

		return drawable;
	}

	// 对外界开放的回调接口
	public interface ImageCallback {
		// 注意 此方法是用来设置目标对象的图像资源
		public void imageLoaded(String imagePath, Drawable imageDrawable,
				View imageView,boolean ifSave);
	}

}
