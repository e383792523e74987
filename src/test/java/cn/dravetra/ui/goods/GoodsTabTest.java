package cn.dravetra.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.util.Constants;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** G1 商品标签页，G2 从分类菜单进入的分类商品列表 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTabTest {

	private ShopServer server;
	private GoodsIndexActivity2 goods;

	@Before
	public void openTab() throws Exception {
		server = ShopServer.start();
		AppMainActivity main = GoodsRun.main();
		goods = Robolectric.buildActivity(GoodsIndexActivity2.class, ShopRun.tabIntent(main, "appServiceIntent"))
				.setup().get();
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(goods.getWindow().getDecorView()).contains("￥149"), 10));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void goodsTab() {
		// 一级分类条，先显示第一个分类
		assertEquals("服装\n数码\n", ShopRun.texts(goods.findViewById(R.id.slideMenu2)));
		assertEquals("服装", ((TextView) goods.findViewById(R.id.app_top_TextView)).getText().toString());
		GoodsRun.withText(goods.findViewById(R.id.slideMenu2), "数码").performClick();
		XListView big = (XListView) goods.findViewById(R.id.productListCascadeView);
		XListView small = (XListView) goods.findViewById(R.id.productListView);
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(big).contains("￥1799"), 5));
		assertEquals("数码", ((TextView) goods.findViewById(R.id.app_top_TextView)).getText().toString());
		// 库存为 0 的手机保护壳不列出
		assertEquals(Arrays.asList("智能手机 X1", "老人手机 S2", "快充数据线", "蓝牙耳机", "移动电源"),
				GoodsRun.titles(small.getRefreshableView()));
		// 下拉刷新
		assertTrue(GoodsRun.pull(big, 400));
		assertTrue(ShopRun.texts(big).contains("￥1799"));
		// 上拉加载更多：接着最后一件的排序取下一页，售完的手机保护壳也不列出，再拉就没有了
		assertTrue(GoodsRun.pull(big, -350));
		assertFalse(GoodsRun.titles(small.getRefreshableView()).contains("手机保护壳"));
		assertTrue(GoodsRun.pull(big, -350));
		assertEquals(goods.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(5, GoodsRun.titles(small.getRefreshableView()).size());
		// 翻转到列表样式
		goods.findViewById(R.id.product_list_img).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.GONE, big.getVisibility());
		assertEquals(View.VISIBLE, small.getVisibility());
		assertTrue(ShopRun.texts(small).contains("智能手机 X1\n￥1799\n/\n￥1999\n"));
		assertEquals(2, goods.getSharedPreferences(goods.getString(R.string.appName) + "settingInfos", 0)
				.getInt("proListStyle", 1));
		// 分类按钮拉出侧滑菜单
		goods.findViewById(R.id.product_cat_Button).performClick();
		assertTrue(goods.getMenu().isMenuShowing());
	}

	@Test
	public void categoryListFromMenu() {
		goods.findViewById(R.id.product_cat_Button).performClick();
		ExpandableListView menu = (ExpandableListView) goods.findViewById(R.id.cat_expandableListView);
		ShopRun.waitFor(() -> menu.getChildCount() == 2, 2);
		assertEquals("服装\n数码\n", ShopRun.texts(menu));
		// 展开“数码”，点二级分类“配件”
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		ShopRun.waitFor(() -> menu.findViewById(R.id.product_cat_gridview) != null, 2);
		assertEquals("服装\n数码\n手机\n配件\n", ShopRun.texts(menu));
		GridView grid = (GridView) menu.findViewById(R.id.product_cat_gridview);
		grid.getChildAt(1).findViewById(R.id.child_item_image).performClick();
		ProductListCascadeActivity list = ShopRun.next(goods, ProductListCascadeActivity.class);
		assertEquals("配件", ((TextView) list.findViewById(R.id.app_top_TextView)).getText().toString());
		XListView big = (XListView) list.findViewById(R.id.productListCascadeView);
		XListView small = (XListView) list.findViewById(R.id.productListView);
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(big).contains("￥29"), 5));
		assertEquals(Arrays.asList("快充数据线", "蓝牙耳机", "移动电源"), GoodsRun.titles(small.getRefreshableView()));
		// 下拉刷新后加载更多，接在最后一件之后，不重复，售完的手机保护壳不列出
		assertTrue(GoodsRun.pull(big, 400));
		assertTrue(GoodsRun.pull(big, -350));
		assertEquals(Arrays.asList("快充数据线", "蓝牙耳机", "移动电源"),
				GoodsRun.titles(small.getRefreshableView()));
		assertFalse(ShopRun.texts(big).contains("￥19"));
		assertTrue(GoodsRun.pull(big, -350));
		assertEquals(list.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		// 列表样式
		list.findViewById(R.id.product_list_img).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, small.getVisibility());
		assertFalse(big.getVisibility() == View.VISIBLE);
		assertTrue(ShopRun.texts(small).contains("快充数据线"));
	}
}
