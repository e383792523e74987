package cn.dravetra.util.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weibo.stub.WeiboServer;

/**
 * 新浪、腾讯微博助手的公共部分：令牌、到期时间、用户名、openid 存在 SharedPreferences（"weibo_" + 站点）
 */
abstract class BaseWeiboHelper implements IWeiboHelper {

	private Activity activity;
	private SharedPreferences sp;
	private WeiboServer server;

	BaseWeiboHelper(Activity activity, String site) {
		this.activity = activity;
		this.sp = activity.getSharedPreferences("weibo_" + site, Context.MODE_PRIVATE);
		this.server = WeiboServer.get(site);
	}

	@Override
	public void authorize(WeiboListener listener) {
		WeiboServer.Token token = server.authorize();
		sp.edit().putString("token", token.accessToken)
				.putLong("expires_time", System.currentTimeMillis() + token.expiresIn * 1000)
				.putString("name", token.name)
				.putString("openid", token.openId).commit();
		callback(listener, WeiboServer.OK);
	}

	@Override
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// 授权在 authorize 里即时完成，没有要接收的结果
	}

	@Override
	public boolean isAccessTokenValid() {
		return !TextUtils.isEmpty(sp.getString("token", null))
				&& System.currentTimeMillis() < sp.getLong("expires_time", 0);
	}

	@Override
	public void clear() {
		sp.edit().clear().commit();
	}

	@Override
	public String getName() {
		return sp.getString("name", "");
	}

	@Override
	public String getOpenID() {
		return sp.getString("openid", "");
	}

	@Override
	public void publishText(String content, WeiboListener listener) {
		publishImage(content, null, listener);
	}

	@Override
	public void publishImage(String content, String picPath, WeiboListener listener) {
		callback(listener, server.publish(sp.getString("token", null), content, picPath));
	}

	// 服务的错误码与 onFail 的约定相同（2 过期，3 重复）
	private void callback(final WeiboListener listener, final int ret) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ret == WeiboServer.OK) {
					listener.onSuccess();
				} else {
					listener.onFail(String.valueOf(ret));
				}
			}
		});
	}
}
