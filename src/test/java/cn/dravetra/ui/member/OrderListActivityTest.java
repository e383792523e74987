package cn.dravetra.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.protocol.requestBean.ReqBodyAddOrderBean;
import cn.dravetra.service.order.AddOrderServiceImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.order.FillInOrderActivity;
import cn.dravetra.ui.order.OrderRun;
import cn.dravetra.ui.shopindex.HomeRun;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** M4 我的订单：列表、详情、支付未付款的订单、确认收货、评价、取消；货到付款的订单直接发货 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 像填写订单那样提交一张按收货地址的订单（payway 0 在线支付，1 货到付款），返回订单号 */
	private String order(AppMainActivity main, int payway, int productId, int num) throws Exception {
		ReqBodyAddOrderBean request = new ReqBodyAddOrderBean();
		request.setKeyvalue(Encry.md5s(main.getString(R.string.siteId) + main.getString(R.string.SECKEY)));
		request.setSiteId(1);
		request.setUserId(Constants.USER_ID);
		request.setType(2);
		request.setName("张三");
		request.setMobile("13800000000");
		request.setAddress("建国路88号");
		request.setPayway(payway);
		request.setPostId(1);
		request.setProductInfos("[{\"id\":" + productId + ",\"num\":" + num + "}]");
		AddOrderServiceImpl service = new AddOrderServiceImpl(main);
		service.setReqBodyAddOrderBean(request);
		service.updateData();
		return service.getRspBodyAddOrderBean().getBillno();
	}

	/** 会员中心“我的订单” */
	private OrderListActivity orders(AppMainActivity main) {
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(main, OrderListActivity.class)).setup().get();
		ShopRun.waitFor(() -> OrderRun.texts(list).contains("订单号"), 10);
		return list;
	}

	private OrderDetailActivity open(OrderListActivity list, String billno) {
		OrderRun.tap(((XListView) list.findViewById(R.id.member_list_view)).getRefreshableView(), billno);
		return ShopRun.next(list, OrderDetailActivity.class);
	}

	/** 详情页办完事（finish 并 RESULT_OK）后回到列表，等列表重新同步出 billno 的新状态 */
	private void backToList(OrderListActivity list, OrderDetailActivity detail, String billno, String status) {
		ShopRun.waitFor(() -> detail.isFinishing(), 10);
		OrderRun.back(list, detail);
		// 详情页改的是列表里同一个订单对象，状态先变了；等列表同步完，订单商品才已存好
		assertTrue(HomeRun.loaded(list));
		ShopRun.waitFor(() -> {
			OrderDetailActivity d = open(list, billno);
			return OrderRun.texts(d).contains(status);
		}, 10);
	}

	@Test
	public void payConfirmAndReview() throws Exception {
		AppMainActivity main = OrderRun.main();
		Constants.USER_ID = 1;
		// 修身牛仔裤 2×259 + 快递 10+2
		String billno = order(main, 0, 2, 2);
		OrderListActivity list = orders(main);
		String texts = OrderRun.texts(list);
		assertTrue(texts, texts.contains("订单号:" + billno + "\n"));
		assertTrue(texts.contains("￥530.00\n共2件商品\n"));
		assertTrue(texts.contains("订单号:20240101000001\n"));
		assertTrue(texts.contains("￥221.00\n共3件商品\n"));

		OrderDetailActivity detail = open(list, billno);
		assertTrue(OrderRun.texts(detail), OrderRun.texts(detail).startsWith("支付\n未支付\n"));
		detail.findViewById(R.id.order_detail_right_btn).performClick();
		FillInOrderActivity pay = ShopRun.next(detail, FillInOrderActivity.class);
		assertTrue(OrderRun.texts(pay), OrderRun.texts(pay).contains("商品：修身牛仔裤等\n"));
		assertTrue(OrderRun.texts(pay).contains("应付金额：￥530.00"));
		pay.findViewById(R.id.top_order_submit).performClick();
		ShopRun.waitFor(() -> pay.isFinishing(), 10);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		OrderRun.back(detail, pay);
		backToList(list, detail, billno, "等待收货");

		detail = open(list, billno);
		assertTrue(OrderRun.texts(detail), OrderRun.texts(detail).contains("物流公司:\n快递\n"));
		detail.findViewById(R.id.order_detail_right_btn).performClick();
		backToList(list, detail, billno, "交易成功");

		// 评价订单里的商品
		detail = open(list, billno);
		detail.findViewById(R.id.goods_comment_status).performClick();
		PublishCommentActivity review = ShopRun.next(detail, PublishCommentActivity.class);
		((EditText) review.findViewById(R.id.comment_content_input)).setText("很合身");
		review.findViewById(R.id.comment_publish_btn).performClick();
		ShopRun.waitFor(() -> review.isFinishing(), 10);
		OrderRun.back(detail, review);
		assertTrue(OrderRun.texts(detail), OrderRun.texts(detail).contains("修身牛仔裤\n￥259\n数量:2\n已评价\n"));
	}

	@Test
	public void cancelAndCashOnDelivery() throws Exception {
		AppMainActivity main = OrderRun.main();
		Constants.USER_ID = 2;// 没有订单的会员
		OrderListActivity empty = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(main, OrderListActivity.class)).setup().get();
		ShopRun.waitFor(() -> OrderRun.texts(empty).contains("您还没有订单！"), 10);
		assertTrue(OrderRun.texts(empty), OrderRun.texts(empty).contains("您还没有订单！"));

		Constants.USER_ID = 1;
		String online = order(main, 0, 1, 1), cod = order(main, 1, 9, 1);
		OrderListActivity list = orders(main);
		assertTrue(OrderRun.texts(list), OrderRun.texts(list).contains("订单号:" + cod + "\n"));
		OrderDetailActivity detail = open(list, cod);
		assertTrue(OrderRun.texts(detail), OrderRun.texts(detail).startsWith("确认收货\n等待收货\n"));
		assertTrue(OrderRun.texts(detail).contains("￥39.00"));

		detail = open(list, online);
		assertTrue(OrderRun.texts(detail).contains("未支付\n"));
		detail.findViewById(R.id.order_detail_cancel).performClick();
		ShopRun.waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()), 10);
		backToList(list, detail, online, "已关闭");
	}
}
