/*
 * Starts AwfsPushService whenever this receiver gets a broadcast, whatever the intent's action.
 */
package cn.dravetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dravetra.service.push.AwfsPushService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, AwfsPushService.class);
		context.startService(service);
	}

}
