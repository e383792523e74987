package cn.dravetra.ui.shopindex.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.ScanActionInfoDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ScanProductDaoImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.goods.GoodsRun;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.dravetra.ui.shopindex.HomeRun;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H11 浏览记录：首页“浏览记录” → ScanRecordActivity，看过的商品（t_scan_product）和资讯（t_scan_action_info），清空按钮
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 列表显示出 text（等一次布局） */
	private static boolean shows(ListView list, String text) {
		return ShopRun.waitFor(() -> ShopRun.texts(list).contains(text), 5);
	}

	@Test
	public void browseHistory() throws Exception {
		HomeActivity home = HomeRun.home();
		// 先清空两种记录：列表显示没有记录
		HomeRun.tap(home, "浏览记录");
		ScanRecordActivity record = ShopRun.next(home, ScanRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.record_listview);
		record.findViewById(R.id.top_clear).performClick();
		assertTrue(shows(list, record.getString(R.string.scan_product_nodata)));
		list.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(record).getNextStartedActivity());
		record.findViewById(R.id.action_info_record_text).performClick();
		record.findViewById(R.id.top_clear).performClick();
		assertTrue(shows(list, record.getString(R.string.scan_info_nodata)));

		// 看两件商品和一条资讯
		HomeRun.tap(home, "热卖");
		ExpandLabelActivity tag = ShopRun.next(home, ExpandLabelActivity.class);
		assertTrue(HomeRun.loaded(tag));
		ListView tagList = ((XListView) tag.findViewById(R.id.expand_product_list)).getRefreshableView();
		for (int row : new int[] { 1, 3 }) {
			tagList.performItemClick(null, row, row);
			GoodsDetailActivity goods = ShopRun.next(tag, GoodsDetailActivity.class);
			assertTrue(ShopRun.waitFor(() -> new ScanProductDaoImpl(goods).query().size() == (row + 1) / 2, 10));
		}
		HomeRun.tap(home, "活动资讯");
		ActionNewsActivity news = ShopRun.next(home, ActionNewsActivity.class);
		assertTrue(HomeRun.loaded(news));
		((XListView) news.findViewById(R.id.action_news_listview)).getRefreshableView().performItemClick(null, 2, 2);
		ShopRun.next(news, InfoDetailActivity.class);

		// 浏览记录：商品，后看的在前；点一件从它开始看详情
		HomeRun.tap(home, "浏览记录");
		record = ShopRun.next(home, ScanRecordActivity.class);
		list = (ListView) record.findViewById(R.id.record_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(ShopRun.texts(list).matches("(?s)碎花连衣裙\n.*纯棉休闲衬衫\n.*"));
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(record).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("currentItem", -1));
		assertEquals("纯棉休闲衬衫", ((List<ProductBean>) detail.getSerializableExtra("productList")).get(1).getTitle());
		assertTrue(GoodsRun.canAddToCart(detail));

		// 资讯：点开详情；清空只清当前这种
		record.findViewById(R.id.action_info_record_text).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shows(list, "会员积分规则调整\n"));
		list.performItemClick(null, 0, 0);
		ShopRun.next(record, InfoDetailActivity.class);
		record.findViewById(R.id.top_clear).performClick();
		assertTrue(shows(list, record.getString(R.string.scan_info_nodata)));
		assertEquals(0, new ScanActionInfoDaoImpl(record).query().size());
		record.findViewById(R.id.product_record_text).performClick();
		assertEquals(2, list.getAdapter().getCount());
		record.findViewById(R.id.top_clear).performClick();
		assertTrue(shows(list, record.getString(R.string.scan_product_nodata)));
		assertEquals(0, new ScanProductDaoImpl(record).query().size());
	}
}
