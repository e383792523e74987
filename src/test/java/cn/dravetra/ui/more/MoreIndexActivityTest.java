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
import cn.dravetra.dataaccess.bean.RecomSoftBean;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.upgrade.UpdateManager;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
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

	/** 服务器上的一个应用，排序号 id */
	private static JSONObject app(int id) throws Exception {
		return new JSONObject().put("id", id).put("app_name", "应用" + id).put("url", "img/app" + id + ".png")
				.put("app_icon", "img/a.png").put("desc", "").put("sort_order", id).put("platform", 0);
	}

	/** 应用推荐列表里的应用名（适配器多出的一行是顶部广告） */
	private static List<String> names(ListView lv) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() - 1; i++) {
			r.add(((RecomSoftBean) lv.getItemAtPosition(lv.getHeaderViewsCount() + i)).getAppName());
		}
		return r;
	}

	@Test
	public void recommendedAppsRefreshAndLoadMore() throws Exception {
		for (int id = 4; id <= 13; id++) { // 服务器上共 13 个应用
			server.put("apps", app(id));
		}
		MoreIndexActivity more = openMore();
		more.findViewById(R.id.recommend_layout).performClick();
		RecomSoftActicity recom = ShopRun.next(more, RecomSoftActicity.class);
		XListView list = (XListView) recom.findViewById(R.id.recom_soft_listView);
		ListView lv = list.getRefreshableView();
		// 首屏 10 个，排序号大的在前
		assertTrue(ShopRun.waitFor(() -> names(lv).size() == 10, 10));
		assertEquals("应用13", names(lv).get(0));
		lv.findViewById(R.id.load_img).performClick(); // 第一个应用的下载
		assertEquals("http://127.0.0.1:18080/img/app13.png", shadowOf(recom).getNextStartedActivity().getDataString());
		// 顶部广告图已载入（换下占位图），点击打开广告地址
		ImageView ad = (ImageView) lv.findViewById(R.id.ad_top_image);
		assertTrue(ShopRun.waitFor(() -> shadowOf(ad.getDrawable()).getCreatedFromResId() != R.drawable.banner_default, 5));
		lv.findViewById(R.layout.recom_soft_ad).performClick();
		assertEquals("http://127.0.0.1:18080/img/app1.png", shadowOf(recom).getNextStartedActivity().getDataString());

		recom.onLoadMore(); // 加载更多：其余 3 个
		assertTrue(ShopRun.waitFor(() -> names(lv).size() == 13, 5));
		assertEquals(Arrays.asList("掌上天气", "随手记账", "公交查询"), names(lv).subList(10, 13));
		recom.onLoadMore(); // 没有更早的应用
		ShopRun.waitFor(() -> false, 2);
		assertEquals(13, names(lv).size());
		server.put("apps", app(14)); // 下拉刷新：带来服务器上新加的应用
		recom.onRefresh();
		assertTrue(ShopRun.waitFor(() -> names(lv).size() == 14, 5));
		assertEquals("应用14", names(lv).get(0));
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

		// 服务器加了一家分店：再打开时三家都在
		server.put("branches", new JSONObject().put("id", 3).put("name", "西城店").put("contact_way", "010-88880003")
				.put("address", "北京市西城区西单北大街1号").put("coordinate", "116.374,39.913"));
		AppBaiduMapActivity again = Robolectric.buildActivity(AppBaiduMapActivity.class, map.getIntent()).setup().get();
		MapView view = (MapView) again.findViewById(R.id.bmapView);
		assertTrue(ShopRun.waitFor(() -> view.getPoints().size() == 3, 10));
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
