package cn.dravetra.util.weibo;

import android.app.Activity;

/**
 * 新浪微博授权与发布
 */
public class SinaWeiboHelper extends BaseWeiboHelper {

	public SinaWeiboHelper(Activity activity) {
		super(activity, "sina");
	}
}
