package cn.dravetra.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.service.goods.ProductDetilServiceImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.member.AddressListActivity;
import cn.dravetra.ui.shopcar.ShopCarIndexActivity;
import cn.dravetra.util.Constants;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C2 填写订单：收货地址或易购单、支付配送和配送费、发票、优惠券，提交后服务器算出的金额 */
@RunWith(RobolectricTestRunner.class)
public class FillInOrderActivityTest {
	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 已登录会员从购物车结算（需要时在满减提示上点“继续结算”） */
	private FillInOrderActivity checkout(AppMainActivity main, int... ids) throws Exception {
		OrderRun.toCart(main, ids);
		Constants.USER_ID = 1;
		ShopCarIndexActivity car = Robolectric.buildActivity(ShopCarIndexActivity.class,
				ShopRun.tabIntent(main, "appCmmunityIntent")).setup().get();
		car.findViewById(R.id.account_button).performClick();
		if (shadowOf(car).peekNextStartedActivity() == null) {
			ShadowDialog.getLatestDialog().findViewById(R.id.act_full_btn_right).performClick();
		}
		return ShopRun.next(car, FillInOrderActivity.class);
	}

	/** 选会员的收货地址 张三 */
	private void chooseAddress(FillInOrderActivity fill) {
		fill.findViewById(R.id.order_fill_in_receiver).performClick();
		AddressListActivity addr = ShopRun.next(fill, AddressListActivity.class);
		ListView list = ((XListView) addr.findViewById(R.id.member_list_view)).getRefreshableView();
		ShopRun.waitFor(() -> OrderRun.texts(addr).contains("张三"), 10);
		OrderRun.tap(list, "张三");
		ShopRun.waitFor(() -> addr.isFinishing(), 10);
		OrderRun.back(fill, addr);
	}

	/** 支付配送：快递，周末也送，送货前电话确认；cod 时货到付款刷卡 */
	private void payAndDeliver(FillInOrderActivity fill, boolean cod) {
		fill.findViewById(R.id.order_fill_in_pay).performClick();
		PayDeliverActivity pay = ShopRun.next(fill, PayDeliverActivity.class);
		((Spinner) pay.findViewById(R.id.receiver_name)).setSelection(cod ? 1 : 0);
		((Spinner) pay.findViewById(R.id.pay_style)).setSelection(1);
		((Spinner) pay.findViewById(R.id.deliver_time)).setSelection(1);
		((Spinner) pay.findViewById(R.id.tel_sure)).setSelection(1);
		pay.findViewById(R.id.top_pay_submit).performClick();
		OrderRun.back(fill, pay);
	}

	private AddOrderSuccActivity submit(FillInOrderActivity fill) {
		fill.findViewById(R.id.top_order_submit).performClick();
		ShopRun.waitFor(() -> fill.isFinishing(), 10);
		return ShopRun.next(fill, AddOrderSuccActivity.class);
	}

	@Test
	public void orderFromCart() throws Exception {
		AppMainActivity main = OrderRun.main();
		// 蓝牙耳机 3×159，纯棉休闲衬衫 2×149，修身牛仔裤 259：1034 元，满 300 减 40
		FillInOrderActivity fill = checkout(main, 10, 10, 10, 1, 1, 2);
		assertTrue(OrderRun.texts(fill), OrderRun.texts(fill).contains("商品金额：￥1034\n已节省：￥220\n满减优惠：￥40\n"));
		assertTrue(OrderRun.texts(fill).contains("应付金额：￥994"));
		fill.findViewById(R.id.top_order_submit).performClick();
		assertEquals("请选择收货地址和支付方式", ShadowToast.getTextOfLatestToast());

		chooseAddress(fill);
		assertTrue(OrderRun.texts(fill).contains("张三\n13800000000\n北京北京市朝阳区建国路88号  100022\n"));
		// 快递首件 10 元，以后每件 2 元：6 件 20 元
		payAndDeliver(fill, false);
		ShopRun.waitFor(() -> OrderRun.texts(fill).contains("配送费：￥20\n"), 10);
		assertTrue(OrderRun.texts(fill), OrderRun.texts(fill).contains("在线支付\n快递\n工作日，双休，假日均可送货\n是\n"));

		fill.findViewById(R.id.order_fill_in_bill).performClick();
		BillInfoActivity bill = ShopRun.next(fill, BillInfoActivity.class);
		bill.findViewById(R.id.top_pay_submit).performClick();
		assertEquals("还有信息未填写哦", ShadowToast.getTextOfLatestToast());
		((EditText) bill.findViewById(R.id.bill_type_name_value)).setText("李四");
		bill.findViewById(R.id.top_pay_submit).performClick();
		OrderRun.back(fill, bill);
		assertTrue(OrderRun.texts(fill).contains("普通发票\n个人(李四)\n"));

		// 新会员礼券：满 100 减 10
		fill.findViewById(R.id.order_coupons_textView).performClick();
		ShopRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 10);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(OrderRun.texts(fill).contains("优惠券：￥10\n配送费：￥20\n应付金额：￥1004"));

		AddOrderSuccActivity succ = submit(fill);
		assertTrue(OrderRun.texts(succ), OrderRun.texts(succ).contains("￥1004.00\n在线支付\n"));
		assertTrue(new ProductDaoImpl(main).queryCar(false).isEmpty());
	}

	@Test
	public void quickBuyWithEasyBuyProfile() throws Exception {
		AppMainActivity main = OrderRun.main();
		Constants.USER_ID = 1;
		for (int id : new int[] { 12, 1 }) {
			// 商品详情“一键购买”的 Intent：这件商品 1 件，按默认易购单
			ProductDetilServiceImpl s = new ProductDetilServiceImpl(main);
			s.setParater(id);
			s.updateData();
			ProductBean p = s.getProductBean();
			p.setBuyNum(1);
			ArrayList<ProductBean> products = new ArrayList<ProductBean>();
			products.add(p);
			Intent intent = new Intent(main, FillInOrderActivity.class).putExtra("focusProductBeans", products)
					.putExtra("isFromDetil", true);
			FillInOrderActivity fill = Robolectric.buildActivity(FillInOrderActivity.class, intent).setup().get();
			ShopRun.waitFor(() -> OrderRun.texts(fill).contains("配送费：￥10"), 10);
			assertTrue(OrderRun.texts(fill), OrderRun.texts(fill).contains("张三\n13800000000\n"));
			assertTrue(OrderRun.texts(fill).contains("在线支付\n快递\n"));
			if (id == 12) {// 手机保护壳没有库存
				fill.findViewById(R.id.top_order_submit).performClick();
				ShopRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10);
				assertEquals("有商品库存不足或已下架", ShadowToast.getTextOfLatestToast());
			} else {
				assertTrue(OrderRun.texts(fill).contains("应付金额：￥159"));
				assertTrue(OrderRun.texts(submit(fill)).contains("￥159.00\n在线支付\n"));
			}
		}
	}

	@Test
	public void promptedCheckoutCashOnDelivery() throws Exception {
		AppMainActivity main = OrderRun.main();
		// 259 元差 41 元满 300，继续结算仍满 100 减 10；配送费 10 元
		FillInOrderActivity fill = checkout(main, 2);
		chooseAddress(fill);
		payAndDeliver(fill, true);
		ShopRun.waitFor(() -> OrderRun.texts(fill).contains("配送费：￥10\n"), 10);
		assertTrue(OrderRun.texts(fill), OrderRun.texts(fill).contains("货到付款\n快递\n工作日，双休，假日均可送货\n是\n刷卡\n"));
		assertTrue(OrderRun.texts(fill).contains("应付金额：￥259"));
		assertTrue(OrderRun.texts(submit(fill)).contains("￥259.00\n货到付款\n"));
	}
}
