package cn.dravetra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import cn.dravetra.GuidePageActivity;
import cn.dravetra.ShopRun;
import cn.dravetra.StartActivity;
import cn.dravetra.dataaccess.daoimpl.GoodsScanDaoImpl;
import cn.dravetra.dataaccess.daoimpl.StayTimeDaoImpl;
import cn.dravetra.ui.shopcar.ShopCarIndexActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** S1–S4：启动、切换标签、退出、使用统计 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		server = ShopServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstLaunchShowsGuideThenMainWithFiveTabs() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		GuidePageActivity guide = ShopRun.next(start, GuidePageActivity.class);
		guide.findViewById(R.id.guide_start_btn).performClick();
		AppMainActivity main = ShopRun.next(guide, AppMainActivity.class);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.app_main_tab_rg);
		assertEquals(5, tabs.getChildCount());
		assertEquals("首页\n商品\n购物车\n会员\n更多\n", ShopRun.texts(tabs));

		// 第二次启动不再显示引导页
		StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShopRun.next(again, AppMainActivity.class);

		// no_guide 直接进主界面
		Intent direct = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("no_guide", true);
		StartActivity recreate = Robolectric.buildActivity(StartActivity.class, direct).setup().get();
		ShopRun.waitFor(() -> shadowOf(recreate).peekNextStartedActivity() != null, 2);
		ShopRun.next(recreate, AppMainActivity.class);
	}

	@Test
	public void radioButtonsSwitchTabs() {
		AppMainActivity main = ShopRun.startApp();
		assertEquals(AppMainActivity.INFO, main.getTabHost().getCurrentTabTag());
		main.getAppMainTab().check(AppMainActivity.tab_store_id);
		assertEquals(AppMainActivity.STORE, main.getTabHost().getCurrentTabTag());
		// 子界面通过主界面切换标签
		Constants.context.setCurrent(AppMainActivity.tab_more_id);
		assertEquals(AppMainActivity.MORE, main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void backAsksThenSavesStayTimeAndClosesAll() throws Exception {
		AppMainActivity main = ShopRun.startApp();
		ShopCarIndexActivity home = Robolectric.buildActivity(ShopCarIndexActivity.class, ShopRun.tabIntent(main, "appCmmunityIntent"))
				.setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		int start = Constants.START_TIME;
		Constants.START_TIME -= 100; // 在主界面停留了 100 秒
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopRun.waitFor(() -> home.isFinishing(), 2);

		assertTrue(main.isFinishing());
		assertTrue(home.isFinishing());
		assertNull(Constants.context);
		int[] today = new StayTimeDaoImpl(main).queryOne();
		assertEquals(start, today[0]);
		assertTrue(today[1] >= 100);
	}

	@Test
	public void yesterdaysLogsAreUploadedThenCleared() throws Exception {
		int yesterday = (int) (System.currentTimeMillis() / 1000) - 24 * 3600;
		StayTimeDaoImpl stayDao = new StayTimeDaoImpl(RuntimeEnvironment.getApplication());
		stayDao.insert(yesterday, 300);
		GoodsScanDaoImpl goodsDao = new GoodsScanDaoImpl(RuntimeEnvironment.getApplication());
		goodsDao.insert(7, yesterday, 0);

		ShopRun.startApp();
		assertTrue(ShopRun.waitFor(() -> server.getStatistics().size() == 1, 10));
		JSONObject upload = server.getStatistics().get(0);
		assertEquals(7, upload.getJSONArray("product_logs").getJSONObject(0).getInt("product_id"));
		assertEquals(300, upload.getJSONArray("stay_logs").getJSONObject(0).getInt("staytime"));
		assertTrue(ShopRun.waitFor(() -> goodsDao.query() == null, 5));
		// 清空之后才记下今天的开始，退出时的停留时间有处可存
		assertTrue(ShopRun.waitFor(() -> stayDao.queryOne() != null, 5));
	}
}
