package cn.dravetra.ui.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.oblatec.R;

import java.util.HashMap;

/**
 * 版本更新与评分：升级信息（promotion：promote_ver、url、remark）和评分信息（grade：grade_ver、url）
 * 来自心跳；传入为空时读取心跳保存在 settingInfos 中的值
 */
public class UpdateManager {

	private static final String TAG = "UpdateManager";

	private Activity mContext;
	private HashMap<String, String> promotion;
	private HashMap<String, String> grade;
	private SharedPreferences settings;

	public UpdateManager(Activity context, HashMap<String, String> promotion, HashMap<String, String> grade) {
		mContext = context;
		settings = context.getSharedPreferences(context.getResources().getString(R.string.appName) + "settingInfos",
				Context.MODE_PRIVATE);
		this.promotion = promotion;
		this.grade = grade;
		if (this.promotion == null && settings.getString("promote_url", "").length() > 0) {
			this.promotion = new HashMap<String, String>();
			this.promotion.put("promote_ver", settings.getString("promote_ver", ""));
			this.promotion.put("url", settings.getString("promote_url", ""));
			this.promotion.put("remark", settings.getString("promote_remark", ""));
		}
		if (this.grade == null && settings.getString("grade_url", "").length() > 0) {
			this.grade = new HashMap<String, String>();
			this.grade.put("grade_ver", settings.getString("grade_ver", ""));
			this.grade.put("url", settings.getString("grade_url", ""));
		}
	}

	/**
	 * 服务器上的版本号是否比当前应用的 versionCode 新
	 */
	public boolean hasNewVersion() {
		if (promotion == null || !isNotEmpty(promotion.get("url"))) {
			return false;
		}
		try {
			int newVer = Integer.parseInt(promotion.get("promote_ver").trim());
			int curVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			return newVer > curVer;
		} catch (NumberFormatException e) {
			Log.e(TAG, "版本号错误：" + promotion.get("promote_ver"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 提示有新版本，确定后打开下载地址
	 */
	public void showNoticeDialog() {
		String remark = promotion.get("remark");
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage(isNotEmpty(remark) ? remark : "有新版本，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openUrl(promotion.get("url"));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	public boolean isMarkUrlAvailable() {
		return grade != null && isNotEmpty(grade.get("url"));
	}

	public String getMarkUrl() {
		return isMarkUrlAvailable() ? grade.get("url") : "";
	}

	/**
	 * 有新版本时提示更新；否则评分信息有新版本时提示评分（同一评分版本只提示一次）
	 */
	public void updateOrMarkIfNeeded() {
		if (hasNewVersion()) {
			showNoticeDialog();
		} else if (isMarkUrlAvailable()) {
			String gradeVer = grade.get("grade_ver");
			if (gradeVer == null || gradeVer.equals(settings.getString("mark_ver", ""))) {
				return;
			}
			settings.edit().putString("mark_ver", gradeVer).commit();
			new AlertDialog.Builder(mContext)
					.setTitle("为我评分")
					.setMessage("喜欢我们的应用吗？去给我们评个分吧！")
					.setPositiveButton("去评分", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							openUrl(getMarkUrl());
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		}
	}

	private void openUrl(String url) {
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e(TAG, "无法打开：" + url);
		}
	}

	private static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}
}
