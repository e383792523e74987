/*
 * Keeps the guide pages in step with the server version passed in the intent. If the new version
 * is above the old one, it runs these steps in order: build the signed request, fetch the JSON
 * reply, extract image URLs into imgPaths, and download each image into a temp directory. onFinish
 * then swaps that directory in and records paths, count and state in the preferences that
 * GuidePageActivity reads. Otherwise only GUIDE_STATE is rewritten, keeping -1 so a guide already
 * seen stays hidden.
 */
package cn.dravetra;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import cn.dravetra.common.FileIOUtil;
import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.protocol.service.ProtocolBase;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideService extends IntentService {

	private String[] imgPaths;// 引导页的下载地址
	/**
	 * Cleared before a download starts and never set back, so one service instance downloads at
	 * most once.
	 */
	private boolean loading = true;// 是否允许开始下载的标记

	private SharedPreferences spf;// 本地缓存文件片段

	private Handler mainHandler;

	private static String TAG = GuideService.class.getSimpleName();

	int oldVer;
	int newVer;

	public GuideService() {
		super("GuideService");
	}

	@Override
	public void onCreate() {
		spf = getSharedPreferences(Constants.GUIDE_PREFERENCE,
				Context.MODE_PRIVATE);
		mainHandler = new Handler(getMainLooper());
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		oldVer = intent.getIntExtra("oldVer", 0);
		newVer = intent.getIntExtra("newVer", 0);
		if (newVer == 0 || newVer == -1) { // 版本号为0，采用默认引导页
			SharedPreferences.Editor editor = spf.edit();
			editor.putInt("GUIDE_STATE", spf.getInt("GUIDE_STATE", 0) == -1 ? -1 : 0); // 已看过引导页（-1）时不再显示
			editor.commit();
			Log.i(TAG, "版本号为0，采用默认引导页");
		} else if (newVer > oldVer) {// 版本号不为0且版本号增加，下载引导页素材
			try {
				if (!loading)
					return;
				loading = false;

				String dataStr = getReqJsonString();

				String rspData = postAndGetRspJsonString(dataStr);

				getGuideImageUrls(rspData);

				loadGuideImages();

				// onFinish needs imgPaths from getGuideImageUrls and the temp-N names from
				// loadGuideImages. An exception in any earlier step skips it, leaving the old
				// guide directory and preferences as they were.
				onFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {// 版本号未增加，采用下发引导页
			SharedPreferences.Editor editor = spf.edit();
			editor.putInt("GUIDE_STATE", spf.getInt("GUIDE_STATE", 1) == -1 ? -1 : 1); // 没有新引导页，已看过的不再显示
			editor.commit();
			Log.i(TAG, "版本号为1，采用下发引导页");
		}
		stopSelf();
	}

	private void onFinish() {
		File guideDir = getDir(Constants.GUIDE_CACHE_DIR_NAME,
				Context.MODE_PRIVATE);
		File guideTempDir = getDir(Constants.GUIDE_CACHE_TEMP,
				Context.MODE_PRIVATE);
		String path = guideDir.getAbsolutePath();

		// The old guide files and directory are removed so the temp directory can be renamed onto
		// the same path.
		FileIOUtil.deleteFiles(guideDir.getAbsolutePath());
		if (guideDir.exists())
			guideDir.delete();
		guideTempDir.renameTo(new File(path));
		SharedPreferences.Editor e = spf.edit();
		e.putInt("size", imgPaths.length);
		e.putInt("GUIDE_STATE", 1);
		// The files now sit under the renamed directory, so each temp-N name is joined to guideDir
		// to give img-N; for example, temp-0 "guide0.png" becomes the full path of guide0.png
		// inside the guide directory.
		for (int i = 0; i < imgPaths.length; i++) {
			String filepath = new File(guideDir, spf.getString("temp-" + i, ""))
					.getAbsolutePath();
			e.putString("img-" + i, filepath);
		}
		e.commit();

		// 下载完成后插入当前版本号
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				VersionDaoImpl dao = new VersionDaoImpl(
						getApplicationContext());
				dao.update(22, newVer);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下载数据包
	 * 
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private void loadGuideImages() throws MalformedURLException, IOException,
			FileNotFoundException {
		SharedPreferences.Editor editor = spf.edit();
		File guideTempDir = getDir(Constants.GUIDE_CACHE_TEMP,
				Context.MODE_PRIVATE);
		for (int i = 0; i < imgPaths.length; i++) {
			URL neturl = new URL(imgPaths[i]);
			InputStream is = neturl.openStream();

			// The local name keeps the URL's extension, so a URL ending in "a.jpg" at index 1 is
			// saved as "guide1.jpg"; a URL with no dot makes lastIndexOf return -1 and substring
			// throw.
			String filename = "guide" + i
					+ imgPaths[i].substring(imgPaths[i].lastIndexOf("."));
			File file = new File(guideTempDir, filename);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			int len;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
			is.close();
			// Only the bare file name is stored; onFinish resolves it against the final directory.
			editor.putString("temp-" + i, filename);
		}
		editor.commit();
	}

	/**
	 * 取出引导页的下载地址
	 * 
	 * @param rspData
	 * @throws JSONException
	 */
	private void getGuideImageUrls(String rspData) throws JSONException {
		JSONObject re = new JSONObject(rspData);
		JSONArray imgs = re.optJSONArray("imgs");
		if (imgs != null) {
			// A reply without an imgs array leaves imgPaths null, and loadGuideImages then throws
			// inside the try in onHandleIntent.
			imgPaths = new String[imgs.length()];
			for (int i = 0; i < imgs.length(); i++) {
				JSONObject json = imgs.optJSONObject(i);
				imgPaths[i] = json.optString("img_path");
			}
		}
	}

	/**
	 * 发送 和 接收 返回结果
	 * 
	 * @param dataStr
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	private String postAndGetRspJsonString(String dataStr)
			throws UnsupportedEncodingException, IOException {
		String url = (getResources()).getString(R.string.accessLink)
				+ (getResources()).getString(R.string.INTERFACE_GUIDE);
		// The JSON request is Base64-encoded, then URL-encoded as UTF-8, and appended straight
		// onto the guide endpoint URL.
		String rspData = ProtocolBase
				.getDataByReqServer(url
						+ URLEncoder.encode(
								StringUtils.encodeBase64(dataStr.getBytes()),
								"utf-8"));
		return rspData;
	}

	/**
	 * 获取 引导页请求JSON 信息
	 * 
	 * @throws JSONException
	 */
	private String getReqJsonString() throws JSONException {
		JSONObject reqJsonObject = new JSONObject();
		// keyvalue is the MD5 of the site id followed by the SECKEY resource; site_id parses the
		// same id as an integer, so a non-numeric resource throws NumberFormatException.
		reqJsonObject.putOpt(
				"keyvalue",
				Encry.md5s((getResources()).getString(R.string.siteId)
						+ (getResources()).getString(R.string.SECKEY)));
		reqJsonObject.putOpt("site_id",
				Integer.parseInt((getResources()).getString(R.string.siteId)));
		String dataStr = reqJsonObject.toString();
		return dataStr;
	}

}
