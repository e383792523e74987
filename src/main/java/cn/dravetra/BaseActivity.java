/*
 * Common base for the app's screens. Each subclass registers a receiver for the shared exit action
 * in onCreate, so one broadcast can close every open screen. While started, it also listens for a
 * PushReceiver broadcast whose action is its own class name. Registration is paired by lifecycle:
 * the exit receiver lives from onCreate to onDestroy, and the push receiver from onStart to
 * onStop. Slide transitions are applied on forward navigation and on finish.
 */
package cn.dravetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.dravetra.ui.AppMainActivity;
import cn.oblatec.R;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Action the exit receiver is registered for in onCreate; sending it finishes every screen
	 * built on this class.
	 */
	protected String action = "cn.app.exit.broadcast";
	protected String actionList = "ListActivityOut";
	public ExitAllBroadCast exitAllBroadCast;
	public JMPReceiver jMPReceiver;
    protected PushReceiver pushReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitAllBroadCast = new ExitAllBroadCast();
		jMPReceiver = new JMPReceiver();
		pushReciver=new PushReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			registerReceiver(exitAllBroadCast , intentFilter);
			System.out.println("Activity Name："+this.getClass().getName());
			Log.e("Base", this.getClass().getName()+"");
	}

	/**
	 * 判断是否有可用的网络连接
	 * 
	 * @return Flase：无可用网络
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo yields null when no network is active, which is reported as
		// unavailable.
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * 用户退出全部Acitivity时，接收的广播
	 * 
	 */
	public class ExitAllBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseActivity.this.finish();
		}
	}

	private class JMPReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseActivity.this.finish();
		}
	}

	@Override
	protected void onStart() {
		// The filter action is the concrete subclass name, so such a broadcast reaches only
		// started screens of that exact class.
		registerReceiver(pushReciver, new IntentFilter(this.getClass().getName()));
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(pushReciver);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitAllBroadCast);
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		if (intent != null) {
			boolean isFromNotification = intent.getBooleanExtra(
					"isFromNotification", false);
			// When this screen was launched from a notification, the main screen is started before
			// this one closes, so going back leads there.
			if (isFromNotification) {
				Intent appmainIntent = new Intent(this, AppMainActivity.class);
				startActivity(appmainIntent);
			}
		}
		super.onBackPressed();
	}
	

	   
	@Override  
    public void startActivityForResult (Intent intent, int requestCode) {   
        super.startActivityForResult(intent, requestCode);  
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);  
    }   
   
    @Override  
    public void finish() {   
        super.finish();   
        // The transition is set after super.finish(), giving the reverse slide of the one used in
        // startActivityForResult.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);   
    }   
}
