/*
 * Splash screen that fills global values in Constants from stored member data and the display
 * metrics, registers the WeChat API once, and then chooses the next screen. A notification launch
 * is handed to PushMsgHandler after 1800 ms, the no_guide extra opens AppMainActivity at once, and
 * any other start waits 2000 ms, then goes to the guide pages or the main screen depending on the
 * stored guide state.
 */
package cn.dravetra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.norvevik.component.LKPullMenu.Size;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 启动画面，两秒后链接主页面，首次链接引导页面之后链接主页。
 */
public class StartActivity extends Activity {
    public static final String EXTRA_NO_GUIDE = "no_guide";  // 为true时跳过引导页直接进入主页

    /**
     * Posted with a 2000 ms delay for a normal start.
     */
    Runnable updateThread = new Runnable() {

        public void run() {
            jumpToMainActivity();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 强制垂直显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature above must run before setContentView here, or the window feature
        // cannot be applied.
        try {
            setContentView(R.layout.start);
            //初始化一些参数
            initConstant();
            regWXApp();
            // 如果是通知中断过来的，交给推送处理器跳转到相应界面
            boolean isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
            if (isFromNotification) {
                Handler mhHandler = new PushMsgHandler(StartActivity.this);
                // The handler gets this Activity as its context; on the notification path it opens
                // the target screen and finishes this one.
                mhHandler.sendMessageDelayed(mhHandler.obtainMessage(0, getIntent()), 1800);
            }
            else {
                // 启动时不开启引导页
                boolean recreate = getIntent().getBooleanExtra(EXTRA_NO_GUIDE,
                        false);
                if (recreate) {
                    // Posted rather than run directly, so the jump happens after onCreate returns.
                    new Handler().post(new Runnable() {
                        public void run() {
                            // 直接启动主页
                            Intent intent = new Intent(StartActivity.this,
                                    AppMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    // 延时后跳转引导页或主页
                    new Handler().postDelayed(updateThread, 2000);
                }
            }
        } catch (Exception e) {
            // Any failure in setup is only logged, so the splash stays on screen with no scheduled
            // jump.
            Log.e(getResources().getString(R.string.TAG), e.getMessage());
        }
    }

    /*
     * 链接到MainActivity
     */
    private void jumpToMainActivity() {
        // 寻找引导页状态和引导页的总页数
        SharedPreferences spf = getSharedPreferences(Constants.GUIDE_PREFERENCE, 0);
        // Example: state 0 with a positive size opens GuidePageActivity, while state -1 or a size
        // of 0 goes straight to AppMainActivity.
        int state = spf.getInt("GUIDE_STATE", 0);
        int size = spf.getInt("size", Constants.DEFAULT_PAGE);
        // 跳转页面
        Intent intentNext;
        if (state == -1 || size <= 0) { // -1 表示已经在引导页过
            intentNext = new Intent(this, AppMainActivity.class);
        } else {
            System.out.println("跳到引导页");
            intentNext = new Intent(this, GuidePageActivity.class);
        }

        startActivity(intentNext);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        finish();
    }

    //向微信注册应用
    private void regWXApp(){
        String appIdString = getResources().getString(R.string.wx_app_id);
        // 尚未创建时才创建并注册
        if (Constants.api == null) {
            Constants.api = WXAPIFactory.createWXAPI(this, appIdString, true);
            Constants.api.registerApp(appIdString);
        }
    }
    /*
     * 初始化一些变量
     */
    private void initConstant() {
        //user_id
        SharedPreferences member=getSharedPreferences(Constants.MEMBER_KEY, 0); //user_id
        // 0 is stored when no member id exists; other code treats USER_ID > 0 as logged in.
        Constants.USER_ID= member.getInt("id", 0);
        //user_name
        Constants.USER_NAME= member.getString("name", "");
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.SCREEN_HEIGHT = dm.heightPixels; //屏幕高度
        Constants.SCREEN_WIDTH = dm.widthPixels;  //屏幕宽度
        Constants.DENSITY = dm.density;
        // Converts pixels to dp, rounding to nearest by adding 0.5 before truncation: 1080 px at
        // density 2.75 is 392.7, plus 0.5 gives 393.
        Constants.WINSIZE_DP = new Size(
                (int) (dm.widthPixels / dm.density + 0.5f), (int) (dm.heightPixels / dm.density + 0.5f));
        Constants.WINSIZE_PX = new Size(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
    }
}
