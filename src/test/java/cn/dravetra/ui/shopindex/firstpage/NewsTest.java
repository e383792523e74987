package cn.dravetra.ui.shopindex.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.StartActivity;
import cn.dravetra.dataaccess.daoimpl.ScanActionInfoDaoImpl;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.dravetra.ui.shopindex.HomeRun;
import cn.dravetra.util.Constants;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * H8 资讯：首页“活动资讯” → ActionNewsActivity（INTERFACE_INFO）→ 一行 → InfoDetailActivity，
 * 推送 → InfoDetailActivity（INTERFACE_INFO_DETAIL）；看过的资讯记在 t_scan_action_info
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void newsListAndDetail() throws Exception {
		HomeActivity home = HomeRun.home();
		HomeRun.tap(home, "活动资讯");
		ActionNewsActivity news = ShopRun.next(home, ActionNewsActivity.class);
		ListView list = ((XListView) news.findViewById(R.id.action_news_listview)).getRefreshableView();
		assertTrue(HomeRun.loaded(news));
		assertEquals(4, HomeRun.rows(list).getCount());
		assertTrue(ShopRun.texts(list).startsWith("新店开业，全场八折\n本周六起新店开业"));
		assertTrue(ShopRun.texts(list).contains("春节物流安排"));

		// 服务器上的资讯改过（版本比本地新）：下拉刷新收到整页，旧的删去，每条只出现一次
		Constants.VERDAO.update(5, 0);
		news.onRefresh();
		assertTrue(HomeRun.loaded(news));
		assertEquals(4, HomeRun.rows(list).getCount());
		// 加载更多：还是这 4 条
		news.onLoadMore();
		assertTrue(HomeRun.loaded(news));
		assertEquals(4, HomeRun.rows(list).getCount());

		// 点第 2 行看详情，记入浏览记录
		list.performItemClick(null, 2, 2);
		InfoDetailActivity detail = ShopRun.next(news, InfoDetailActivity.class);
		String texts = ShopRun.texts(detail.findViewById(android.R.id.content));
		assertTrue(texts, texts.contains("会员积分规则调整\n"));
		assertTrue(texts, texts.contains("自下月起，每消费1元积1分，积分可抵现。\n"));
		assertTrue(texts, texts.contains(detail.getString(R.string.comment) + "0"));
		assertEquals(2, new ScanActionInfoDaoImpl(detail).query().get(0).getId());
	}

	@Test
	public void newsFromPush() throws Exception {
		// 点通知栏的资讯推送：StartActivity 交给 PushMsgHandler，打开资讯详情并向服务器取内容
		StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("isFromNotification", true)
				.putExtra("type", 1).putExtra("info_id", 1).putExtra("content", "新店开业")).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		InfoDetailActivity detail = ShopRun.next(start, InfoDetailActivity.class);
		assertTrue(HomeRun.loaded(detail));
		String texts = ShopRun.texts(detail.findViewById(android.R.id.content));
		assertTrue(texts, texts.contains("新店开业，全场八折\n"));
		assertTrue(texts, texts.contains("本周六起新店开业，全场商品八折优惠，欢迎光临。\n"));
		assertTrue(texts, texts.contains(detail.getString(R.string.comment) + "1"));
		assertEquals(1, new ScanActionInfoDaoImpl(detail).query().get(0).getId());
	}
}
