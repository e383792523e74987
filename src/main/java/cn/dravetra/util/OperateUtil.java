/*
 * Static helpers that pass dial, SMS and email actions to other apps via Intents on the given
 * Context, hide the soft keyboard, and ensure the temp folder exists.
 */
package cn.dravetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import cn.oblatec.R;

import java.io.File;

public class OperateUtil{
	/**
	 * @category 打电话
	 * @param number 电话号码
	 * */
	public static void ringUp(String number,Context context){
       Uri uri=Uri.parse("tel:"+number);
       // ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
       // call.
       Intent it=new Intent(Intent.ACTION_DIAL,uri);
       context.startActivity(it);
    }
	/**
	 * @category 发短信
	 * @param number 电话号码
	 * */
	public static void sendSms(String number,String content,Context context){
		Uri smsToUri = Uri.parse("smsto:"+number);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		// The sms_body extra pre-fills the message text in the messaging app.
		mIntent.putExtra("sms_body", content);
		context.startActivity(mIntent);
	}
	/**
	 * @category 发邮件
	 * @param email 邮箱
	 * @param content 内容
	 * */
	public static void sendEmail(String email,String content,Context context){
		Uri mailToUri = Uri.parse("mailto:"+email);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, mailToUri);
		mIntent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(mIntent);
	}

    public static void goToBrowser(String url,Context context,boolean showBottom) {
    }
    /**
	 * @category 隐藏软键盘
	 * @param activity Activity
	 * */
	public static void hideKeyboard(Activity activity){
		InputMethodManager imm = (InputMethodManager)activity. 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is nothing to hide, and getWindowToken would throw on null.
		if (activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().
					getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public static void sureTempPath(){
		// Joined without a separator, so one part must carry the slash; Constants.context must be
		// set first.
		File tempPath = new File(Constants.SDCARD_PATH+
				Constants.context.getResources().getString(R.string.PATH_TEMP));
		// mkdirs also creates missing parent folders.
		if (!tempPath.exists())
			tempPath.mkdirs();
	}
}
