package cn.dravetra.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.AlertBean;
import cn.dravetra.dataaccess.daoimpl.SearchProductDaoImpl;
import cn.dravetra.service.search.SearchServiceImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.goods.GoodsRun;
import cn.dravetra.ui.shopindex.ListNoDataSearchAdapter;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** G5 热门关键词和摇一摇，G6 搜索结果 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private ShopServer server;
	private AppMainActivity main;

	@Before
	public void start() throws Exception {
		server = ShopServer.start();
		main = GoodsRun.main();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** 首页搜索框这样打开搜索页 */
	private SearchIndexActivity open() {
		return Robolectric.buildActivity(SearchIndexActivity.class, new Intent(main, SearchIndexActivity.class)).setup().get();
	}

	/** 热词区里的词，按显示顺序 */
	private static List<TextView> words(SearchIndexActivity s) {
		List<TextView> r = new ArrayList<TextView>();
		ViewGroup rows = (ViewGroup) s.findViewById(R.id.ll);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int k = 0; k < row.getChildCount(); k++) {
				r.add((TextView) row.getChildAt(k));
			}
		}
		return r;
	}

	private static List<String> texts(SearchIndexActivity s) {
		List<String> r = new ArrayList<String>();
		for (TextView w : words(s)) {
			r.add(w.getText().toString());
		}
		return r;
	}

	/** 加速度计报一个读数，100 毫秒后 */
	private static void sense(SensorManager sm, float x) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 9.8f }).build());
	}

	private SearchResultActivity search(SearchIndexActivity s, String words) {
		((EditText) s.findViewById(R.id.search_edittext)).setText(words);
		s.findViewById(R.id.search_go).performClick();
		SearchResultActivity r = ShopRun.next(s, SearchResultActivity.class);
		ShopRun.waitFor(() -> !ShopRun.texts(r.findViewById(R.id.search_result_listview)).isEmpty(), 5);
		return r;
	}

	@Test
	public void hotKeywordsAndShake() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		SearchIndexActivity s = open();
		assertTrue(ShopRun.waitFor(() -> words(s).size() == 10, 5));
		List<String> all = Arrays.asList("衬衫", "羽绒服", "连衣裙", "手机", "耳机", "围巾", "数据线", "移动电源", "牛仔裤", "保护壳", "开衫");
		List<String> before = texts(s);
		assertEquals(10, new HashSet<String>(before).size());
		assertTrue(all.containsAll(before));
		// 摇一摇换一批（重新随机排），轻轻一动不算
		sense(sm, 0);
		sense(sm, 40);
		List<String> shaken = texts(s);
		assertEquals(10, new HashSet<String>(shaken).size());
		assertTrue(all.containsAll(shaken));
		assertNotEquals(before, shaken);
		sense(sm, 40.5f);
		assertEquals(shaken, texts(s));
		// 11 个热词每个都摇得到，第一个也是
		HashSet<String> seen = new HashSet<String>(shaken);
		for (int i = 0; i < 30 && !seen.contains(all.get(0)); i++) {
			sense(sm, i % 2 * 40);
			seen.addAll(texts(s));
		}
		assertTrue(seen.contains(all.get(0)));
		// 点一个热词就搜它
		TextView word = words(s).get(0);
		word.performClick();
		SearchResultActivity r = ShopRun.next(s, SearchResultActivity.class);
		assertEquals(word.getText().toString(), r.getIntent().getStringExtra("keyWords"));
		assertTrue(ShopRun.waitFor(() -> !ShopRun.texts(r.findViewById(R.id.search_result_listview)).isEmpty(), 5));
	}

	@Test
	public void searchResults() {
		SearchIndexActivity s = open();
		// 空白关键词不搜
		((EditText) s.findViewById(R.id.search_edittext)).setText("  ");
		s.findViewById(R.id.search_go).performClick();
		assertEquals("关键字不合法", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		// 一个词
		SearchResultActivity r = search(s, "手机");
		assertEquals("手机", ((TextView) r.findViewById(R.id.app_top_TextView)).getText().toString());
		ListView list = ((XListView) r.findViewById(R.id.search_result_listview)).getRefreshableView();
		assertEquals(Arrays.asList("智能手机 X1", "老人手机 S2", "手机保护壳"), GoodsRun.titles(list));
		list.performItemClick(list.getChildAt(2), 2, 2);
		GoodsDetailActivity d = ShopRun.next(r, GoodsDetailActivity.class);
		assertEquals(1, d.getIntent().getIntExtra("currentItem", -1));
		// 多个词，结果超过一页时上拉加载下一页
		r = search(s, "衬衫 牛仔裤 羽绒服 连衣裙 开衫 围巾 手机 数据线 耳机 电源");
		XListView more = (XListView) r.findViewById(R.id.search_result_listview);
		assertEquals(10, GoodsRun.titles(more.getRefreshableView()).size());
		assertTrue(GoodsRun.pull(more, -350));
		assertEquals(Arrays.asList("移动电源", "手机保护壳"), GoodsRun.titles(more.getRefreshableView()).subList(10, 12));
		assertTrue(GoodsRun.pull(more, -350));
		assertEquals(12, GoodsRun.titles(more.getRefreshableView()).size());
		// 没有结果
		r = search(s, "飞机");
		assertTrue(ShopRun.texts(r.findViewById(R.id.search_result_listview)).contains(r.getString(R.string.search_nodata)));
	}

	@Test
	public void keptKeywordsAreHintedByPartOfTheWord() {
		SearchIndexActivity s = open();
		assertTrue(ShopRun.waitFor(() -> words(s).size() == 10, 5));
		AlertBean typed = new AlertBean();
		typed.setKeywords("手机壳");
		new SearchProductDaoImpl(s).insert(typed);
		List<String> hints = new ArrayList<String>();
		for (AlertBean hint : new SearchServiceImpl(s).getAlertKeyword("手机")) {
			hints.add(hint.getKeywords());
		}
		assertEquals(Arrays.asList("手机壳", "手机"), hints);
	}

	@Test
	public void noDataListLeadsBackToSearch() {
		View row = new ListNoDataSearchAdapter(main, "没有找到").getView(0, null, new ListView(main));
		row.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchIndexActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("searchtype", -1));
	}
}
