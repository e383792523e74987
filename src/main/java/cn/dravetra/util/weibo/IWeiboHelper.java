package cn.dravetra.util.weibo;

import android.content.Intent;

/**
 * 微博授权与发布（新浪、腾讯）
 */
public interface IWeiboHelper {

	/** 授权、发布的结果，在界面线程回调；onFail 的参数："2" 授权过期，"3" 重复发布，其他为一般失败 */
	public interface WeiboListener {
		void onSuccess();

		void onFail(String err);
	}

	/** 授权，成功后保存令牌、用户名和 openid */
	void authorize(WeiboListener listener);

	/** 在 onActivityResult 里转给助手 */
	void authorizeCallback(int requestCode, int resultCode, Intent data);

	/** 已授权且未过期 */
	boolean isAccessTokenValid();

	/** 取消授权 */
	void clear();

	/** 微博用户名，未授权时为空串 */
	String getName();

	String getOpenID();

	void publishText(String content, WeiboListener listener);

	void publishImage(String content, String picPath, WeiboListener listener);
}
