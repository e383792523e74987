/*
 * Hosts the app's main screen, a bottom RadioGroup of up to five tabs that drives a TabHost of
 * child activities, and also runs stay-time and browsing statistics. onCreate registers exit and
 * update receivers, builds one RadioButton and one matching tab for each non-empty tab label, and
 * selects the first tab; onCheckedChanged then switches the TabHost and restyles the buttons. A
 * background runnable uploads logged data if the last stay record is from an earlier day, and then
 * posts to the UI handler, which clears the tables and starts stay-time recording. The back key
 * asks for confirmation, saves the stay time, clears shared statics and broadcasts the exit action
 * that finishes this activity. The update broadcast calls callServer, which starts the guide
 * service, checks for upgrades and downloads a promotion image.
 */
package cn.dravetra.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import cn.dravetra.PushReceiver;
import cn.dravetra.StartActivity;
import cn.dravetra.common.FileIOUtil;
import cn.dravetra.common.FileLog;
import cn.dravetra.common.Http;
import cn.dravetra.common.ImageDispose;
import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.daoimpl.AdScanDaoImpl;
import cn.dravetra.dataaccess.daoimpl.CatScanDaoImpl;
import cn.dravetra.dataaccess.daoimpl.GoodsScanDaoImpl;
import cn.dravetra.dataaccess.daoimpl.MsgPushDaoImpl;
import cn.dravetra.dataaccess.daoimpl.StayTimeDaoImpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyApnsBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.start.ApnsServiceImpl;
import cn.dravetra.ui.goods.GoodsIndexActivity2;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.more.MoreIndexActivity;
import cn.dravetra.ui.shopcar.ShopCarIndexActivity;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.dravetra.ui.upgrade.UpdateManager;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.LocationKeeper;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主控容器
 **/
public class AppMainActivity extends TabActivity implements OnCheckedChangeListener {

    // application main tab
    private RadioGroup appMainTab;
    // top tab
    public static final String INFO = "tab_info";
    /**
     * Tab tags passed to buildTabSpec in setupIntent and to setCurrentTabByTag in
     * onCheckedChanged; both places must use the same tag for a tab to be found.
     */
    public static final String TRADE = "tab_trade";
    public static final String STORE = "tab_store";
    public static final String MEMBER = "tab_member";
    public static final String MORE = "tab_more";

    /**
     * RadioButton ids assigned in initTab and matched in onCheckedChanged; setCurrent and the
     * initial check(0) pass one of these values.
     */
    public static final int tab_info_id = 0;
    public static final int tab_trade_id = 1;
    public static final int tab_store_id = 2;
    public static final int tab_member_id = 3;
    public static final int tab_more_id = 4;
    // app tab host
    private TabHost appTabHost;

    /**
     * Registered in onCreate on the package-specific update action and unregistered in onDestroy.
     */
    private UpdateReceiver mUpdateReceiver;

    // tab intent(APP)
    private Intent appProductIntent;
    /**
     * Content intents for the tabs; each is assigned only when its tab label string is non-empty,
     * otherwise it stays null.
     */
    private Intent appServiceIntent;
    private Intent appCmmunityIntent;
    private Intent appHotIntent;
    private Intent appMoreIntent;
    /**
     * Shared by the exit broadcast sent from the back-key dialog and the filter that
     * ExitAllBroadCast is registered with.
     */
    private String action = "cn.app.exit.broadcast";

    /**
     * Finishes this activity when the exit action arrives.
     */
    private ExitAllBroadCast exitAllBroadCast;

    /**
     * Registered in onStart and unregistered in onStop, so it only receives pushes while the
     * activity is started.
     */
    private PushReceiver pushReciver;

    /**
     * Filled by startRecord: index 0 is the record's creation time and index 1 the stay seconds
     * accumulated so far.
     */
    private int[] times;

    /**
     * Held softly and dereferenced with get() when the opening animation ends.
     */
    private SoftReference<LinearLayout> animLayout;
    private SoftReference<LinearLayout> leftLayout;
    private SoftReference<LinearLayout> rightLayout;

    /**
     * Created by initDao before the statistics thread starts, because both the runnable and the
     * handler use them.
     */
    private GoodsScanDaoImpl goodsDao;
    private CatScanDaoImpl catDao;
    private AdScanDaoImpl adDao;
    private StayTimeDaoImpl stayDao;
    private MsgPushDaoImpl msgDao;

    /**
     * Created as a field of an activity built on the main thread, so its messages are handled
     * there. Message 0 is sent after a successful upload and clears all five log tables; message 1
     * starts stay-time recording.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                goodsDao.delete();
                catDao.delete();
                adDao.delete();
                stayDao.delete();
                msgDao.delete();
                break;

            case 1:
                startRecord();
                break;
            }
        }
    };

    /**
     * Runs on its own thread because uploadData does network I/O. The message queue processes in
     * order, so after a successful upload the clear (0) runs before startRecord (1), and
     * startRecord then finds no row and inserts a fresh one.
     */
    Runnable r = new Runnable() {

        @Override
        public void run() {

            // 检查上次统计数据是不是今天
            int maxTime = stayDao.queryLast();
            // A value of 0 or less means there is no usable record, so nothing is uploaded.
            // Otherwise the upload happens only when the last recorded time, in seconds, falls on
            // an earlier day than today.
            if (0 < maxTime && !AppUtil.isCurrentDay(maxTime)) { // 不一样上传
                uploadData();
            }
            // 可以统计
            handler.sendEmptyMessage(1);

        }
    };

    /**
     * tab image
     */
    int[] resArray = { R.drawable.info_icon, R.drawable.trade_icon, R.drawable.store_icon, R.drawable.member_icon,
            R.drawable.more_icon };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("main", "主Activity创建");
        // Log tag and message mark the creation in logcat before the superclass setup runs.
        super.onCreate(savedInstanceState);
        // 消息推送
        pushReciver = new PushReceiver(this);

        // 关闭广播
        exitAllBroadCast = new ExitAllBroadCast();
        // Both receivers are registered before the savedInstanceState branch, so onDestroy can
        // unregister them even when the activity finishes at once.
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        this.registerReceiver(exitAllBroadCast, filter);

        // 升级广播
        mUpdateReceiver = new UpdateReceiver();
        // The action is the package name followed by a fixed suffix, so only broadcasts aimed at
        // this package's update flow reach UpdateReceiver.
        IntentFilter filter2 = new IntentFilter(this.getPackageName() + "@cn.norvevik.update");
        this.registerReceiver(mUpdateReceiver, filter2);
        // 这里判断savedInstanceState != null->由于无法获取保存的数据，所以证明发生了activity被杀的情况
        if (savedInstanceState != null) {
            // A non-null saved state is treated as the process having been killed; the app
            // restarts through StartActivity with no_guide set and this instance finishes without
            // building the tabs.
            Intent intent = new Intent(this, StartActivity.class);
            intent.putExtra("no_guide", true);
            this.startActivity(intent);
            this.finish();
        } else {
            // set the contentView
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Portrait is forced before setContentView inflates the layout.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.setContentView(R.layout.app_main);

            // When anim is true, prepareAnimation also requires a "data" byte array extra holding
            // the encoded image.
            boolean anim = getIntent().getBooleanExtra("anim", false);
            if (anim) {
                prepareAnimation();
            }

            appMainTab = (RadioGroup) findViewById(R.id.app_main_tab_rg);
            appMainTab.setBackgroundResource(R.drawable.bottom_bar);

            // Measuring with UNSPECIFIED specs gives the bar's natural height before any layout
            // pass, and that height is stored in Constants.TOPBARHIGHT.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            appMainTab.measure(w, h);
            Constants.TOPBARHIGHT = appMainTab.getMeasuredHeight();

            this.initTab();

            // Cleared again both in the exit dialog and in onDestroy.
            Constants.context = this;
            Constants.VERDAO = new VersionDaoImpl(this);

            // set top_nav_tab listener
            appMainTab.setOnCheckedChangeListener(this);

            // tabIntent
            setupIntent();
            // The listener is attached and the tabs are added first, so this check fires
            // onCheckedChanged with id 0, opening the info tab and styling the buttons.
            appMainTab.check(0);

            // Session start in whole seconds since the epoch; the exit dialog subtracts it from
            // END_TIME.
            Constants.START_TIME = (int) (System.currentTimeMillis() / 1000);

            // initDao must come before the thread starts, since the runnable reads stayDao
            // immediately.
            initDao();
            new Thread(r).start(); // 上传统计要联网，不能在主线程

            // isFromWX simply copies the current value of isreq.
            if (Constants.isreq) {
                Constants.isFromWX = true;
            } else {
                Constants.isFromWX = false;
            }

            startPushService();
        }
    }

    /**
     * The service intent is limited to this app's package with setPackage, so the action resolves
     * only to a service inside the app.
     */
    private void startPushService() {
        Intent intent = new Intent("cn.norvevik.push");
        intent.setPackage(this.getPackageName());

        startService(intent);
    }

    /**
     * Splits the image passed in the extras into left and right halves that slide apart while the
     * tab host zooms in, all three animations lasting 1000 ms.
     */
    @SuppressWarnings("deprecation")
    private void prepareAnimation() {
        animLayout = new SoftReference<LinearLayout>((LinearLayout) findViewById(R.id.animLayout));
        leftLayout = new SoftReference<LinearLayout>((LinearLayout) findViewById(R.id.leftLayout));
        rightLayout = new SoftReference<LinearLayout>((LinearLayout) findViewById(R.id.rightLayout));

        TabHost host = getTabHost();

        ImageView leftimg = (ImageView) findViewById(R.id.left_image);
        ImageView rightimg = (ImageView) findViewById(R.id.right_image);

        byte[] data = getIntent().getByteArrayExtra("data");
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // With a width of 720 the left half covers columns 0–359 and the right half starts at 360
        // with width 360; for an odd width such as 721 both halves are 360 wide and the last
        // column is dropped.
        final Bitmap leftBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        final Bitmap rightBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2,
                bitmap.getHeight());
        // The halves are separate bitmaps, so the decoded source can be recycled as soon as they
        // are cut.
        bitmap.recycle();

        leftimg.setImageBitmap(leftBitmap);
        rightimg.setImageBitmap(rightBitmap);

        Animation leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left);
        Animation rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right);
        Animation zoonOutAnimaion = AnimationUtils.loadAnimation(this, R.anim.zoom_out_enter);

        leftOutAnimation.setDuration(1000);
        rightOutAnimation.setDuration(1000);
        zoonOutAnimaion.setDuration(1000);

        // Only the left animation has a listener; all three durations are equal, so its end hides
        // the overlay layouts and frees both halves.
        leftOutAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animLayout.get().setVisibility(View.GONE);
                leftLayout.get().setVisibility(View.GONE);
                rightLayout.get().setVisibility(View.GONE);
                leftBitmap.recycle();
                rightBitmap.recycle();
            }
        });

        leftLayout.get().setAnimation(leftOutAnimation);
        rightLayout.get().setAnimation(rightOutAnimation);
        host.setAnimation(zoonOutAnimaion);
    }

    private void initDao() {
        stayDao = new StayTimeDaoImpl(this);
        goodsDao = new GoodsScanDaoImpl(this);
        catDao = new CatScanDaoImpl(this);
        adDao = new AdScanDaoImpl(this);
        msgDao = new MsgPushDaoImpl(this);
    }

    /**
     * A null result means no stay row exists yet, so this session's start time becomes the
     * creation time and a row with 0 seconds is inserted. Otherwise the stored creation time and
     * stay total are restored into Constants.
     */
    private void startRecord() {
        times = stayDao.queryOne();
        if (null == times) {
            Constants.CREATED_TIME = Constants.START_TIME;
            stayDao.insert(Constants.CREATED_TIME, 0);
        } else {
            Constants.CREATED_TIME = times[0];
            Constants.STAY_TIME = times[1];
        }

    }

    /**
     * Collects the five log tables plus device and location fields into one JSON object,
     * Base64-encodes it, URL-encodes that and appends it to the statistics URL, then posts with a
     * null body. Any exception, including a non-numeric siteId, is swallowed before message 0 is
     * sent, so the tables are kept for a later attempt.
     */
    private void uploadData() {
        JSONObject requestJson = new JSONObject();
        try {
            // 如果上次上传不是今天，则上传
            String keyvalue = Encry.md5s(getResources().getString(R.string.siteId)
                    + getResources().getString(R.string.SECKEY));

            requestJson.accumulate("keyvalue", keyvalue);
            requestJson.accumulate("site_id", Integer.parseInt(getResources().getString(R.string.siteId)));
            requestJson.accumulate("mac_address", Constants.MAC_ADDRESS);
            requestJson.accumulate("province", Constants.PROVINCE_NOW);
            requestJson.accumulate("city", Constants.CITY_NOW);
            requestJson.accumulate("user_id", Constants.USER_ID);
            requestJson.accumulate("platform", 1);
            requestJson.accumulate("product_logs", goodsDao.query());
            requestJson.accumulate("product_cat_logs", catDao.query());
            requestJson.accumulate("ad_logs", adDao.query());
            requestJson.accumulate("stay_logs", stayDao.query());
            requestJson.accumulate("push_hit_logs", msgDao.query());

            String request = requestJson.toString();
            String url = getResources().getString(R.string.accessLink)
                    + getResources().getString(R.string.INTERFACE_DATA_STATISTICS);
            url = url + URLEncoder.encode(StringUtils.encodeBase64(request), "UTF-8");

            Http.getWebContentByPost(url, null);
            Log.e("数据统计", "上传数据完成");
            // Only reached after the post returns without throwing; this triggers the table clear
            // on the UI thread.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {

        }
    }

    public RadioGroup getAppMainTab() {
        return appMainTab;
    }

    /**
     * Each tab button gets a fifth of the screen width; for example, 1080 px gives 216 px. A tab
     * whose label string is empty is skipped, and setupIntent uses the same checks so buttons and
     * tabs stay in step.
     */
    @SuppressWarnings("deprecation")
    private void initTab() {
        int width = this.getResources().getDisplayMetrics().widthPixels / 5;

        LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);

        // 获取图标
        if (!getResources().getString(R.string.tab_info).equals("")) {
            RadioButton radioButton = new RadioButton(this);
            setTabBtn(radioButton);
            radioButton.setId(tab_info_id);

            radioButton.setText(getResources().getString(R.string.tab_info));

            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            // These fixed-width LinearLayout params replace the weighted params set in setTabBtn,
            // and the same params object is shared by every button.
            radioButton.setLayoutParams(params);
            appMainTab.addView(radioButton);
        }
        if (!getResources().getString(R.string.tab_product).equals("")) {
            RadioButton radioButton = new RadioButton(this);
            setTabBtn(radioButton);
            radioButton.setId(tab_trade_id);
            radioButton.setText(getResources().getString(R.string.tab_product));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            radioButton.setLayoutParams(params);

            appMainTab.addView(radioButton);
        }

        if (!getResources().getString(R.string.tab_shoppingcart).equals("")) {
            RadioButton radioButton = new RadioButton(this);
            setTabBtn(radioButton);
            radioButton.setId(tab_store_id);
            radioButton.setText(getResources().getString(R.string.tab_shoppingcart));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            radioButton.setLayoutParams(params);
            appMainTab.addView(radioButton);
        }
        if (!getResources().getString(R.string.tab_member).equals("")) {
            RadioButton radioButton = new RadioButton(this);
            setTabBtn(radioButton);
            radioButton.setId(tab_member_id);
            radioButton.setText(getResources().getString(R.string.tab_member));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            radioButton.setLayoutParams(params);
            appMainTab.addView(radioButton);
        }
        if (!getResources().getString(R.string.tab_more).equals("")) {
            RadioButton radioButton = new RadioButton(this);
            setTabBtn(radioButton);
            radioButton.setId(tab_more_id);
            radioButton.setText(getResources().getString(R.string.tab_more));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            radioButton.setLayoutParams(params);
            appMainTab.addView(radioButton);
        }

    }

    /**
     * Adds one tab per non-empty label in the same order as initTab. Any exception stops adding
     * the remaining tabs and is logged.
     */
    private void setupIntent() {
        this.appTabHost = getTabHost();
        final TabHost localTabHost = this.appTabHost;
        try {
            // 首页
            if (!getResources().getString(R.string.tab_info).equals("")) {
                appProductIntent = new Intent(this, HomeActivity.class);
                appProductIntent.putExtra("bottomHeight", appMainTab.getHeight());
                localTabHost.addTab(buildTabSpec(INFO, R.string.info, R.drawable.info_icon, appProductIntent));
            }

            // 商品
            if (!getResources().getString(R.string.tab_product).equals("")) {
                appServiceIntent = new Intent(this, GoodsIndexActivity2.class);
                // NO_HISTORY is set only on the goods tab's intent.
                appServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localTabHost.addTab(buildTabSpec(TRADE, R.string.trade, R.drawable.trade_icon, appServiceIntent));
            }
            // 购物车
            if (!getResources().getString(R.string.tab_shoppingcart).equals("")) {
                appCmmunityIntent = new Intent(this, ShopCarIndexActivity.class);
                localTabHost.addTab(buildTabSpec(STORE, R.string.store, R.drawable.store_icon, appCmmunityIntent));
            }
            // 会员
            if (!getResources().getString(R.string.tab_member).equals("")) {
                appHotIntent = new Intent(this, MemberLoginActivity.class);
                localTabHost.addTab(buildTabSpec(MEMBER, R.string.member, R.drawable.member_icon, appHotIntent));
            }

            // 更多
            if (!getResources().getString(R.string.tab_more).equals("")) {
                appMoreIntent = new Intent(this, MoreIndexActivity.class);
                localTabHost.addTab(buildTabSpec(MORE, R.string.more, R.drawable.more_icon, appMoreIntent));
            }

        } catch (Exception e) {
            Log.e(getResources().getString(R.string.TAG), e.getMessage());
        }

    }

    /**
     * Only the tag and the content intent are used; the indicator gets a null label and icon.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        return appTabHost.newTabSpec(tag).setIndicator(null, null).setContent(content);
    }

    /**
     * First resets every button to the default text color, the icon from resArray at its position
     * and no background. It then switches the TabHost by tag and gives the chosen button its
     * selected icon, background and color. Exceptions are written with FileLog.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkedId) {
        try {
            // 将所有img切换为默认
            for (int i = 0; i < arg0.getChildCount(); i++) {
                RadioButton rb = (RadioButton) arg0.getChildAt(i);
                rb.setTextColor(this.getResources().getColor(R.color.nav_bottom));
                rb.setCompoundDrawablesWithIntrinsicBounds(0, resArray[i], 0, 0);
                rb.setBackgroundDrawable(null);

            }

            RadioButton rb = null;

            // The chosen button is fetched by a fixed child position equal to its id, from 0 for
            // info to 4 for more.
            switch (checkedId) {

            // 首页
            case tab_info_id:
                appTabHost.setCurrentTabByTag(INFO);
                rb = (RadioButton) appMainTab.getChildAt(0);
                rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.info_icon_selected, 0, 0);
                break;

            // 商品
            case tab_trade_id:
                appTabHost.setCurrentTabByTag(TRADE);
                rb = (RadioButton) appMainTab.getChildAt(1);
                rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trade_icon_selected, 0, 0);
                break;
            // 购物车
            case tab_store_id:
                appTabHost.setCurrentTabByTag(STORE);
                rb = (RadioButton) appMainTab.getChildAt(2);
                rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.store_icon_selected, 0, 0);
                break;
            // 会员
            case tab_member_id:
                appTabHost.setCurrentTabByTag(MEMBER);
                rb = (RadioButton) appMainTab.getChildAt(3);
                rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.member_icon_selected, 0, 0);
                break;

            // 更多
            case tab_more_id:
                appTabHost.setCurrentTabByTag(MORE);
                rb = (RadioButton) appMainTab.getChildAt(4);
                rb.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_icon_selected, 0, 0);

            default:
                break;
            }

            rb.setBackgroundResource(R.drawable.bg_toolbar_select);

            rb.setTextColor(getResources().getColor(R.color.nav_bottom_selected));
        } catch (Exception e) {
            FileLog.log("AppMainActivity.onCheckedChanged() " + e.getMessage());
        }

    }

    /**
     * index is one of the tab_*_id values; checking it fires onCheckedChanged, which switches the
     * tab.
     */
    public void setCurrent(int index) {
        getAppMainTab().check(index);
    }

    /**
     * Centers the content, removes the radio indicator by using the none drawable, and clears the
     * padding; initTab replaces the layout params set here afterwards.
     */
    private void setTabBtn(RadioButton rb) {
        rb.setGravity(Gravity.CENTER_HORIZONTAL);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.FILL_PARENT);
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;
        rb.setButtonDrawable(R.drawable.none);
        rb.setPadding(0, 0, 0, 0);
        rb.setLayoutParams(params);
    }

    /**
     * 向服务器请求引导版本号和升级信息
     */
    private void callServer() {
        // Sends the keyvalue, device and location data through NetDataLoader; the callback then
        // acts on the returned guide versions, upgrade data and a stored promotion entry.
        NetDataLoader netDataLoader = new NetDataLoader();
        final ApnsServiceImpl apnsServiceimpl = new ApnsServiceImpl(this);
        // 请求参数
        ReqBodyApnsBean reqBodyApnsBean = new ReqBodyApnsBean();
        String keyvalue = Encry.md5s(this.getResources().getString(R.string.siteId)
                + this.getResources().getString(R.string.SECKEY));
        reqBodyApnsBean.setKeyValue(keyvalue);
        reqBodyApnsBean.setToken("android");

        LocationKeeper location = new LocationKeeper(this.getApplicationContext());
        reqBodyApnsBean.setPro(location.getProvince());
        reqBodyApnsBean.setCity(location.getCity());

        reqBodyApnsBean.setSiteid(Integer.parseInt(this.getResources().getString(R.string.siteId)));
        reqBodyApnsBean.setMacAddres(Constants.MAC_ADDRESS);
        reqBodyApnsBean.setLocation(location.getLocation());
        apnsServiceimpl.setReqBodyApnsBean(reqBodyApnsBean);

        DataCallback dataCallback = new DataCallback() {

            public void dataLoaded(BaseService baseService) {
                ApnsServiceImpl result = (ApnsServiceImpl) baseService;

                int oldVer = result.getOldGuideVer();
                int newVer = result.getNewGuideVer();

                // The guide service gets the old and new guide version numbers as extras, and its
                // intent is limited to this package.
                Intent intent = new Intent("cn.dravetra.GuideService");
                intent.setPackage(AppMainActivity.this.getPackageName());
                intent.putExtra("oldVer", oldVer);
                intent.putExtra("newVer", newVer);

                AppMainActivity.this.startService(intent);

                // The UpdateManager is only created when AppUtil reports network connectivity.
                if (AppUtil.checkNetworkInfo(AppMainActivity.this)) {
                    // 版本新更新
                    UpdateManager manager = new UpdateManager(AppMainActivity.this, result.getPromotionInfo(),
                            result.getGradeInfo());
                    manager.updateOrMarkIfNeeded();
                }

                // The preferences file is named after the appName string plus "settingInfos",
                // opened with mode 0 (private).
                SharedPreferences settings = AppMainActivity.this.getSharedPreferences(AppMainActivity.this
                        .getResources().getString(R.string.appName)
                        + "settingInfos", 0);
                String priActivity = settings.getString("priActivity2", "");
                // A non-empty priActivity2 value is parsed as JSON, and its "img" URL is
                // downloaded to a fixed path on the SD card; malformed JSON is ignored.
                if (!priActivity.equals("")) {
                    try {
                        JSONObject temp = new JSONObject(priActivity);
                        String imgUrl = temp.optString("img");
                        String imgPath = "/mnt/sdcard/temp/coupons_bg";

                        DownTask task = new DownTask();
                        task.execute(new String[] { imgUrl, imgPath });
                        // The path is saved right away while DownTask is still running in the
                        // background, so the file may not exist yet when the preference is read.
                        settings.edit().putString("local_path", imgPath).commit();
                    } catch (JSONException e) {
                    }
                }

            }
        };

        // Starts the request; dataLoaded runs when NetDataLoader delivers the ApnsServiceImpl
        // result.
        netDataLoader.loadData(apnsServiceimpl, dataCallback, 0);
    }

    /**
     * The back key opens a non-cancelable confirmation dialog and returns true to consume the key;
     * other keys return false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_title))
                    .setCancelable(false).setMessage(getResources().getString(R.string.dialog_msg))
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {

                            // Adds this session's length to the stored total under the
                            // creation-time row; for example, STAY_TIME 120, START_TIME 1000 and
                            // END_TIME 1300 store 120 + 1300 − 1000 = 420.
                            Constants.END_TIME = (int) (System.currentTimeMillis() / 1000);
                            stayDao.update(Constants.CREATED_TIME, Constants.STAY_TIME + Constants.END_TIME
                                    - Constants.START_TIME);

                            // 释放静态变量
                            Constants.context = null;
                            Constants.api = null;
                            Constants.MORE_ITEM_LIST = null;
                            Constants.VERDAO = null;

                            Constants.WINSIZE_DP = null;
                            Constants.WINSIZE_PX = null;

                            ImageLoader.getInstance().stop();

                            // ExitAllBroadCast answers this action by finishing the activity, and
                            // any other receiver registered for the same action gets it too.
                            Intent intent = new Intent(action);
                            AppMainActivity.this.sendBroadcast(intent);
                            dialoginterface.dismiss();

                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).show();

            return true;
        default:
            break;
        }
        return false;
    }

    @Override
    protected void onStart() {
        // The filter's action is this class's fully qualified name, so pushes must be broadcast
        // with that action to reach pushReciver.
        IntentFilter filter = new IntentFilter(this.getClass().getName());
        this.registerReceiver(pushReciver, filter);
        super.onStart();
    }

    @Override
    protected void onPause() {
        // The custom transition applies only when both animation ids are set, and clear() makes it
        // a one-time effect.
        if (AnimCommon.in != 0 && AnimCommon.out != 0) {
            super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
            AnimCommon.clear();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        this.unregisterReceiver(pushReciver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e("main", "主Activity销毁");
        // The same statics are also cleared here because the activity can be destroyed without
        // going through the exit dialog.
        Constants.context = null;
        Constants.VERDAO = null;
        this.unregisterReceiver(mUpdateReceiver);
        this.unregisterReceiver(exitAllBroadCast);

        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /**
     * 退出广播
     */
    class ExitAllBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Called for the exit action from the back-key dialog; it finishes the outer activity.
            AppMainActivity.this.finish();
        }

    }

    /**
     * Each update broadcast triggers a new callServer request on the main thread.
     */
    class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMainActivity.this.callServer();
        }
    }

    /**
     * params[0] is the image URL and params[1] the target file path; the result is always an empty
     * string and nothing reads it.
     */
    class DownTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(params[0]);

            try {
                HttpResponse response = client.execute(getRequest);

                // The body is only saved when the entity reports itself as streaming; otherwise
                // nothing is written.
                if (response.getEntity().isStreaming()) {

                    // 如果存在先删除
                    File file = new File(params[1]);
                    // Any old file at the path is deleted before the new image is written.
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }

                    InputStream in = response.getEntity().getContent();

                    // The stream is decoded to a Bitmap and re-encoded with ImageDispose before
                    // FileIOUtil saves the bytes, so the stored file is the re-encoded form, not
                    // the raw download.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    byte[] data = ImageDispose.Bitmap2Bytes(bitmap);
                    FileIOUtil.saveImage(data, params[1]);
                    in.close();
                    bitmap.recycle();
                }
            } catch (Exception e) {
            }

            // Failures in the request, decode or save are swallowed, so the caller gets the same
            // empty result either way.
            return "";
        }

    }
}
