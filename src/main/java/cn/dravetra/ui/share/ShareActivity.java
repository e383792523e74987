package cn.dravetra.ui.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import cn.dravetra.BaseActivity;
import cn.oblatec.R;

/**
 * 分享方式选择页面：微博、微信、短信
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.share);
		findViewById(R.id.share_cancel_btn).setOnClickListener(this);

		Intent intent = getIntent();
		// 分享内容，各分享页从参数中读取
		Bundle args = new Bundle();
		args.putString("title", intent.getStringExtra("title"));
		args.putString("content", intent.getStringExtra("content"));
		args.putString("url", intent.getStringExtra("url"));
		args.putString("path", intent.getStringExtra("path"));

		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (intent.getBooleanExtra("weibo_share", false)) {
				addFragment(ft, R.id.share_weibo_layout, new ShareToWeiboFragment(), args);
			}
			if (intent.getBooleanExtra("weixin_share", false)) {
				addFragment(ft, R.id.share_weixin_layout, new ShareToWeixinFragment(), args);
			}
			addFragment(ft, R.id.share_sms_layout, new ShareToSMSFragment(), args);
			ft.commit();
		}
	}

	private void addFragment(FragmentTransaction ft, int containerId, Fragment fragment, Bundle args) {
		fragment.setArguments(args);
		ft.add(containerId, fragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
