package cn.dravetra.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.StartActivity;
import cn.dravetra.dataaccess.daoimpl.MsgPushDaoImpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.goods.ProductDetailActivity;
import cn.dravetra.ui.shopindex.firstpage.InfoDetailActivity;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** P1：推送服务定位、轮询，前台弹框、后台通知，打开资讯或商品并记录点击 */
@RunWith(RobolectricTestRunner.class)
public class AwfsPushServiceTest {
	private static final String MESSAGE = "冬季新品上市，全场八折！"; // 种子里的推送：商品 3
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

	/** 设定最前面的任务：base 所在应用和 top 界面 */
	private void front(ComponentName base, ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = base;
		task.topActivity = top;
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	/** 按启动它的 Intent 运行推送服务，走过 6 秒的首次定位和轮询 */
	private void runService(Intent intent) {
		Robolectric.buildService(AwfsPushService.class, intent).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
	}

	private int pushDialogs() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			n += d.findViewById(R.id.push_message_content) != null ? 1 : 0;
		}
		return n;
	}

	private AlertDialog lastPushDialog() {
		Dialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			last = d.findViewById(R.id.push_message_content) != null ? d : last;
		}
		return (AlertDialog) last;
	}

	private void assertLogged(int type, int infoId) throws Exception {
		JSONArray log = new MsgPushDaoImpl(RuntimeEnvironment.getApplication()).query();
		assertEquals(1, log.length());
		assertEquals(type, log.getJSONObject(0).getInt("type"));
		assertEquals(infoId, log.getJSONObject(0).getInt("info_id"));
	}

	@Test
	public void messageWithAppInFrontShowsDialogThatOpensTheProduct() throws Exception {
		AppMainActivity main = ShopRun.startApp();
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(AwfsPushService.class.getName(),
				main.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		front(new ComponentName(main, StartActivity.class), new ComponentName(main, AppMainActivity.class));
		runService(intent);
		assertTrue(ShopRun.waitFor(() -> pushDialogs() == 1, 10));
		AlertDialog dialog = lastPushDialog();
		assertEquals(MESSAGE, ((TextView) dialog.findViewById(R.id.push_message_content)).getText().toString());
		assertEquals(1, new VersionDaoImpl(main).getVersion(23));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("productId", 0));
		assertLogged(2, 3);

		// 5 分钟后再次轮询：服务器没有更新的消息，不再弹框
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		ShopRun.waitFor(() -> pushDialogs() > 1, 2);
		assertEquals(1, pushDialogs());
	}

	@Test
	public void afterBootMessageInBackgroundIsNotifiedAndOpensTheProduct() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(AwfsPushService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		ComponentName launcher = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		front(launcher, launcher);
		runService(intent);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(ShopRun.waitFor(() -> shadowOf(nm).size() == 1, 10));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(MESSAGE, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
		ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
		Intent open = shadowOf(start).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("productId", 0));
		assertTrue(open.getBooleanExtra("isFromNotification", false));
		assertTrue(start.isFinishing());
		assertLogged(2, 3);
	}

	@Test
	public void newsMessageOpensInfoOnlyWhenAskedAndProductWithoutIdIsDropped() throws Exception {
		AppMainActivity main = ShopRun.startApp();
		Intent news = new Intent(AppMainActivity.class.getName()).putExtra("ver", 2).putExtra("content", "会员积分规则调整")
				.putExtra("type", 1).putExtra("info_id", 2);
		main.sendBroadcast(news);
		ShadowLooper.idleMainLooper();
		lastPushDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 暂不
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(new MsgPushDaoImpl(main).query());

		main.sendBroadcast(news);
		ShadowLooper.idleMainLooper();
		lastPushDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 去看看
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("infoId", 0));
		assertTrue(open.getBooleanExtra("isFromPush", false));
		assertLogged(1, 2);

		// 商品消息没有商品编号：不弹框
		main.sendBroadcast(new Intent(AppMainActivity.class.getName()).putExtra("content", "x").putExtra("type", 2));
		ShadowLooper.idleMainLooper();
		assertEquals(2, pushDialogs());

		// 点资讯通知：启动画面交给推送处理器打开资讯
		StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(main, StartActivity.class)
				.putExtra("isFromNotification", true).putExtra("type", 1).putExtra("info_id", 2)).setup().get();
		ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
		open = shadowOf(start).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("infoId", 0));
		assertTrue(open.getBooleanExtra("isFromNotification", false));
	}
}
