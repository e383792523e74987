package cn.dravetra.ui.shopindex.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.goods.GoodsRun;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.dravetra.ui.shopindex.HomeRun;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * H7 标签商品：首页标签 → ExpandLabelActivity（INTERFACE_INDEX_TAG），加载更多，点一行看商品
 */
@RunWith(RobolectricTestRunner.class)
public class TagProductsTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < HomeRun.rows(list).getCount(); i++) {
			titles.add(((ProductBean) HomeRun.rows(list).getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void tagProductsWithLoadMore() throws Exception {
		HomeActivity home = HomeRun.home();
		HomeRun.tap(home, "热卖");
		ExpandLabelActivity tag = ShopRun.next(home, ExpandLabelActivity.class);
		ListView list = ((XListView) tag.findViewById(R.id.expand_product_list)).getRefreshableView();
		assertTrue(HomeRun.loaded(tag));
		assertEquals("热卖", ((TextView) tag.findViewById(R.id.app_top_TextView)).getText().toString());
		// 第一页 10 件，按排序号从大到小
		List<String> first = titles(list);
		assertEquals(10, first.size());
		assertEquals("纯棉休闲衬衫", first.get(0));
		assertEquals("移动电源", first.get(9));

		// 上拉加载更多：接着最后一件往后取
		tag.onLoadMore();
		assertTrue(HomeRun.loaded(tag));
		assertEquals(11, titles(list).size());
		assertEquals("手机保护壳", titles(list).get(10));
		// 没有更多了：列表不变
		tag.onLoadMore();
		assertTrue(HomeRun.loaded(tag));
		assertEquals(11, titles(list).size());

		// 点最后一行：商品详情从这件开始
		list.performItemClick(null, 11, 11);
		Intent detail = shadowOf(tag).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(10, detail.getIntExtra("currentItem", -1));
		assertEquals("手机保护壳", ((List<ProductBean>) detail.getSerializableExtra("productList")).get(10).getTitle());
		list.performItemClick(null, 1, 1); // 有货的一件能加入购物车
		assertTrue(GoodsRun.canAddToCart(shadowOf(tag).getNextStartedActivity()));
	}

	@Test
	public void tagWithoutProducts() throws Exception {
		HomeRun.home();
		// 首页广告（类型 5）指向一个没有商品的标签
		ExpandLabelActivity tag = Robolectric.buildActivity(ExpandLabelActivity.class, new Intent()
				.putExtra("name", "空标签").putExtra("tag_id", 99)).setup().get();
		assertTrue(HomeRun.loaded(tag));
		assertTrue(ShopRun.texts(tag.findViewById(android.R.id.content)).contains(tag.getString(R.string.expand_nodata)));
		tag.onLoadMore();
		assertTrue(HomeRun.loaded(tag));
	}
}
