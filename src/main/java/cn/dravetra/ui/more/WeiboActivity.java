/*
 * A settings screen that links or unlinks two weibo accounts with slide switches. onCreate finds
 * the views, builds one helper per service, attaches listeners, then syncs each switch and its
 * label to whether that helper holds a valid access token. Sliding a switch on starts the helper's
 * authorize flow, whose callbacks resync the screen and show a toast. Sliding it off clears the
 * helper and resyncs. Activity results go to both helpers.
 */
package cn.dravetra.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.util.weibo.IWeiboHelper;
import cn.dravetra.util.weibo.SinaWeiboHelper;
import cn.dravetra.util.weibo.TencentWeiboHelper;
import cn.oblatec.R;

public class WeiboActivity extends BaseActivity {

	private SlideButton mSinaButton;
	private TencentSlideButton mTentcentButton;
	private TextView mSinaText;
	private TextView mTencentText;

	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_weibo);

		mSinaButton = (SlideButton) findViewById(R.id.sidebutton);
		mTentcentButton = (TencentSlideButton) findViewById(R.id.tencentsidebutton);
		mSinaText = (TextView) findViewById(R.id.sinaText);
		mTencentText = (TextView) findViewById(R.id.tencentTxet);

		// The helpers must exist before intView, which reads their token state right away.
		mSinaWeiboHelper = new SinaWeiboHelper(this);
		mTencentWeiboHelper = new TencentWeiboHelper(this);

		setListeners();
		intView();
	}

	private void setListeners() {

		findViewById(R.id.top_return_Button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mSinaButton
				.SetOnChangedListener(new OnChangedListener() {

					@Override
					public void OnChanged(boolean CheckState) {
						// The switch position is only a request here; the fresh methods later set
						// it back to match the actual token state.
						if (CheckState) {

							mSinaWeiboHelper
									.authorize(new IWeiboHelper.WeiboListener() {

										@Override
										public void onSuccess() {
											// Refreshing on both success and failure keeps the
											// switch from staying on after an authorization that
											// failed.
											freshSina();
											Toast.makeText(
													getActivity(),
													mSinaWeiboHelper.getName()
															+ "  授权成功!",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onFail(String err) {
											freshSina();
											Toast.makeText(getActivity(),
													"授权失败  " + err,
													Toast.LENGTH_SHORT).show();
										}
									});
						} else {
							// After clear, freshSina finds no valid token and resets the switch
							// and the default label.
							mSinaWeiboHelper.clear();
							freshSina();
						}
					}
				});
		mTentcentButton
				.SetOnChangedListener(new OnChangedListener() {

					@Override
					public void OnChanged(boolean CheckState) {
						if (CheckState) {
							mTencentWeiboHelper
									.authorize(new IWeiboHelper.WeiboListener() {

										@Override
										public void onSuccess() {
											freshTcent();
											Toast.makeText(
													getActivity(),
													mTencentWeiboHelper
															.getName()
															+ "  授权成功!",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onFail(String err) {
											freshTcent();
											Toast.makeText(getActivity(),
													"授权失败  " + err,
													Toast.LENGTH_SHORT).show();
										}
									});
						} else {
							mTencentWeiboHelper.clear();
							freshTcent();
						}
					}
				});

	}

	private Activity getActivity() {
		return this;
	}

	private void freshSina() {
		if (!mSinaWeiboHelper.isAccessTokenValid()) {
			mSinaButton.setState(false);
			mSinaText.setText(R.string.sina_weibo);

		} else {
			mSinaButton.setState(true);
			String name = mSinaWeiboHelper.getName();
			// Long names are cut to 10 characters plus "...", so a 14-character name shows as 13
			// characters. This requires getName to be non-null whenever the token is valid.
			if (name.length() > 10) {
				name = name.subSequence(0, 10) + "...";
			}
			mSinaText.setText(name);
		}
	}

	private void freshTcent() {
		// This mirrors freshSina for the Tencent helper, with the same 10-character cut.
		if (!mTencentWeiboHelper.isAccessTokenValid()) {
			mTentcentButton.setState(false);
			mTencentText.setText(R.string.tencent_weibo);

		} else {
			mTentcentButton.setState(true);
			String name = mTencentWeiboHelper.getName();
			if (name.length() > 10) {
				name = name.subSequence(0, 10) + "...";
			}
			mTencentText.setText(name);
		}
	}

	private void intView() {

		// Syncing both services on start shows accounts already authorized in an earlier session
		// without any user action.
		freshSina();
		freshTcent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to both helpers, so each one also receives results that come from
		// the other's flow.
		mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
	}
	@Override
	public void finish() {
		super.finish();
		// Overriding finish gives the return button and the back key the same slide-out animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back sets RESULT_OK and returns false, so the key is reported as not consumed. Other
		// keys get the default handling.
		setResult(Activity.RESULT_OK, null);
		finish();
		return false;
	}
}
