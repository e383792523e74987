package cn.dravetra.dataaccess.daoimpl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.bean.DecodRecpdeBean;
import cn.dravetra.dataaccess.bean.ProductBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 浏览记录和扫描记录的规则：同一条不重复记，只留最新的 20 条，新的在前
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void browseHistoryKeepsTwentyNewest() {
		ScanActionInfoDaoImpl news = new ScanActionInfoDaoImpl(context);
		ScanProductDaoImpl products = new ScanProductDaoImpl(context);
		news.delete();
		products.delete();
		for (int id = 1; id <= 21; id++) {
			ActionInfoBean n = new ActionInfoBean();
			n.setId(id);
			n.setTitle("资讯" + id);
			news.insert(n);
			news.insert(n);
			ProductBean p = new ProductBean();
			p.setId(id);
			p.setTitle("商品" + id);
			products.insert(p);
			products.insert(p);
		}
		List<ActionInfoBean> n = news.query();
		assertEquals(20, n.size());
		assertEquals(21, n.get(0).getId());
		assertEquals(2, n.get(19).getId());
		List<ProductBean> p = products.query();
		assertEquals(20, p.size());
		assertEquals(21, p.get(0).getId());
		assertEquals(2, p.get(19).getId());
	}

	@Test
	public void decodeRecordsKeepTwentyNewest() {
		DecodeRecordDaoImpl records = new DecodeRecordDaoImpl(context);
		records.deleteAll();
		for (int i = 1; i <= 21; i++) {
			DecodRecpdeBean r = new DecodRecpdeBean();
			r.setName("code" + i);
			records.insert(r);
		}
		// 再扫一次已有的：不重复，移到最前
		DecodRecpdeBean again = new DecodRecpdeBean();
		again.setName("code5");
		records.insert(again);
		List<DecodRecpdeBean> r = records.query();
		assertEquals(20, r.size());
		assertEquals("code5", r.get(0).getName());
		assertEquals("code21", r.get(1).getName());
		assertEquals("code2", r.get(19).getName());
	}
}
