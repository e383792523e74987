/*
 * Hosts the goods screen as a sliding-menu activity, with a GoodsContentFragment in the content
 * frame and a GoodsMenuFragment in the menu frame behind it. The menu fragment reports category
 * loading through the listener interface this activity implements. The activity forwards those
 * calls to the content fragment: onLoading adds its loading view, and onLoaded builds its category
 * list. A PushReceiver is registered while the activity is started and unregistered when it stops.
 */
package cn.dravetra.ui.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import cn.dravetra.PushReceiver;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.norvevik.component.LoadingUI;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class GoodsIndexActivity2 extends SlidingFragmentActivity implements GoodsMenuFragment.OnProductCatLoadingStateChangedListener {

	private SlidingMenu sm;
	private SharedPreferences settings;

	private GoodsContentFragment content;
	AppMainActivity main;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getParent() is null when the activity is not embedded, and a parent of another type
		// throws ClassCastException here.
		main = (AppMainActivity) getParent();
		settings = getSharedPreferences(Constants.context.getResources().getString(R.string.appName) + "settingInfos",
				MODE_PRIVATE);
		settings.edit().putInt("proListStyle", 1).commit();// 重置商品列表样式
		pushReciver = new PushReceiver(this);

		initActivity();
	}

	/**
	 * Returns false when there is no active network; otherwise returns the active network's
	 * isAvailable result.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * The push receiver listens for broadcasts whose action is this class's full name. It is
	 * registered here and unregistered in onStop, so it is active only between the two.
	 */
	@Override
	protected void onStart() {
		// 显示推送来的通知
		registerReceiver(pushReciver, new IntentFilter(this.getClass().getName()));
		super.onStart();
	}

	@Override
	protected void onStop() {
		this.unregisterReceiver(pushReciver);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this runs only when one was set.
		if (connectionReceiver != null) {
			this.unregisterReceiver(connectionReceiver);
		}

		super.onDestroy();
	}

	protected PushReceiver pushReciver;
	BroadcastReceiver connectionReceiver;
	LoadingUI loadingUI;

	private void initActivity() {
		// Both layouts are set before commit so that the content_frame and menu_frame ids exist
		// when the replacements run.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		setContentView(R.layout.content_frame);
		content = new GoodsContentFragment();
		t.replace(R.id.content_frame, content);
		setBehindContentView(R.layout.menu_frame);
		t.replace(R.id.menu_frame, new GoodsMenuFragment());
		t.commit();

		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A fade of 0 and a behind scroll scale of 0 keep the menu fully visible and still while
		// the content slides over it.
		sm.setFadeDegree(0f);
		sm.setTouchModeAbove(1);
		sm.setBehindScrollScale(0.0f);

	}

	public SlidingMenu getMenu() {
		return sm;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu and consumes the key. With the menu closed, it returns false
		// without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sm != null && sm.isMenuShowing()) {
				sm.toggle(true);
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoading() {
		// content is assigned in initActivity during onCreate, before the menu fragment's
		// onCreateView can call this method.
		content.AddLoading();
	}

	@Override
	public void onLoaded() {
		content.initCatList();
	}
}
