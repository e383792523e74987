/*
 * Receives callbacks from the WeChat open SDK and shares its state with the app through static
 * fields in Constants. On create, it marks the launch as coming from WeChat, keeps the intent
 * extras, and passes the intent to the shared API object, which calls back onReq or onResp. onReq
 * records the request transaction, fills screen and device values, shows the start layout and
 * opens the main activity from a new thread. onResp clears the WeChat flags and, after a
 * successful goods share, may show a share-success screen while a stored promotion is within its
 * time window.
 */
package cn.oblatec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.share.ShareSuccActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.norvevik.component.LKPullMenu.Size;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity
  extends Activity
  implements IWXAPIEventHandler
{
  /**
   * Task started on a separate thread in onReq; it only opens the main activity.
   */
  Runnable updateThread;
  /**
   * Extras of the launching intent, saved in onCreate so that onReq can rebuild the WeChat request
   * from them.
   */
  private Bundle bundle;
  private Thread thread;
  
  public WXEntryActivity()
  {
    this.updateThread = new Runnable()
    {
      public void run()
      {
        WXEntryActivity.this.jumpToMainActivity();
      }
    };
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Asks for a window with no title bar and locks the screen to portrait.
    requestWindowFeature(1);
    setRequestedOrientation(1);
    try
    {
      Constants.isFromWX = true;
      Log.e("WXEntryActivity", "onCreate");
      this.bundle = getIntent().getExtras();
      // Any exception here is only printed, so the activity stays open with no content.
      regWXApp();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void regWXApp()
  {
    // The API object is created once and then reused from the static field on later launches.
    if (Constants.api == null) {
      Constants.api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
    }
    // handleIntent dispatches to onReq or onResp on this activity.
    Constants.api.handleIntent(getIntent().putExtra("WeiXinFrom", "WXEntryActivity"), this);
  }
  
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Later calls to getIntent return the new intent; this relies on Constants.api having been set
    // by an earlier onCreate.
    setIntent(intent);
    Constants.api.handleIntent(intent, this);
  }
  
  private void initConstant()
  {
    Display display = getWindowManager().getDefaultDisplay();
    Constants.SCREEN_HEIGHT = display.getHeight();
    Constants.SCREEN_WIDTH = display.getWidth();
    Constants.SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    // If no member id is stored, USER_ID is 0.
    Constants.USER_ID = getSharedPreferences(Constants.MEMBER_KEY, 0).getInt("id", 0);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    Constants.SCREEN_HEIGHT = dm.heightPixels;
    Constants.SCREEN_WIDTH = dm.widthPixels;
    Constants.DENSITY = dm.density;
    // The size in dp is rounded to the nearest whole number; for example, 1080 px at density 3.0
    // gives 360.5, which becomes 360.
    Constants.WINSIZE_DP = new Size((int) (dm.widthPixels / dm.density + 0.5f), (int) (dm.heightPixels / dm.density + 0.5f));
    Constants.WINSIZE_PX = new Size(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
    
    initMacAddress();
  }
  
  private void initMacAddress()
  {
    WifiManager wifi = (WifiManager)getSystemService("wifi");
    WifiInfo info = wifi.getConnectionInfo();
    Constants.MAC_ADDRESS = info.getMacAddress();
  }
  
  private void jumpToMainActivity()
  {
    try
    {
      startActivity(new Intent(this, AppMainActivity.class));
      // The activity finishes so that going back does not return to this screen.
      finish();
    }
    catch (Exception e)
    {
      Log.e("norvevik", e.getMessage());
    }
  }
  
  public void onReq(BaseReq arg0)
  {
    Log.e("WXEntryActivity", "onReq");
    Constants.isreq = true;
    Constants.isFromWX = true;
    // The request is rebuilt from the extras saved in onCreate, not from arg0.
    GetMessageFromWX.Req req = new GetMessageFromWX.Req(this.bundle);
    Constants.weixin_transaction = req.transaction;
    
    initConstant();
    setContentView(R.layout.start);
    this.thread = new Thread(this.updateThread);
    this.thread.start();
  }
  
  public void onResp(BaseResp arg0)
  {
    int result = 0;
    Constants.isFromWX = false;
    
    Constants.isreq = false;
    // Only errCode 0 (success) triggers the promotion check; other codes go straight to the reset
    // below.
    switch (arg0.errCode)
    {
    case 0: 
      if (Constants.IS_SHARE_GOODS) {
        checkPriActivity();
      }
      break;
    }
    // The flag is cleared for every response, so a later response cannot reopen the share screen.
    Constants.IS_SHARE_GOODS = false;
    // The activity closes only when the response carries a non-empty transaction.
    if ((arg0.transaction != null) && (arg0.transaction.length() > 0)) {
      finish();
    }
    Log.e("WXEntryActivity", "onResp:" + result);
  }
  
  private void checkPriActivity()
  {
    try
    {
      String publicSettingsName = getString(R.string.appName) + "settingInfos";
      SharedPreferences p1 = getSharedPreferences(publicSettingsName, 0);
      String priActivity2 = p1.getString("priActivity2", "");
      if (priActivity2 != "")
      {
        JSONObject priJSON = new JSONObject(priActivity2);
        // The times are stored in seconds; for example, a starttime of 1700 becomes 1700000 ms,
        // with the product computed as a long.
        long starttime = priJSON.getInt("starttime") * 1000L;
        long endtime = priJSON.getInt("endtime") * 1000L;
        
        long currentTime = System.currentTimeMillis();
        // Both bounds are strict, so a current time equal to starttime or endtime shows nothing.
        if ((currentTime < endtime) && (currentTime > starttime))
        {
          Intent intent = new Intent(this, ShareSuccActivity.class);
          intent.putExtra("priActivity", priActivity2);
          startActivityForResult(intent, 102);
        }
      }
    }
    catch (Exception e)
    {
      // Malformed JSON or a missing key ends up here, and no screen is shown.
      e.printStackTrace();
    }
  }
}
