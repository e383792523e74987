package cn.dravetra.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.upgrade.UpdateManager;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import com.baidu.mapapi.map.MapView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** O1–O5、W3：更多页、意见反馈、应用推荐、分店地图、检查更新与评分、微博账号开关 */
@RunWith(RobolectricTestRunner.class)
public class MoreIndexActivityTest {
	private ShopServer server;
	private AppMainActivity main;

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		server = ShopServer.start();
		main = ShopRun.startApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MoreIndexActivity openMore() throws Exception {
		return Robolectric.buildActivity(MoreIndexActivity.class, ShopRun.tabIntent(main, "appMoreIntent")).setup().get();
	}

	private String texts(MoreIndexActivity more, int id) {
		return ShopRun.texts(more.findViewById(id));
	}

	@Test
	public void moreTabShowsCategoriesAndTiles() throws Exception {
		for (int visit = 0; visit < 2; visit++) { // 第二次来自本地表，不重复
			MoreIndexActivity more = openMore();
			GridView grid = (GridView) more.findViewById(R.id.icon_list);
			assertTrue(ShopRun.waitFor(() -> grid.getAdapter() != null, 10));
			assertEquals(4, grid.getAdapter().getCount()); // 首格留空
			assertEquals("品牌故事\n售后服务\n会员权益\n", ShopRun.texts(grid));
			// 心跳还没带来评分地址：没有“为我评分”
			assertEquals("意见反馈\n系统设置\n应用推荐\n分店地图\n检查更新\n", texts(more, R.id.layout2));
		}
	}

	@Test
	public void feedbackRefusesEmptyTextThenSends() throws Exception {
		MoreIndexActivity more = openMore();
		more.findViewById(R.id.feedback_layout).performClick();
		ReactionActicity reaction = ShopRun.next(more, ReactionActicity.class);
		reaction.findViewById(R.id.send).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(reaction.isFinishing());

		((EditText) reaction.findViewById(R.id.msg_content)).setText("希望增加夜间配送");
		assertEquals("132", ((TextView) reaction.findViewById(R.id.send_number)).getText().toString());
		reaction.findViewById(R.id.send).performClick();
		assertTrue(ShopRun.waitFor(reaction::isFinishing, 10));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getFeedback().size());
		assertEquals("希望增加夜间配送", server.getFeedback().get(0).getString("content"));
		assertEquals("游客", server.getFeedback().get(0).getString("username"));

		// 只有空格：服务器不收
		more.findViewById(R.id.feedback_layout).performClick();
		ReactionActicity blank = ShopRun.next(more, ReactionActicity.class);
		((EditText) blank.findViewById(R.id.msg_content)).setText("   ");
		blank.findViewById(R.id.send).performClick();
		assertTrue(ShopRun.waitFor(blank::isFinishing, 10));
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getFeedback().size());
	}

	@Test
	public void recommendedAppsRefreshAndLoadMore() throws Exception {
		MoreIndexActivity more = openMore();
		more.findViewById(R.id.recommend_layout).performClick();
		RecomSoftActicity recom = ShopRun.next(more, RecomSoftActicity.class);
		XListView list = (XListView) recom.findViewById(R.id.recom_soft_listView);
		String apps = "掌上天气\n精准天气预报\n随手记账\n简单好用的记账本\n公交查询\n实时公交到站\n";
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(list).equals(apps), 10));
		ListView lv = list.getRefreshableView();
		lv.findViewById(R.id.load_img).performClick(); // 第一个应用的下载
		assertEquals("http://127.0.0.1:18080/img/app1.png", shadowOf(recom).getNextStartedActivity().getDataString());
		// 顶部广告图已载入（换下占位图），点击打开广告地址
		ImageView ad = (ImageView) lv.findViewById(R.id.ad_top_image);
		assertTrue(ShopRun.waitFor(() -> shadowOf(ad.getDrawable()).getCreatedFromResId() != R.drawable.banner_default, 5));
		lv.findViewById(R.layout.recom_soft_ad).performClick();
		assertEquals("http://127.0.0.1:18080/img/app1.png", shadowOf(recom).getNextStartedActivity().getDataString());

		recom.onRefresh(); // 下拉刷新：服务器没有更新，列表不变
		ShopRun.waitFor(() -> false, 2);
		recom.onLoadMore(); // 加载更多：没有更早的应用
		ShopRun.waitFor(() -> false, 2);
		assertEquals(apps, ShopRun.texts(list));
		assertEquals(4, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void branchMapShowsBranchesAndDials() throws Exception {
		MoreIndexActivity more = openMore();
		more.findViewById(R.id.map_layout).performClick();
		AppBaiduMapActivity map = ShopRun.next(more, AppBaiduMapActivity.class);
		ListView branches = (ListView) map.findViewById(R.id.branch_list);
		assertTrue(ShopRun.waitFor(() -> branches.getAdapter() != null, 10));
		assertEquals("海淀店\n北京市海淀区中关村大街1号\n010-88880002\n朝阳店\n北京市朝阳区建国路88号\n010-88880001\n",
				ShopRun.texts(branches));
		MapView.Point haidian = ((MapView) map.findViewById(R.id.bmapView)).getPoints().get(0);
		assertEquals("海淀店", haidian.title);
		assertEquals(39983000, haidian.geoPoint.getLatitudeE6());
		assertEquals(116316000, haidian.geoPoint.getLongitudeE6());
		assertEquals(2, ((MapView) map.findViewById(R.id.bmapView)).getPoints().size());
		shadowOf(branches).performItemClick(1);
		Intent dial = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-88880001", dial.getDataString());
	}

	@Test
	public void heartbeatOffersRatingOnceAndUpdateCheck() throws Exception {
		Intent heartbeat = new Intent(main.getPackageName() + "@cn.norvevik.update");
		main.sendBroadcast(heartbeat);
		assertTrue(ShopRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10));
		AlertDialog mark = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("为我评分", shadowOf(mark).getTitle().toString());
		mark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=cn.oblatec", shadowOf(main).getNextStartedActivity().getDataString());
		// 同一评分版本只提示一次
		ShadowAlertDialog.reset();
		main.sendBroadcast(heartbeat);
		assertFalse(ShopRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3));

		MoreIndexActivity more = openMore();
		assertTrue(texts(more, R.id.layout2).endsWith("检查更新\n为我评分\n"));
		more.findViewById(R.id.mark_layout).performClick();
		assertEquals("market://details?id=cn.oblatec", shadowOf(more).getNextStartedActivity().getDataString());
		more.findViewById(R.id.upgrade_layout).performClick(); // 服务器版本与本应用相同
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		// 心跳带来更高的版本时提示更新，确定后打开下载地址
		HashMap<String, String> promotion = new HashMap<String, String>();
		promotion.put("promote_ver", "2");
		promotion.put("url", "http://127.0.0.1:18080/img/shop2.apk");
		promotion.put("remark", "修复了若干问题");
		new UpdateManager(main, promotion, null).updateOrMarkIfNeeded();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(update).getTitle().toString());
		assertEquals("修复了若干问题", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:18080/img/shop2.apk", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void weiboSwitchesAuthorizeAndClear() throws Exception {
		MoreIndexActivity more = openMore();
		more.findViewById(R.id.setting_layout).performClick();
		WeiboActivity weibo = ShopRun.next(more, WeiboActivity.class);
		TextView sina = (TextView) weibo.findViewById(R.id.sinaText);
		TextView tencent = (TextView) weibo.findViewById(R.id.tencentTxet);
		assertEquals("新浪微博", sina.getText().toString());
		weibo.findViewById(R.id.sidebutton).performClick();
		assertTrue(ShopRun.waitFor(() -> sina.getText().toString().equals("sina_user"), 5));
		assertEquals("sina_user  授权成功!", ShadowToast.getTextOfLatestToast());
		weibo.findViewById(R.id.tencentsidebutton).performClick();
		assertTrue(ShopRun.waitFor(() -> tencent.getText().toString().equals("tencent_us..."), 5)); // 超过10个字截断

		// 再次打开仍是已授权；关掉新浪只清新浪
		WeiboActivity again = Robolectric.buildActivity(WeiboActivity.class, weibo.getIntent()).setup().get();
		assertEquals("sina_user", ((TextView) again.findViewById(R.id.sinaText)).getText().toString());
		again.findViewById(R.id.sidebutton).performClick();
		assertEquals("新浪微博", ((TextView) again.findViewById(R.id.sinaText)).getText().toString());
		assertEquals("tencent_us...", ((TextView) again.findViewById(R.id.tencentTxet)).getText().toString());
	}
}
