/*
 * Loads images for LoadingView widgets with one load per URL at a time. The first request for a
 * URL records a list of waiting views and starts loading; later requests for the same URL only
 * join that list. The image comes from imagePath when that file exists and decodes. Otherwise it
 * is downloaded on a thread pool into a temporary file and decoded as RGB_565. A Handler made on
 * the calling thread receives the result, clears both maps for the URL, and passes the Drawable
 * with every waiting view to the callback.
 */
package cn.dravetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.dravetra.common.FileLog;
import cn.oblatec.R;
import cn.norvevik.component.LoadingView;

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

public class AsyncImageLoaderAddLoading {

	private static final String TAG = "AsyncImageLoader";

	/**
	 * 线程池初始化
	 */
	private HashMap<String, LoadingView> urlCache = new HashMap<String, LoadingView>();// 同一张图片，第二次则不需要加载
	/**
	 * Maps each pending URL to its waiting views. The Handler reads the list before removing the
	 * entry, so every view added up to then is included.
	 */
	private HashMap<String, List<LoadingView>> ivListHashMap = new HashMap<String, List<LoadingView>>();
	private BlockingQueue queue = new LinkedBlockingQueue();
	/**
	 * Because the queue is unbounded, only the three core threads are ever started.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 50, 180,
			TimeUnit.SECONDS, queue);

	/**
	 * 异步加载图片
	 * 
	 * @param imageUrl
	 * @param liv
	 * @param imageCallback
	 * @return
	 */
	public LoadingView loadDrawable(final String imagePath, final String imageUrl,
			final LoadingView liv, final ImageCallback imageCallback) {

		try {
			// Example: three views request the same URL before it loads. The first starts the
			// load, the other two only join the list, and the callback gets one Drawable with a
			// list of all three.
			if (urlCache.containsKey(imageUrl)) {
				List<LoadingView> livListTemp = ivListHashMap.get(imageUrl);
				if (livListTemp != null)
					livListTemp.add(liv);
				Log.v("test", "contain " + liv.getId() + "--" + imageUrl);
			} else {
				List<LoadingView> livList = new ArrayList<LoadingView>();
				livList.add(liv);
				urlCache.put(imageUrl, liv);
				ivListHashMap.put(imageUrl, livList);

				// Created once per URL on the calling thread's Looper, so the callback runs on the
				// thread that called loadDrawable.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message message) {

						List<LoadingView> livList = ivListHashMap.get(imageUrl);
						urlCache.remove(imageUrl);
						ivListHashMap.remove(imageUrl);
						imageCallback
								.imageLoaded(imagePath, (Drawable) message.obj, livList);
					}
				};
				File file = new File(imagePath);
				// A missing path is never a directory, so this tests only for a missing file. An
				// existing path is decoded locally and downloaded only if that yields null.
				if (!file.exists() && !file.isDirectory()) {
					putExecutor(imageUrl, imagePath, liv, handler);
				} else {
					Drawable drawable = loadImageFromLocal(imagePath);
					if (drawable == null) {
						putExecutor(imageUrl, imagePath, liv, handler);
					} else {
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					}
				}
			}
		} catch (Exception e) {
			FileLog.log("AsyncImageLoader " + e.getMessage());
		}

		// liv is returned before the image is ready; the image arrives later through the callback.
		return liv;
	}

	/**
	 * 添加到线程池中
	 * 
	 * @param imageUrl
	 * @param imagePath
	 * @param liv
	 * @param handler
	 */
	private void putExecutor(final String imageUrl, final String imagePath,
			final LoadingView liv, final Handler handler) {
		Log.v("test", liv.getId() + "--" + imageUrl);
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
			// directory /sdcard/app/img and name a.png; without a '/', substring(0, -1) throws.
			String pathTmp = imagePath.substring(0,
					imagePath.lastIndexOf("/"));
			String fileName = imagePath
					.substring(imagePath.lastIndexOf("/") + 1);

			File directory = new File(pathTmp);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// The download goes to a temporary file under the temp directory, named after
			// imagePath's file name. Only imagePath's parent directory is created.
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
				int data = is.read();
				while (data != -1) {
					fos.write(data);
					data = is.read();
				}
				fos.close();
				is.close();
				Log.e("InfoIndexActivity", imageUrl);

				// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000x800
				// image takes about 1.6 MB rather than 3.2 MB. inPurgeable and inInputShareable
				// let the system reclaim the pixel memory.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				drawable = new BitmapDrawable(BitmapFactory.decodeFile(
						fileTmp.toString(), opts));

				// The temporary file is deleted after decoding, so this class keeps no copy on
				// disk.
				fileTmp.delete();
			} catch (IOException e) {
				Log.e("AsyncImageLoader", e.toString()+"图片下载及保存时出现异常！");
				// On failure only urlCache is cleared here. drawable stays null, and the callback
				// still runs with null.
				urlCache.remove(imageUrl);
				
			}
			Log.e("------------->", "完成");
		}

		return drawable;
	}

	/**
	 * Decodes with default options rather than RGB_565. Returns null when the file is missing or
	 * undecodable, or when an exception occurs.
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

	public interface ImageCallback {
		public void imageLoaded(String imagePath, final Drawable dr,
				List<LoadingView> livList);
	}

}
