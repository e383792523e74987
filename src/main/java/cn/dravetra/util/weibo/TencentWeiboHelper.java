package cn.dravetra.util.weibo;

import android.app.Activity;

/**
 * 腾讯微博授权与发布
 */
public class TencentWeiboHelper extends BaseWeiboHelper {

	public TencentWeiboHelper(Activity activity) {
		super(activity, "tencent");
	}
}
