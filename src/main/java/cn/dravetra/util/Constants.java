package cn.dravetra.util;

import java.util.List;

import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.norvevik.component.LKPullMenu;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 全局常量和运行时共享的变量
 */
public class Constants {
	/** 引导页状态的SharedPreferences名 */
	public static final String GUIDE_PREFERENCE = "guide";
	/** 引导页图片缓存目录名 */
	public static final String GUIDE_CACHE_DIR_NAME = "guide";
	/** 引导页图片下载临时目录名 */
	public static final String GUIDE_CACHE_TEMP = "guide_temp";
	/** 会员信息的SharedPreferences名 */
	public static final String MEMBER_KEY = "member";
	/** 登录成功的广播 */
	public static final String ACTION_LOGIN = "cn.norvevik.action.login";
	/** 内置引导页的页数（assets/guide） */
	public static final int DEFAULT_PAGE = 3;

	public static String SDCARD_PATH;
	public static String MAC_ADDRESS;
	public static String PROVINCE_NOW;
	public static String CITY_NOW;
	public static int USER_ID;
	public static String USER_NAME;

	/** 屏幕宽高、密度、顶部栏高度 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float DENSITY;
	public static int TOPBARHIGHT;
	public static LKPullMenu.Size WINSIZE_DP;
	public static LKPullMenu.Size WINSIZE_PX;

	/** 停留时间统计（秒） */
	public static int START_TIME;
	public static int END_TIME;
	public static int CREATED_TIME;
	public static int STAY_TIME;

	public static int STORECATCOUNT;
	public static int PRODUCT_LIST_TOP_Y;
	public static int PRODUCT_LIST_CAT_Y;
	/** 抽奖结果：1 可以开奖（上报中奖时服务器答 Error 则置 0） */
	public static int luckyStatue = 1;

	/** 主界面 */
	public static AppMainActivity context;
	/** 缓存版本 */
	public static VersionDaoImpl VERDAO;
	public static List MORE_ITEM_LIST;

	/** 微信 */
	public static IWXAPI api;
	public static boolean isFromWX;
	public static boolean isreq;
	public static boolean IS_SHARE_GOODS;
	public static String weixin_transaction;
}
