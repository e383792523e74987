package cn.dravetra.ui.shopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.order.FillInOrderActivity;
import cn.dravetra.ui.order.OrderRun;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C1 购物车：选择、全选、数量、长按删除、合计和节省、满减、登录后结算 */
@RunWith(RobolectricTestRunner.class)
public class ShopCarIndexActivityTest {
	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private ShopCarIndexActivity cart(AppMainActivity main) throws Exception {
		return Robolectric.buildActivity(ShopCarIndexActivity.class, ShopRun.tabIntent(main, "appCmmunityIntent")).setup()
				.get();
	}

	/** 购物车上显示的文字（列表排开，含表尾的合计和节省） */
	private String shown(ShopCarIndexActivity car) {
		OrderRun.tall((ListView) car.findViewById(R.id.car_product_list));
		return OrderRun.texts(car);
	}

	private void button(ListView list, String title, int id) {
		OrderRun.row(list, title).findViewById(id).performClick();
	}

	@Test
	public void selectCountDeleteAndCheckOut() throws Exception {
		AppMainActivity main = OrderRun.main();
		OrderRun.toCart(main, 10, 1, 2);
		ShopCarIndexActivity car = cart(main);
		ListView list = car.findViewById(R.id.car_product_list);
		// 蓝牙耳机 159（原价 199），纯棉休闲衬衫 149（199），修身牛仔裤 259
		assertTrue(shown(car), shown(car).contains("产品数量：3\n"));
		assertTrue(shown(car), shown(car).contains("￥567.00\n90.00\n"));

		OrderRun.tap(list, "修身牛仔裤");
		assertTrue(shown(car).contains("产品数量：2\n"));
		assertTrue(shown(car).contains("￥308.00\n90.00\n"));
		button(list, "纯棉休闲衬衫", R.id.cmdAddBtn);
		assertTrue(shown(car).contains("￥457.00\n140.00\n"));
		button(list, "蓝牙耳机", R.id.cmdMinusBtn);
		assertEquals("购买数量不能少于1", ShadowToast.getTextOfLatestToast());
		// 库存 3 件
		for (int i = 0; i < 3; i++) {
			button(list, "蓝牙耳机", R.id.cmdAddBtn);
		}
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(car).contains("产品数量：5\n"));
		assertTrue(shown(car).contains("￥775.00\n220.00\n"));

		// 长按删除没选中的牛仔裤，合计不变；再取消耳机只剩衬衫
		list.showContextMenuForChild(OrderRun.row(list, "修身牛仔裤"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(shown(car).contains("￥775.00\n220.00\n"));
		OrderRun.tap(list, "蓝牙耳机");
		assertTrue(shown(car), shown(car).contains("￥298.00\n100.00\n"));
		ProductDaoImpl dao = new ProductDaoImpl(car);
		assertEquals(2, dao.queryCar(false).size());
		assertEquals(3, dao.queryCar(10).getBuyNum());
		assertEquals(0, dao.queryCar(10).getIsSelected());

		// 全选：取消全部再选上全部
		car.findViewById(R.id.select_all_layout).performClick();
		assertTrue(shown(car).contains("￥775.00\n"));
		car.findViewById(R.id.select_all_layout).performClick();
		assertTrue(shown(car).startsWith("全选\n产品数量：0\n"));
		assertTrue(shown(car).contains("￥0.00\n0.00\n"));
		car.findViewById(R.id.select_all_layout).performClick();
		assertTrue(shown(car).contains("产品数量：5\n"));

		// 结算：先登录（密码错一次），满 300 减 40
		car.findViewById(R.id.account_button).performClick();
		MemberLoginActivity login = ShopRun.next(car, MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("12345");
		login.findViewById(R.id.member_login_btn).performClick();
		ShopRun.waitFor(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
		shadowOf(car).getNextStartedActivity();
		car.startActivityForResult(login.getIntent(), 105);
		OrderRun.login(car);
		Intent fill = shadowOf(car).getNextStartedActivity();
		assertEquals(FillInOrderActivity.class.getName(), fill.getComponent().getClassName());
		assertEquals(775, fill.getDoubleExtra("allMoney", 0), 0.001);
		assertEquals(40, fill.getDoubleExtra("fulSaveMoney", 0), 0.001);
		assertEquals(1, fill.getIntExtra("fulSendId", 0));
	}

	@Test
	public void spendXSaveY() throws Exception {
		AppMainActivity main = OrderRun.main();
		OrderRun.toCart(main, 10, 2);
		Constants.USER_ID = 1;
		ShopCarIndexActivity car = cart(main);
		ListView list = car.findViewById(R.id.car_product_list);

		// 159 元：满 100 减 10，不提示；小数点是逗号的地区也一样
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		OrderRun.tap(list, "修身牛仔裤");
		car.findViewById(R.id.account_button).performClick();
		Locale.setDefault(locale);
		Intent fill = shadowOf(car).getNextStartedActivity();
		assertEquals(10, fill.getDoubleExtra("fulSaveMoney", 0), 0.001);
		assertEquals(1, fill.getIntExtra("fulSendId", 0));

		// 259 元：差 41 元满 300，提示；继续购物到商品标签，继续结算仍减 10
		OrderRun.tap(list, "修身牛仔裤");
		OrderRun.tap(list, "蓝牙耳机");
		car.findViewById(R.id.account_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("259.00元,", ((TextView) d.findViewById(R.id.act_full_total)).getText().toString());
		assertEquals("41.00元", ((TextView) d.findViewById(R.id.act_full_addprice)).getText().toString());
		assertEquals("满100减10，满300减40", ((TextView) d.findViewById(R.id.act_full_name)).getText().toString());
		d.findViewById(R.id.act_full_btn_left).performClick();
		assertEquals(1, main.getTabHost().getCurrentTab());
		car.findViewById(R.id.account_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.act_full_btn_right).performClick();
		fill = shadowOf(car).getNextStartedActivity();
		assertEquals(259, fill.getDoubleExtra("allMoney", 0), 0.001);
		assertEquals(10, fill.getDoubleExtra("fulSaveMoney", 0), 0.001);
		assertEquals(1, fill.getIntExtra("fulSendId", 0));
	}
}
