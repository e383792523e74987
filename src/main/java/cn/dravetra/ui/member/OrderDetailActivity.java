/*
 * Shows one order passed in through the intent: getData reads the order, its product list and the
 * seller phone, then initView fills the fixed views and, according to the order's payresult
 * status, appends heading and data rows to infoLayout and attaches an OrderGoodsAdapter for the
 * products. The activity is the click listener both for its own buttons and for the rows and
 * comment buttons the adapter builds, and it dispatches on view id. Cancel and confirm-receipt
 * send a request through NetDataLoader; on ret 1 they change the order's status, hand the order to
 * the service's update, set RESULT_OK and finish. Paying and commenting go through child
 * activities, whose results arrive in onActivityResult.
 */
package cn.dravetra.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.OrderDaoImpl;
import cn.dravetra.protocol.requestBean.ReqDelOrderBean;
import cn.dravetra.protocol.requestBean.ReqMakesureOrderBean;
import cn.dravetra.protocol.responseBean.RspDelOrderBean;
import cn.dravetra.protocol.responseBean.RspMakesureOrderBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.DelOrderServiceImpl;
import cn.dravetra.service.member.MakesureOrderServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.order.FillInOrderActivity;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.OperateUtil;
import cn.oblatec.R;
import cn.norvevik.component.LinearLayoutForListView;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情界面
 * 
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private NetDataLoader net;
	private View back;
	/**
	 * Next insertion position in infoLayout. Starting at 1 places the generated rows after the
	 * layout's first existing child, and each added row advances it, so rows appear in the order
	 * they are added. The layout must already hold at least one child, because addView rejects an
	 * index beyond the child count.
	 */
	private int index = 1;
	private OrderBean order;
	
	/** 订单列表传递过来的商品列表 */
	private List<ProductBean> goodsList;
	
	/** 点击评价的商品位置 */
	private int pressPosition;
	
	/** 订单类型 */
	private int orderType;
	
	/**
	 * tvLabel, tvTip and tvValue point at the views of the most recently inflated row; the create
	 * methods reassign them and the set methods write into them straight after.
	 */
	private TextView tvLabel;
	private TextView tvTip;
	private TextView tvValue;
	private TextView tvBottomPrice;
	private TextView tvPrice;
	private TextView tvStatus;
	private LinearLayout infoLayout;
	private View priceLayout;
	private View bottomLayout;
	private Button btnTopRight;
	private View cancel, pay;
	private LinearLayoutForListView goodsListView;
	private OrderGoodsAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Seller phone passed by the caller; it is dialed when the top-right button is pressed on an
	 * unshipped order.
	 */
	private String telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detail);
		getData();
	}

	private void getData() {
		net = new NetDataLoader();
		inflater = getLayoutInflater();
		Intent intent = getIntent();
		telephone = intent.getStringExtra("telephone");
		order = (OrderBean) intent.getSerializableExtra("order");
		// Without an order extra nothing is bound, so the views stay unwired and the screen shows
		// only the raw layout.
		if (order != null) {
			goodsList = (List<ProductBean>) intent.getSerializableExtra("goods");
			// payresult selects the layout: 0 unpaid, 1 not shipped, 2 awaiting receipt, 3
			// completed, 4 closed. Any other value adds no info rows and leaves visibility as the
			// layout defines it.
			orderType = order.getPayresult();
			initView();
		}
	}

	private void initView() {
		infoLayout = (LinearLayout) findViewById(R.id.order_detail_info_layout);
		priceLayout = findViewById(R.id.order_detail_price_layout);
		bottomLayout = findViewById(R.id.order_detail_bottom_bar);
		back = findViewById(R.id.order_detail_back_btn);
		back.setOnClickListener(this);
		cancel = findViewById(R.id.order_detail_cancel);
		cancel.setOnClickListener(OrderDetailActivity.this);
		pay = findViewById(R.id.order_detail_pay_btn);
		pay.setOnClickListener(OrderDetailActivity.this);
		btnTopRight = (Button) findViewById(R.id.order_detail_right_btn);
		btnTopRight.setOnClickListener(this);
		tvStatus = (TextView) findViewById(R.id.order_detail_status);
		goodsListView = (LinearLayoutForListView) findViewById(R.id.order_detail_goods_list);
		tvPrice = (TextView) findViewById(R.id.order_detail_price);
		tvBottomPrice = (TextView) findViewById(R.id.order_detail_bottom_price);

		tvPrice.setText("￥" + order.getPrice());
		tvBottomPrice.setText("￥" + order.getPrice());
		// 根据订单类型生成信息项
		switch (orderType) {
		// 未付款
		case 0:
			// Unpaid orders hide the price block but keep the cancel button and the bottom pay
			// bar, which call cancelOrder and goToPay.
			priceLayout.setVisibility(View.GONE);
			tvStatus.setText("未支付");
			btnTopRight.setText("支付");
			setLabelView("订单信息");
			// Concatenating with "" turns each value into text, so a null getter result shows as
			// the word null. For case 0, the heading lands at index 1, three items at 2 to 4, the
			// second heading at 5 and four items at 6 to 9, which leaves index at 10.
			setDataItemView("订单编号:", "" + order.getBillno());
			setDataItemView("下单时间:",
					"" + AppUtil.formatToString(order.getCreateTime(), true));
			setDataItemView("订单备注:", "" + order.getContactRemark());
			setLabelView("收货信息");
			setDataItemView("收货人:", "" + order.getContactName());
			setDataItemView("手机:", "" + order.getContactMobile());
			setDataItemView("邮政编码:", "" + order.getZipCode());
			setDataItemView("收货地址:", "" + order.getContactAddress());
			break;
		// 未发货
		case 1:
			priceLayout.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			// From here on only the top-right button acts; its text, together with onClick's
			// branch on orderType, decides whether it calls the seller or confirms receipt.
			bottomLayout.setVisibility(View.GONE);
			tvStatus.setText("未发货");
			btnTopRight.setText("联系卖家");
			setLabelView("订单信息");
			setDataItemView("订单编号:", "" + order.getBillno());
			setDataItemView("下单时间:",
					"" + AppUtil.formatToString(order.getCreateTime(), true));
			setDataItemView("订单备注:", "" + order.getContactRemark());
			setLabelView("收货信息");
			setDataItemView("收货人:", "" + order.getContactName());
			setDataItemView("手机:", "" + order.getContactMobile());
			setDataItemView("邮政编码:", "" + order.getZipCode());
			setDataItemView("收货地址:", "" + order.getContactAddress());
			break;
		// 等待收货
		case 2:
			priceLayout.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			tvStatus.setText("等待收货");
			btnTopRight.setText("确认收货");
			setLabelView("订单信息");
			setDataItemView("订单编号:", "" + order.getBillno());
			setDataItemView("下单时间:",
					"" + AppUtil.formatToString(order.getCreateTime(), true));
			setDataItemView("订单备注:", "" + order.getContactRemark());
			setLabelView("物流信息");
			// Logistics rows appear only for types 2 and 3, once the goods have shipped.
			setDataItemView("物流公司:", "" + order.getLogistics());
			setDataItemView("物流编号:", "" + order.getLogisticsNum());
			setLabelView("收货信息");
			setDataItemView("收货人:", "" + order.getContactName());
			setDataItemView("手机:", "" + order.getContactMobile());
			setDataItemView("邮政编码:", "" + order.getZipCode());
			setDataItemView("收货地址:", "" + order.getContactAddress());
			break;
		// 交易成功
		case 3:
			priceLayout.setVisibility(View.VISIBLE);
			// Completed and closed orders hide the top-right button, so onClick has no branch for
			// types 3 and 4.
			btnTopRight.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			tvStatus.setText("交易成功");
			setLabelView("订单信息");
			setDataItemView("订单编号:", "" + order.getBillno());
			// Completed orders show the confirmation time instead of the creation time.
			setDataItemView("成交时间:",
					"" + AppUtil.formatToString(order.getConfirmTime(), true));
			setDataItemView("订单备注:", "" + order.getContactRemark());
			setLabelView("物流信息");
			setDataItemView("物流公司:", "" + order.getLogistics());
			setDataItemView("物流编号:", "" + order.getLogisticsNum());
			setLabelView("收货信息");
			setDataItemView("收货人:", "" + order.getContactName());
			setDataItemView("手机:", "" + order.getContactMobile());
			setDataItemView("邮政编码:", "" + order.getZipCode());
			setDataItemView("收货地址:", "" + order.getContactAddress());
			break;
		// 订单已关闭
		case 4:
			priceLayout.setVisibility(View.VISIBLE);
			btnTopRight.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			tvStatus.setText("已关闭");
			setLabelView("订单信息");
			setDataItemView("订单编号:", "" + order.getBillno());
			// Closed orders show no time row at all.
			setDataItemView("订单备注:", "" + order.getContactRemark());
			setLabelView("收货信息");
			setDataItemView("收货人:", "" + order.getContactName());
			setDataItemView("手机:", "" + order.getContactMobile());
			setDataItemView("邮政编码:", "" + order.getZipCode());
			setDataItemView("收货地址:", "" + order.getContactAddress());
			break;
		}

		// 订单商品列表
		if (goodsList != null) {
			adapter = new OrderGoodsAdapter(this, goodsList);
			goodsListView.setAdapter(adapter);
		}
	}

	/**
	 * Inflates a section heading and inserts it at the current index.
	 */
	private void setLabelView(String name) {
		View child = createLabelView();
		tvLabel.setText(name);
		infoLayout.addView(child, index);
		index++;
	}

	private void setDataItemView(String tip, String value) {
		View child = createDataItemView();
		tvTip.setText(tip);
		tvValue.setText(value);
		infoLayout.addView(child, index);
		index++;
	}

	private View createLabelView() {
		View v = inflater.inflate(R.layout.order_label_layout, null);
		// Reassigns tvLabel to the new row's text view, so the caller's setText targets this row.
		tvLabel = (TextView) v.findViewById(R.id.order_label);
		return v;
	}

	private View createDataItemView() {
		View v = inflater.inflate(R.layout.order_data_item_layout, null);
		tvTip = (TextView) v.findViewById(R.id.order_data_tip);
		tvValue = (TextView) v.findViewById(R.id.order_data_value);
		return v;
	}

	private void cancelOrder() {
		AppUtil.addLoading(this);
		ReqDelOrderBean request = new ReqDelOrderBean();
		// The request key is Encry.md5s applied to the siteId string followed by the SECKEY
		// string. The same siteId resource is also sent parsed as an integer, so it must hold only
		// digits.
		String keyvalue = Encry.md5s(getString(R.string.siteId)
				+ getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setOrderId(order.getId());
		final DelOrderServiceImpl dos = new DelOrderServiceImpl(this);
		dos.setRequest(request);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService service) {
				// The loading indicator is removed before the response is checked, so it clears on
				// failure too.
				AppUtil.removeLoading(OrderDetailActivity.this);
				RspDelOrderBean response = dos.getResponse();
				// Only ret 1 counts as success; a null response falls through to the failure
				// toast.
				if (response != null && response.getRet() == 1) {
					// Status 4 is the closed state that initView renders, and RESULT_OK signals
					// the caller that the order changed.
					order.setPayresult(4);
					dos.update(order);
					setResult(RESULT_OK);
					OrderDetailActivity.this.finish();
					// The toast uses the application context, so it still shows after the activity
					// finishes.
					Toast.makeText(getApplicationContext(), "取消订单成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "失败了,请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(dos, dataCallback, 0);
	}

	private void makesureReceive() {
		AppUtil.addLoading(this);
		ReqMakesureOrderBean request = new ReqMakesureOrderBean();
		String keyvalue = Encry.md5s(getString(R.string.siteId)
				+ getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setOrderId(order.getId());
		final MakesureOrderServiceImpl mos = new MakesureOrderServiceImpl(this);
		mos.setRequest(request);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService service) {
				AppUtil.removeLoading(OrderDetailActivity.this);
				RspMakesureOrderBean response = mos.getResponse();
				if (response != null && response.getRet() == 1) {
					// Confirming receipt moves the order to status 3, completed.
					order.setPayresult(3);
					mos.update(order);
					setResult(RESULT_OK);
					OrderDetailActivity.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), "失败了,请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		net.loadData(mos, dataCallback, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		OrderDaoImpl dao = new OrderDaoImpl(this);
		// Results other than RESULT_OK, such as a cancelled payment or comment, leave the screen
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 支付成功
			case 22:
				// Request 22 comes from goToPay. A successful payment marks the order unshipped
				// (status 1), stores it through OrderDaoImpl and closes the screen.
				order.setPayresult(1);
				dao.update(order);
				setResult(RESULT_OK);
				finish();
				break;
			// 发表评论成功
			case 21:
				// Request 21 comes from the comment button; pressPosition, saved in onClick, picks
				// the child of goodsListView taken to be that product's row. Making the button
				// unclickable stops a second comment for the same product.
				TextView tvCommentStatus = (TextView) goodsListView.getChildAt(pressPosition).findViewById(R.id.goods_comment_status);
				tvCommentStatus.setText("已评价");
				tvCommentStatus.setBackgroundResource(R.drawable.bg_comment);
				tvCommentStatus.setClickable(false);
				// RESULT_OK is set without finishing, so the caller learns of the change when the
				// user leaves.
				setResult(RESULT_OK);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_back_btn:
			finish();
			break;
		case R.id.order_detail_right_btn:
			// The top-right button's action follows the order type and matches the text set in
			// initView.
			switch (orderType) {
			case 0:
				goToPay();
				break;
			case 1:
				OperateUtil.ringUp(telephone, this);
				break;
			case 2:
				makesureReceive();
				break;
			}
			break;
		case R.id.order_detail_cancel:
			cancelOrder();
			break;
		case R.id.order_detail_pay_btn:
			goToPay();
			break;
		// Product rows carry the layout resource id as their view id and their list position as
		// their tag, both set by OrderGoodsAdapter.getView.
		case R.layout.order_goods_item:
			//点击商品列表，进入商品详情
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			// The detail screen receives the whole product list plus the tapped position.
			intent.putExtra("productList", (Serializable)goodsList);
			intent.putExtra("currentItem", (Integer)v.getTag());
			startActivity(intent);
			break;
		case R.id.goods_comment_status:
			//点击评论，进入发表评论界面
			pressPosition = (Integer) v.getTag();
			Intent intent2 = new Intent(this, PublishCommentActivity.class);
			intent2.putExtra("info_id", goodsList.get(pressPosition).getId());
			intent2.putExtra("order_id", order.getId());
			startActivityForResult(intent2, 21);
			break;
		}
	}

	private void goToPay() {
		Intent intent = new Intent(this, FillInOrderActivity.class);
		intent.putExtra("is_pay", true);
		// billno is turned into a string with + "", while price is passed with its own type.
		intent.putExtra("billno", order.getBillno() + "");
		intent.putExtra("price", order.getPrice());
		// The subject is the first product's title plus "等", so goodsList must be non-empty here.
		intent.putExtra("orderSubject", goodsList.get(0).getTitle() + "等");
		intent.putExtra("orderContent", order.getContactRemark());
		// Request code 22 is the one onActivityResult treats as a completed payment.
		startActivityForResult(intent, 22);
	}

	/**
	 * Read by OrderGoodsAdapter to decide whether rows show a comment button.
	 */
	public int getOrderType() {
		return orderType;
	}

}
