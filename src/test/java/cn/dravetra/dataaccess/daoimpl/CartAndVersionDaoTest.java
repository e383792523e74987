package cn.dravetra.dataaccess.daoimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.ProductBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 数据层的规则：购物车的加、减、删、选中，缓存版本 */
@RunWith(RobolectricTestRunner.class)
public class CartAndVersionDaoTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		context = RuntimeEnvironment.getApplication();
	}

	private ProductBean product(int id) {
		ProductBean bean = new ProductBean();
		bean.setId(id);
		bean.setTitle("商品" + id);
		bean.setPrice(10.5 * id);
		return bean;
	}

	@Test
	public void cartAddsOnceCountsAgainSubtractsDeletesAndSelects() {
		ProductDaoImpl dao = new ProductDaoImpl(context);
		dao.insertToCar(product(1));
		dao.insertToCar(product(1));
		dao.insertToCar(product(2));
		assertEquals(2, dao.queryCar(1).getBuyNum());
		assertEquals(2, dao.queryCar(false).size());
		// 新加入的商品是选中的
		assertEquals(2, dao.queryCar(true).size());

		dao.delFromCar(0, 1);
		assertEquals(1, dao.queryCar(1).getBuyNum());

		dao.updateCar(Arrays.asList(2), 0);
		List<ProductBean> selected = dao.queryCar(true);
		assertEquals(1, selected.size());
		assertEquals(1, selected.get(0).getId());

		dao.delFromCar(1, 1);
		assertEquals(0, dao.queryCar(true).size());
		assertEquals(2, dao.queryCar(false).get(0).getId());
		dao.delFromCar();
		assertTrue(dao.queryCar(false).isEmpty());
	}

	@Test
	public void versionStartsAtZeroAndKeepsTheLastUpdate() {
		VersionDaoImpl dao = new VersionDaoImpl(context);
		assertEquals(0, dao.getVersion(8));
		dao.update(8, 3);
		dao.update(8, 5);
		dao.update(9, 1);
		assertEquals(5, dao.getVersion(8));
		assertEquals(2, dao.query(new int[] { 8, 9 }).size());
	}
}
