/*
 * 替身：微信 SDK 的日志类 com.tencent.mm.sdk.platformtools.Log，转给 android.util.Log。
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
