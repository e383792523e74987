package cn.dravetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.dravetra.dataaccess.bean.FullReduceBean;
import cn.dravetra.dataaccess.daoimpl.PostDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ReduceDaoImpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.ui.AppMainActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** P2：心跳保存邮费方式、活动、升级和评分信息，GuideService 下载新引导页，下次启动显示一次 */
@RunWith(RobolectricTestRunner.class)
public class GuideServiceTest {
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

	/** 从桌面图标启动；有引导页时看完它（返回引导页第一页的图，没有时为 null） */
	private ImageView[] guidePage = new ImageView[1];

	private AppMainActivity launch() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		guidePage[0] = null;
		if (next.getComponent().getClassName().equals(GuidePageActivity.class.getName())) {
			GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
			guidePage[0] = (ImageView) guide.findViewById(R.id.image);
			guide.findViewById(R.id.guide_start_btn).performClick();
			return ShopRun.next(guide, AppMainActivity.class);
		}
		return Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
	}

	/** 推送服务定位后发出的升级广播；返回主界面随后启动 GuideService 的 Intent */
	private Intent heartbeat(AppMainActivity main) {
		main.sendBroadcast(new Intent(main.getPackageName() + "@cn.norvevik.update"));
		Intent[] found = new Intent[1];
		ShopRun.waitFor(() -> {
			for (Intent i; (i = shadowOf(main).getNextStartedService()) != null;) {
				found[0] = "cn.dravetra.GuideService".equals(i.getAction()) ? i : found[0];
			}
			return found[0] != null;
		}, 10);
		assertEquals(GuideService.class.getName(), main.getPackageManager().resolveService(found[0], 0).serviceInfo.name);
		return found[0];
	}

	private void runGuideService(Intent intent) {
		Robolectric.buildService(GuideService.class, intent).create().get().onHandleIntent(intent);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void heartbeatStoresSettingsAndNewGuideShowsOnceAtNextStart() throws Exception {
		AppMainActivity main = launch();
		assertEquals(320, ((BitmapDrawable) guidePage[0].getDrawable()).getBitmap().getWidth()); // 内置引导页
		Intent guide = heartbeat(main);

		assertEquals(2, new PostDaoImpl(main).query().size());
		assertEquals("EMS", new PostDaoImpl(main).queryBean(2).getName());
		FullReduceBean full = new ReduceDaoImpl(main).getFull();
		assertEquals("满100减10，满300减40", full.getName());
		assertEquals(2, full.getReduceBeans().size());
		assertEquals(40, full.getReduceBeans().get(1).getReduce());
		SharedPreferences settings = main.getSharedPreferences(main.getString(R.string.appName) + "settingInfos", 0);
		assertEquals("新品尝鲜券", new JSONObject(settings.getString("priActivity1", "")).getString("name"));
		assertEquals("分享有礼券", new JSONObject(settings.getString("priActivity2", "")).getString("name"));
		assertEquals("1", settings.getString("promote_ver", ""));
		assertEquals("market://details?id=cn.oblatec", settings.getString("grade_url", ""));
		for (int id = 14; id <= 17; id++) {
			assertEquals(1, new VersionDaoImpl(main).getVersion(id));
		}
		// 服务器上的应用版本不比本应用新：只请用户评分
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("为我评分", shadowOf(notice).getTitle().toString());

		// 新引导页（版本 1）下载后，下次启动显示它
		assertEquals(0, guide.getIntExtra("oldVer", -1));
		assertEquals(1, guide.getIntExtra("newVer", -1));
		runGuideService(guide);
		assertEquals(1, new VersionDaoImpl(main).getVersion(22));
		main = launch();
		assertEquals(100, ((BitmapDrawable) guidePage[0].getDrawable()).getBitmap().getWidth()); // 服务器的图

		// 再次心跳没有新东西：引导页和评分提示都不再出现，邮费方式不重复
		guide = heartbeat(main);
		assertEquals(1, guide.getIntExtra("oldVer", -1));
		runGuideService(guide);
		launch();
		assertEquals(null, guidePage[0]);
		assertEquals(notice, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, new PostDaoImpl(main).query().size());
	}

	@Test
	public void heartbeatWithoutServerKeepsGuideAwayAndShowsSavedUpdateNotice() throws Exception {
		AppMainActivity main = launch();
		// 上次心跳存下的升级信息：服务器上有版本 2
		main.getSharedPreferences(main.getString(R.string.appName) + "settingInfos", 0).edit()
				.putString("promote_ver", "2").putString("promote_url", "http://127.0.0.1:18080/app.apk")
				.putString("promote_remark", "修复了购物车结算的问题").commit();
		server.stop();
		Intent guide = heartbeat(main);
		assertEquals("网络断了哦，检查一下您的网络吧", ShadowToast.getTextOfLatestToast());
		assertEquals(0, guide.getIntExtra("newVer", -1));
		runGuideService(guide);
		launch();
		assertEquals(null, guidePage[0]);

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(notice).getTitle().toString());
		assertEquals("修复了购物车结算的问题", shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1:18080/app.apk", open.getDataString());
	}
}
