package cn.dravetra.ui.browser;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.util.AppUtil;
import cn.oblatec.R;

/**
 * 应用内网页浏览（首页广告、扫描得到的网址）
 */
public class BrowserActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.browser);

		findViewById(R.id.top_return_Button).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.app_top_TextView);
		webView = (WebView) findViewById(R.id.browser_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppUtil.addLoading(BrowserActivity.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				AppUtil.removeLoading(BrowserActivity.this);
				titleView.setText(view.getTitle());
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		}
	}

	// 返回键先回退网页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
