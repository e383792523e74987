/*
 * Wraps each received broadcast Intent as the object of a message with code 0 and hands it to the
 * PushMsgHandler built from the constructor's Context, which processes it later.
 */
package cn.dravetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class PushReceiver extends BroadcastReceiver {
    Handler mHandler;

    public PushReceiver(Context context) {
        mHandler = new PushMsgHandler(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg = mHandler.obtainMessage(0, intent);
        mHandler.sendMessage(msg);
    }
}
