package cn.dravetra.ui.shopindex.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uk.co.valvavio.android.tools.ui.PageControl;
import uk.co.valvavio.android.tools.ui.SwipeView;

/** L1：抽奖列表（加载更多）、奖品图片和图片浏览、我的奖品 */
@RunWith(RobolectricTestRunner.class)
public class LuckyListActivityTest {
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

	/** 启动应用，在首页点“幸运抽奖”标签，等第一页抽奖活动显示出来 */
	static LuckyListActivity openLuckyList() {
		AppMainActivity main = ShopRun.startApp();
		ActivityController<HomeActivity> c;
		try {
			c = Robolectric.buildActivity(HomeActivity.class, ShopRun.tabIntent(main, "appProductIntent")).create().start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// 首页数据到了再显示（HomeFragment 的页数在后台线程里变，先显示会让 ViewPager 报错）
		ViewGroup pages = (ViewGroup) c.get().findViewById(R.id.shop_page_control);
		assertTrue(ShopRun.waitFor(() -> pages.getChildCount() > 0, 10));
		HomeActivity home = c.postCreate(null).resume().visible().get();
		View decor = home.getWindow().getDecorView();
		assertTrue(ShopRun.waitFor(() -> find(decor, "幸运抽奖") != null, 10));
		find(decor, "幸运抽奖").performClick();
		LuckyListActivity list = ShopRun.next(home, LuckyListActivity.class);
		assertTrue(ShopRun.waitFor(() -> rows(list).getCount() > 2, 10));
		return list;
	}

	static ListView rows(LuckyListActivity list) {
		return ((XListView) list.findViewById(R.id.lucky_page_ListView)).getRefreshableView();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void listLoadsMoreAfterTheLastShownDraw() {
		LuckyListActivity list = openLuckyList();
		ListView lv = rows(list);
		assertEquals(10 + 2, lv.getCount()); // 一页 10 项，另有下拉刷新的头和尾
		String shown = ShopRun.texts(lv);
		assertTrue(shown, shown.startsWith("开业大酬宾\n￥50.00\n已中奖人数:0\n截止日期:"));
		assertTrue(shown, shown.contains("进行中\n圣诞抽平板\n￥2599.00\n已中奖人数:0\n即将开始\n"));

		list.onRefresh(); // 下拉刷新：没有新的，列表不变
		ViewGroup content = (ViewGroup) list.findViewById(android.R.id.content);
		assertTrue(ShopRun.waitFor(() -> content.getChildCount() == 1, 5)); // 加载提示已去掉
		assertEquals(10 + 2, lv.getCount());
		list.onLoadMore(); // 上拉
		assertTrue(ShopRun.waitFor(() -> lv.getCount() == 11 + 2, 5));
		assertEquals("国庆抽围巾\n￥129.00\n已中奖人数:0\n已结束\n", ShopRun.texts(lv.getAdapter().getView(11, null, lv)));
		list.onLoadMore(); // 没有更多了：不再重复添加
		ShopRun.waitFor(() -> false, 2);
		assertEquals(11 + 2, lv.getCount());
	}

	@Test
	public void prizePicturesOpenInThePagerAndMyPrizesAsksToLogIn() {
		LuckyListActivity list = openLuckyList();
		rows(list).performItemClick(null, 1, 1);
		LuckyDrowActivity drow = ShopRun.next(list, LuckyDrowActivity.class);
		drow.findViewById(R.id.lucky_pic).performClick();
		LuckyDetilActivity detail = ShopRun.next(drow, LuckyDetilActivity.class);
		assertTrue(ShopRun.texts(detail.getWindow().getDecorView()).contains("50元代金券\n50.0\n1份\n"));
		PageControl dots = (PageControl) detail.findViewById(R.id.supply_detil_page_control);
		assertEquals(2, dots.getChildCount());

		// 向左滑到第二张，点图片进入大图浏览
		SwipeView swipe = (SwipeView) detail.findViewById(R.id.product_detail_swipe_view);
		swipe.scrollTo(swipe.getWidth(), 0);
		long t = SystemClock.uptimeMillis();
		swipe.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		ViewGroup page2 = (ViewGroup) swipe.getChildContainer().getChildAt(1);
		((ViewGroup) ((ViewGroup) page2.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		DrowPicActivity pager = ShopRun.next(detail, DrowPicActivity.class);
		assertEquals("开业大酬宾(2/2)", ((TextView) pager.findViewById(R.id.pic_top_TextView)).getText().toString());
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.product_pic_ViewPager)).getCurrentItem());

		// 没登录时“我的奖品”先去登录
		list.findViewById(R.id.top_my_prize).performClick();
		ShopRun.next(list, MemberLoginActivity.class);
	}
}
