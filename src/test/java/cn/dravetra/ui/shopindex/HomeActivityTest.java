package cn.dravetra.ui.shopindex;

import static cn.dravetra.ShopRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.StartActivity;
import cn.dravetra.dataaccess.bean.InfoBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.AdScanDaoImpl;
import cn.dravetra.dataaccess.daoimpl.AdvertisementDaoimpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.browser.BrowserActivity;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.goods.GoodsRun;
import cn.dravetra.ui.goods.ProductDetailActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.more.AppBaiduMapActivity;
import cn.dravetra.ui.search.SearchIndexActivity;
import cn.dravetra.ui.shopindex.firstpage.ActionNewsActivity;
import cn.dravetra.ui.shopindex.firstpage.CatProductListActivity;
import cn.dravetra.ui.shopindex.firstpage.ExpandLabelActivity;
import cn.dravetra.ui.shopindex.firstpage.LuckyListActivity;
import cn.dravetra.ui.shopindex.firstpage.MyCollectedActivity;
import cn.dravetra.ui.shopindex.firstpage.ScanRecordActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;
import cn.norvevik.component.view.XListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** H1–H6：首页（广告、标签、搜索框、下拉刷新）、广告和标签跳转、推荐、特价、类目/专题商品列表 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		Constants.USER_ID = 0;
		server = ShopServer.start();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void homePageShowsBannerTagsAndRefreshes() {
		HomeActivity home = openHome();
		HomeIndexFragment index = indexPage(home);
		// 7 条广告（已删除的第 6 条不在），固定标签加服务器的三个标签
		assertEquals(7, banner(index).getAdapter().getCount());
		assertEquals("搜索\n活动资讯\n浏览记录\n我的收藏\n条码扫描\n幸运抽奖\n分店地图\n新品\n热卖\n包邮\n",
				ShopRun.texts(index.getView()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.shop_page_control).getVisibility());
		VersionDaoImpl versions = new VersionDaoImpl(home);
		assertEquals(2, versions.getVersion(1));
		assertEquals(1, versions.getVersion(2));

		// 下拉刷新：重新取首页，版本没变，广告和标签不重复
		pull((PullToRefreshBase<?>) index.getView().findViewById(R.id.home_index_scroll), 1);
		assertTrue(ShopRun.waitFor(() -> indexPage(home) != index && indexPage(home).getView() != null, 5));
		assertEquals(7, banner(indexPage(home)).getAdapter().getCount());
		assertEquals(7, new AdvertisementDaoimpl(home).queryTop().size());
		assertTrue(ShopRun.texts(indexPage(home).getView()).endsWith("新品\n热卖\n包邮\n"));

		indexPage(home).getView().findViewById(R.id.search_edittext).performClick();
		assertEquals(SearchIndexActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeWithoutNetworkShowsFixedTagsAndTellsUser() {
		server.stop();
		server = null;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
		assertTrue(ShopRun.waitFor(() -> "网络断了哦，检查一下您的网络吧".equals(ShadowToast.getTextOfLatestToast()), 10));
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.shop_page_control).getVisibility());
		assertEquals("搜索\n活动资讯\n浏览记录\n我的收藏\n条码扫描\n幸运抽奖\n分店地图\n", ShopRun.texts(indexPage(home).getView()));
	}

	@Test
	public void refreshKeepsCachedAdsAndDropsDeletedOne() {
		// 上次启动时缓存了版本 1 的广告，其中第 6 条后来被删除
		List<InfoBean> old = new ArrayList<InfoBean>();
		for (int id = 1; id <= 6; id++) {
			InfoBean ad = new InfoBean();
			ad.setId(id);
			ad.setAdType(id == 6 ? 5 : 1);
			ad.setSortOrder(-id);
			old.add(ad);
		}
		AdvertisementDaoimpl ads = new AdvertisementDaoimpl(RuntimeEnvironment.getApplication());
		ads.insertTop(old);
		new VersionDaoImpl(RuntimeEnvironment.getApplication()).update(1, 1);

		// 服务器只送来版本 1 之后的变化：新增第 7、8 条，删除第 6 条
		HomeActivity home = openHome();
		assertEquals(7, banner(indexPage(home)).getAdapter().getCount());
		List<Integer> ids = new ArrayList<Integer>();
		for (InfoBean ad : ads.queryTop()) {
			ids.add(ad.getId());
		}
		assertEquals("[7, 8, 1, 2, 3, 4, 5]", ids.toString());
	}

	@Test
	public void pagesStayUntilHomeDataIsHandedOver() throws Exception {
		// 首页数据已在后台线程到达、还没交给主线程时重新布局（如图片载入后），页数不能先变
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent())
				.create().start();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		Thread.sleep(2000);
		pager.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(470, MeasureSpec.EXACTLY));
		assertEquals(1, pager.getAdapter().getCount());
		controller.resume().visible();
		assertTrue(ShopRun.waitFor(() -> pager.getAdapter().getCount() == 3, 5));
	}

	@Test
	public void bannerOpensEachAdTypeAndCountsClicks() throws Exception {
		HomeActivity home = openHome();
		ViewPager banner = banner(indexPage(home));
		// 广告按 sort_order 倒序：7 类目、5 标签、8 商品、6 促销、1 资讯、3 抽奖、4 网页
		clickPage(banner, 0);
		CatProductListActivity cat = open(home, CatProductListActivity.class, "智能手机 X1");
		assertEquals(2, cat.getIntent().getIntExtra("catId", 0));
		assertFalse(cat.getIntent().getBooleanExtra("isSpecialList", false));
		assertTrue(ShopRun.texts(cat.getWindow().getDecorView()).contains("蓝牙耳机"));
		// 类目只有 6 件商品，上拉没有更多
		pullUp((XListView) cat.findViewById(R.id.cat_procudt_ListView), 6);
		clickPage(banner, 1);
		assertEquals(2, open(home, ExpandLabelActivity.class, "修身牛仔裤").getIntent().getIntExtra("tag_id", 0));
		clickPage(banner, 2);
		assertEquals(7, open(home, ProductDetailActivity.class, "6.5英寸全面屏").getIntent().getIntExtra("productId", 0));
		clickPage(banner, 3);
		cat = open(home, CatProductListActivity.class, "纯棉休闲衬衫");
		assertTrue(cat.getIntent().getBooleanExtra("isSpecialList", false));
		assertEquals(1, cat.getIntent().getIntExtra("catId", 0));
		clickPage(banner, 4);
		open(home, ActionNewsActivity.class, "新店开业，全场八折");
		clickPage(banner, 5);
		open(home, LuckyListActivity.class, "开业大酬宾");
		clickPage(banner, 6);
		BrowserActivity browser = open(home, BrowserActivity.class, "");
		assertEquals("http://127.0.0.1:18080/img/ad5.png",
				shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());

		// 同一天再点一次只加次数
		clickPage(banner, 2);
		JSONArray scans = new AdScanDaoImpl(home).query();
		assertEquals(7, scans.length());
		for (int i = 0; i < scans.length(); i++) {
			int ad = scans.getJSONObject(i).getInt("ad_id");
			assertEquals("ad " + ad, ad == 1 ? 2 : 1, scans.getJSONObject(i).getInt("visit_count"));
		}
	}

	@Test
	public void bannerStillOpensAdsAfterHomeIsRecreated() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup();
		assertTrue(ShopRun.waitFor(() -> banner(indexPage(c.get())) != null, 10));
		// 比如转屏：系统按保存的状态重建首页
		HomeActivity home = c.recreate().get();
		assertTrue(ShopRun.waitFor(() -> banner(indexPage(home)) != null, 10));
		clickPage(banner(indexPage(home)), 2);
		assertEquals(7, open(home, ProductDetailActivity.class, "6.5英寸全面屏").getIntent().getIntExtra("productId", 0));
	}

	@Test
	public void tagsOpenTheirScreens() {
		HomeActivity home = openHome();
		ViewGroup tags = (ViewGroup) ((ViewGroup) indexPage(home).getChildFragmentManager().findFragmentByTag("tags")
				.getView()).getChildAt(0);
		clickTag(tags, "活动资讯");
		open(home, ActionNewsActivity.class, "新店开业，全场八折");
		clickTag(tags, "浏览记录");
		open(home, ScanRecordActivity.class, "清空");
		// 没登录时“我的收藏”先去登录
		clickTag(tags, "我的收藏");
		assertFalse(open(home, MemberLoginActivity.class, "登录").getIntent().getBooleanExtra("is_to_next", true));
		clickTag(tags, "条码扫描");
		assertTrue(open(home, CaptureActivity.class, "").getIntent().getBooleanExtra("playSplash", false));
		clickTag(tags, "幸运抽奖");
		open(home, LuckyListActivity.class, "开业大酬宾");
		clickTag(tags, "分店地图");
		open(home, AppBaiduMapActivity.class, "朝阳店");
		clickTag(tags, "新品");
		ExpandLabelActivity label = open(home, ExpandLabelActivity.class, "智能手机 X1");
		assertEquals(1, label.getIntent().getIntExtra("tag_id", 0));
		assertEquals("新品", label.getIntent().getStringExtra("name"));

		Constants.USER_ID = 1;
		clickTag(tags, "我的收藏");
		open(home, MyCollectedActivity.class, "");
	}

	@Test
	public void recommendedProductsOpenGoodsDetail() {
		HomeActivity home = openHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		HomeRecommendFragment recommend = (HomeRecommendFragment) page(home, HomeRecommendFragment.class);
		ListView list = ((PullToRefreshBase<ListView>) recommend.getView().findViewById(R.id.product_recommend_list))
				.getRefreshableView();
		assertTrue(ShopRun.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1, 5));
		// 5 件推荐商品（已下架的不在），按 sort_order 倒序
		assertEquals(5, rows(list));
		assertTrue(ShopRun.texts(list).startsWith("纯棉休闲衬衫\n￥149\n0\n2\n"));

		list.performItemClick(row(list, "纯棉休闲衬衫"), 1, 1);
		GoodsDetailActivity detail = open(home, GoodsDetailActivity.class, "纯棉休闲衬衫");
		assertEquals(0, detail.getIntent().getIntExtra("currentItem", -1));
		List<ProductBean> products = (List<ProductBean>) detail.getIntent().getSerializableExtra("productList");
		assertEquals(5, products.size());
		assertEquals(1, products.get(0).getId());
		assertTrue(GoodsRun.canAddToCart(detail.getIntent()));
	}

	@Test
	public void specialOffersOpenTopicListAndProducts() throws Exception {
		for (int i = 4; i <= 13; i++) { // 服务器上共 13 个专题：不到 20 个，一次全都显示
			server.put("offers", new JSONObject(String.format("{id:%d, name:'专题%d', banner:'img/o.png', info_id1:0, "
					+ "img1:'img/o.png', info_id2:0, img2:'img/o.png', info_id3:0, img3:'img/o.png', sort_order:%d}", i, i, -i)));
		}
		HomeActivity home = openHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		Fragment offers = page(home, HomeSpecailOfferFragment.class);
		ListView list = ((PullToRefreshBase<ListView>) offers.getView().findViewById(R.id.product_specail_list))
				.getRefreshableView();
		assertTrue(ShopRun.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2, 5));
		assertEquals(13, rows(list));
		assertTrue(ShopRun.texts(list).startsWith("冬季暖心特惠\n数码狂欢节\n全场清仓\n"));

		// 小图打开商品详情；没有商品 id 的小图不跳转
		row(list, "冬季暖心特惠").findViewById(R.id.product_specail_left_image).performClick();
		assertEquals(3, open(home, ProductDetailActivity.class, "90%白鸭绒").getIntent().getIntExtra("productId", 0));
		row(list, "全场清仓").findViewById(R.id.product_specail_right_image).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		// 专题横幅打开专题商品列表：首屏 10 件，上拉再加载 2 件，没有更多时不变
		row(list, "全场清仓").findViewById(R.id.product_specail_banner_image).performClick();
		CatProductListActivity topic = open(home, CatProductListActivity.class, "纯棉休闲衬衫");
		assertEquals("全场清仓", ((TextView) topic.findViewById(R.id.app_top_TextView)).getText().toString());
		XListView rows = (XListView) topic.findViewById(R.id.cat_procudt_ListView);
		assertEquals(10, rows(rows.getRefreshableView()));
		pullUp(rows, 12);
		pullUp(rows, 12);
		assertTrue(ShopRun.texts(rows).contains("手机保护壳"));

		// 一行打开商品详情页，带着整个列表
		ListView lv = rows.getRefreshableView();
		lv.performItemClick(row(lv, "移动电源"), 11, 11);
		assertTrue(GoodsRun.canAddToCart(shadowOf(topic).getNextStartedActivity()));
		lv.performItemClick(row(lv, "手机保护壳"), 12, 12);
		Intent detail = shadowOf(topic).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getIntExtra("currentItem", -1));
		assertEquals(12, ((List<?>) detail.getSerializableExtra("productList")).size());
	}

	@Test
	public void categoryListWithoutProducts() {
		// 类目下没有商品（已删除的类目）：提示暂无内容，上拉也不加载
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatProductListActivity.class)
				.putExtra("title", "商品").putExtra("catId", 7);
		CatProductListActivity cat = Robolectric.buildActivity(CatProductListActivity.class, intent).setup().get();
		String none = cat.getString(R.string.no_content_now);
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(cat.getWindow().getDecorView()).contains(none), 5));
		pullUp((XListView) cat.findViewById(R.id.cat_procudt_ListView), 1);
	}

	// ---------------------------------------------------------------- 辅助

	private Intent homeIntent() {
		try {
			StartActivity start = Robolectric.buildActivity(StartActivity.class,
					new Intent().putExtra(StartActivity.EXTRA_NO_GUIDE, true)).setup().get();
			ShadowLooper.idleMainLooper();
			AppMainActivity main = ShopRun.next(start, AppMainActivity.class);
			return ShopRun.tabIntent(main, "appProductIntent");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 像 TabHost 一样启动首页，等服务器的首页数据到来（首页加推荐页和特价页） */
	private HomeActivity openHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
		assertTrue(ShopRun.waitFor(() -> ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount() == 3
				&& banner(indexPage(home)) != null, 10));
		return home;
	}

	private static Fragment page(HomeActivity home, Class<?> cls) {
		Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		for (Fragment f : homeFragment.getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f) && f.isAdded()) {
				return f;
			}
		}
		return null;
	}

	private static HomeIndexFragment indexPage(HomeActivity home) {
		return (HomeIndexFragment) page(home, HomeIndexFragment.class);
	}

	private static ViewPager banner(HomeIndexFragment index) {
		Fragment flip = index == null ? null : index.getChildFragmentManager().findFragmentByTag("banner");
		return flip == null || flip.getView() == null ? null : (ViewPager) ((ViewGroup) flip.getView()).getChildAt(0);
	}

	/** 翻到第 i 张广告并点它 */
	private static void clickPage(ViewPager banner, int i) {
		banner.setCurrentItem(i, false);
		View[] shown = new View[1];
		ShopRun.waitFor(() -> {
			for (int c = 0; c < banner.getChildCount(); c++) {
				if (banner.getChildAt(c).getLeft() == i * banner.getWidth()) {
					shown[0] = banner.getChildAt(c);
				}
			}
			return shown[0] != null;
		}, 2);
		shown[0].performClick();
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void clickTag(ViewGroup tags, String name) {
		for (int r = 0; r < tags.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) tags.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (((TextView) row.getChildAt(c)).getText().toString().equals(name)) {
					row.getChildAt(c).performClick();
					return;
				}
			}
		}
		throw new AssertionError("no tag " + name);
	}

	/** 打开调用方启动的界面，等它显示出 text */
	private static <T extends Activity> T open(Activity from, Class<T> cls, String text) {
		T next = ShopRun.next(from, cls);
		assertTrue(cls.getSimpleName() + " shows " + text,
				ShopRun.waitFor(() -> ShopRun.texts(next.getWindow().getDecorView()).contains(text), 5));
		return next;
	}

	/** 上拉加载：滚到底，第一次拖动停下时才打开上拉，第二次拖动上拉，等列表有 count 行 */
	private static void pullUp(XListView list, int count) {
		ListView lv = list.getRefreshableView();
		lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		pull(list, -1);
		pull(list, -1);
		assertTrue(ShopRun.waitFor(() -> !list.isRefreshing() && rows(lv) == count, 5));
	}

	/** 手指拖动：dir 为 1 向下拉，-1 向上拉 */
	private static void pull(PullToRefreshBase<?> view, int dir) {
		long t = SystemClock.uptimeMillis();
		// 向上拉时手指从第一行开始
		float x = view.getWidth() / 2f, y = dir > 0 ? view.getHeight() / 2f : 50;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dir * i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dir * 400, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}
}
