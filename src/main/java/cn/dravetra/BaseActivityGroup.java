/*
 * Activity-group counterpart of BaseActivity's push handling: a PushReceiver is built in onCreate
 * and registered only between onStart and onStop, filtered on this class's own name.
 */
package cn.dravetra;

import android.app.ActivityGroup;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseActivityGroup extends ActivityGroup {
	private PushReceiver pushReceiver;

	protected void onCreate(Bundle savedInstanceState) {
		pushReceiver = new PushReceiver(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		unregisterReceiver(pushReceiver);
		super.onStop();
	}

	@Override
	protected void onStart() {
		registerReceiver(pushReceiver, new IntentFilter(this.getClass()
				.getName()));
		super.onStart();
	}
}
