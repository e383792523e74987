/*
 * Shows Sina and Tencent share buttons. Each tap creates a new helper for that service and checks
 * its access token. A valid token opens ShareToWeiboActivity at once; otherwise the helper's
 * authorize flow runs first, and its success callback opens the same screen. shareToWeibo passes
 * the type, the content and the path argument as picUrl, then finishes the host activity.
 * onActivityResult forwards results to whichever helpers exist so their authorize flows can
 * complete.
 */
package cn.dravetra.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.dravetra.util.weibo.IWeiboHelper;
import cn.dravetra.util.weibo.SinaWeiboHelper;
import cn.dravetra.util.weibo.TencentWeiboHelper;
import cn.oblatec.R;

public class ShareToWeiboFragment extends Fragment implements View.OnClickListener {
	private String title;
	private String content;
	private String path;
	private String url;
	/**
	 * Each helper is recreated on every tap of its button and stays null until that button is
	 * first tapped.
	 */
	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = this.getArguments();
		title = bundle.getString("title");
		content = bundle.getString("content");
		path = bundle.getString("path");
		url = bundle.getString("url");

		View view = this.getView();
		view.findViewById(R.id.share_weibo_sina).setOnClickListener(this);
		view.findViewById(R.id.share_weibo_tencent).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_to_weibo,
				container, false);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weibo_sina:
			mSinaWeiboHelper = new SinaWeiboHelper(getActivity());
			if (check("sina")) {
				shareToSinaWeibo();
			} else {
				gotoSinaAuthorize();
			}
			break;
		case R.id.share_weibo_tencent:
			mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
			if (check("tencent")) {
				shareToTencentWeibo();
			} else {
				gotoTencentAuthorize();
			}
			break;
		}

	}

	private void gotoSinaAuthorize() {
		mSinaWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {

			@Override
			public void onSuccess() {
				shareToSinaWeibo();
				Toast.makeText(getActivity(),
						mSinaWeiboHelper.getName() + "  授权成功",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFail(String message) {
				Toast.makeText(getActivity(), "授权失败：" + message,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private void gotoTencentAuthorize() {
		mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {

			@Override
			public void onSuccess() {
				shareToTencentWeibo();
				Toast.makeText(getActivity(),
						mTencentWeiboHelper.getName() + "  授权成功",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFail(String message) {
				Toast.makeText(getActivity(), "授权失败：" + message,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private boolean check(String weibo) {
		// Any value other than "sina" reads the Tencent helper, so callers must have just created
		// the matching helper.
		return "sina".equals(weibo) ? mSinaWeiboHelper.isAccessTokenValid()
				: mTencentWeiboHelper.isAccessTokenValid();
	}
	
	private void shareToTencentWeibo(){
		shareToWeibo("tencent");
	}

	private void shareToWeibo(String weibo) {
		Intent i = new Intent(getActivity(), ShareToWeiboActivity.class);
		i.putExtra("type", weibo);
		i.putExtra("content", content);
		i.putExtra("picUrl", path);
		// The request code is parsed from the SEND_WEIBO string resource, which must hold a
		// decimal integer.
		this.startActivityForResult(i, Integer.parseInt(getResources()
				.getString(R.string.SEND_WEIBO)));
		this.getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		// The host activity closes right after launching, and the slide animation is applied to
		// the transition.
		this.getActivity().finish();
	}

	private void shareToSinaWeibo(){
		shareToWeibo("sina");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each non-null helper receives every result, whatever its request code.
		if (mSinaWeiboHelper != null) {
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		if (mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
	}

}
