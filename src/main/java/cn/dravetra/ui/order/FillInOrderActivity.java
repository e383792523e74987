package cn.dravetra.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.dataaccess.bean.CouponsBean;
import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.dataaccess.bean.PostBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyAddOrderBean;
import cn.dravetra.protocol.requestBean.ReqBodyCouponsListBean;
import cn.dravetra.protocol.requestBean.ReqBodyPayDeliverBean;
import cn.dravetra.protocol.requestBean.ReqBodyUpdateOrderBean;
import cn.dravetra.protocol.requestBean.ReqEasyListBean;
import cn.dravetra.protocol.responseBean.RspBodyAddOrderBean;
import cn.dravetra.protocol.responseBean.RspBodyPayDeliverBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.AddressListServiceImpl;
import cn.dravetra.service.member.CouponsListServiceImpl;
import cn.dravetra.service.member.EasybuyListServiceImpl;
import cn.dravetra.service.order.AddOrderServiceImpl;
import cn.dravetra.service.order.PayDeliverServiceImpl;
import cn.dravetra.service.order.UpdateOrderServiceImpl;
import cn.dravetra.ui.member.AddressListActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单：购物车结算、商品详情一键购买（按默认易购单下单）；订单详情的未支付订单也在这里支付（is_pay）
 */
@SuppressWarnings("unchecked")
public class FillInOrderActivity extends BaseActivity implements View.OnClickListener {
	private static final String[] SEND_TIMES = { "", "只工作日送", "工作日，双休，假日均可送货", "只双休日，假日送货" };
	private SharedPreferences settings;
	private NetDataLoader netDataLoader;
	private String keyvalue;
	private int siteId;
	/** 支付已有订单时的订单号 */
	private String billno;

	private List<ProductBean> productBeans;
	private List<Integer> selectedIds;
	private boolean isShopCart;
	private double allMoney;// 商品金额
	private double saveMoney;// 促销节省
	private double fulSaveMoney;// 满减节省
	private int fulSendId;// 满减活动id
	private double dispatchFee;// 配送费
	private double couponsMoney;// 优惠券金额
	private CouponsBean coupons;

	/** 一键购的默认易购单，不为空时按易购单下单（type 1），否则按收货地址下单（type 2） */
	private EasyBuyBean easy;
	private AddressInfoBean addressInfo;
	private boolean hasPay;
	private int payway, postId, sendTime, isSure, invoiceType, invoiceTitleType;
	private String payment = "", invoiceTitleCont = "";

	private TextView addrName, tel, address, payTypeValue, dispatchValue, deliverTimeValue, beforeDeliverValue,
			payStyleValue, billTypeValue, billFirstValue, couponsText, moneyText, payPriceText;
	private View payStyleLayout;
	private EditText remark;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fill_in_order);
		settings = getSharedPreferences(getString(R.string.appName) + "settingInfos", MODE_PRIVATE);
		keyvalue = Encry.md5s(getString(R.string.siteId) + getString(R.string.SECKEY));
		siteId = Integer.valueOf(getString(R.string.siteId));
		netDataLoader = new NetDataLoader();
		findViewById(R.id.product_back_btn).setOnClickListener(this);
		findViewById(R.id.top_order_submit).setOnClickListener(this);
		payPriceText = (TextView) findViewById(R.id.order_pay_price_textView);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("is_pay", false)) {// 支付已有订单
			billno = intent.getStringExtra("billno");
			findViewById(R.id.order_form_layout).setVisibility(View.GONE);
			TextView info = (TextView) findViewById(R.id.order_pay_info_textView);
			info.setText("订单编号：" + billno + "\n商品：" + intent.getStringExtra("orderSubject") + "\n备注："
					+ intent.getStringExtra("orderContent"));
			info.setVisibility(View.VISIBLE);
			payPriceText.setText("应付金额：￥" + intent.getStringExtra("price"));
			((Button) findViewById(R.id.top_order_submit)).setText("确认支付");
			return;
		}
		initView();
		productBeans = (List<ProductBean>) intent.getSerializableExtra("focusProductBeans");
		selectedIds = (List<Integer>) intent.getSerializableExtra("selectedIds");
		isShopCart = intent.getBooleanExtra("shop_cart", false);
		allMoney = intent.getDoubleExtra("allMoney", 0);
		saveMoney = intent.getDoubleExtra("saveMoney", 0);
		fulSaveMoney = intent.getDoubleExtra("fulSaveMoney", 0);
		fulSendId = intent.getIntExtra("fulSendId", 0);
		if (allMoney <= 0) {// 没有传金额时按商品计算
			for (ProductBean p : productBeans) {
				if (p.getPromotionPrice() > 0) {
					allMoney += p.getPromotionPrice() * p.getBuyNum();
					saveMoney += (p.getPrice() - p.getPromotionPrice()) * p.getBuyNum();
				} else {
					allMoney += p.getPrice() * p.getBuyNum();
				}
			}
		}
		((LinearLayoutForListView) findViewById(R.id.order_product_list)).setAdapter(new OrderProductListAdapter(this,
				productBeans));
		addressInfo = new AddressListServiceImpl(this).getDefaultAddr();
		if (addressInfo != null) {
			setAddressInfo();
		}
		if (intent.getBooleanExtra("isFromDetil", false)) {// 一键购：用默认易购单，本地没有时先同步
			easy = new EasybuyListServiceImpl(this).getDefEasyBuyBean();
			if (easy != null) {
				setEasyBuy();
			} else {
				loadEasyBuy();
			}
		}
		setMoney();
	}

	private void initView() {
		findViewById(R.id.order_fill_in_receiver).setOnClickListener(this);
		findViewById(R.id.order_fill_in_pay).setOnClickListener(this);
		findViewById(R.id.order_fill_in_bill).setOnClickListener(this);
		couponsText = (TextView) findViewById(R.id.order_coupons_textView);
		couponsText.setOnClickListener(this);
		addrName = (TextView) findViewById(R.id.addr_name);
		tel = (TextView) findViewById(R.id.tel);
		address = (TextView) findViewById(R.id.address_textView);
		payTypeValue = (TextView) findViewById(R.id.pay_type_value_textView);
		dispatchValue = (TextView) findViewById(R.id.dispatch_value_textView);
		deliverTimeValue = (TextView) findViewById(R.id.deliver_time_value_textView);
		beforeDeliverValue = (TextView) findViewById(R.id.before_deliver_value_textView);
		payStyleValue = (TextView) findViewById(R.id.pay_style_value_textView);
		payStyleLayout = findViewById(R.id.pay_style_layout);
		billTypeValue = (TextView) findViewById(R.id.bill_type_value_textView);
		billFirstValue = (TextView) findViewById(R.id.bill_first_value_textView);
		remark = (EditText) findViewById(R.id.order_remark_input);
		moneyText = (TextView) findViewById(R.id.order_money_textView);
	}

	/** 同步易购单列表后取默认易购单 */
	private void loadEasyBuy() {
		ReqEasyListBean request = new ReqEasyListBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(siteId);
		request.setUserId(Constants.USER_ID);
		final EasybuyListServiceImpl service = new EasybuyListServiceImpl(this);
		service.setRequest(request);
		netDataLoader.loadData(service, new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				easy = service.getDefEasyBuyBean();
				if (easy != null) {
					setEasyBuy();
				}
			}
		}, 0);
	}

	/** 用易购单填写收货、支付配送和发票信息 */
	private void setEasyBuy() {
		addressInfo = new AddressInfoBean();
		addressInfo.setName(easy.getConsignee());
		addressInfo.setMobile(easy.getMobile());
		addressInfo.setProvince(easy.getProvince());
		addressInfo.setCity(easy.getCity());
		addressInfo.setArea(easy.getArea());
		addressInfo.setAddress(easy.getAddress());
		addressInfo.setZipcode(easy.getZipCode());
		setAddressInfo();
		payway = easy.getPayway();
		payment = easy.getPayment();
		postId = easy.getPostId();
		sendTime = easy.getSendTime();
		isSure = easy.getIssure();
		hasPay = true;
		setPayDeliver();
		invoiceType = easy.getInvoiceType();
		invoiceTitleType = easy.getInvoiceTitleType();
		invoiceTitleCont = easy.getInvoiceTitleCont();
		setBillInfo();
		loadFee();
	}

	private void setAddressInfo() {
		addrName.setText(addressInfo.getName());
		tel.setText(addressInfo.getMobile());
		address.setText(addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getArea()
				+ addressInfo.getAddress() + "  " + addressInfo.getZipcode());
		findViewById(R.id.jump_to_address).setVisibility(View.GONE);
		findViewById(R.id.receiver_layout).setVisibility(View.VISIBLE);
	}

	private void setPayDeliver() {
		payTypeValue.setText(payway == 1 ? "货到付款" : "在线支付");
		PostBean post = new PayDeliverServiceImpl(this).getPost(postId);
		dispatchValue.setText(post == null ? "" : post.getName());
		deliverTimeValue.setText(sendTime > 0 && sendTime < SEND_TIMES.length ? SEND_TIMES[sendTime] : "");
		beforeDeliverValue.setText(isSure == 1 ? "是" : "否");
		payStyleValue.setText("1".equals(payment) ? "刷卡" : "现金");
		payStyleLayout.setVisibility(payway == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.jump_to_pay).setVisibility(View.GONE);
		findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
	}

	private void setBillInfo() {
		if (invoiceType > 0) {
			billTypeValue.setText(invoiceType == 2 ? "专业发票" : "普通发票");
			billFirstValue.setText((invoiceTitleType == 2 ? "单位" : "个人") + "(" + invoiceTitleCont + ")");
			findViewById(R.id.jump_to_bill).setVisibility(View.GONE);
			findViewById(R.id.bill_layout).setVisibility(View.VISIBLE);
		}
	}

	/** 金额：商品金额 - 满减 - 优惠券 + 配送费 */
	private void setMoney() {
		moneyText.setText("商品金额：￥" + AppUtil.formatPrice("#.##", allMoney) + "\n已节省：￥"
				+ AppUtil.formatPrice("#.##", saveMoney) + "\n满减优惠：￥" + AppUtil.formatPrice("#.##", fulSaveMoney)
				+ "\n优惠券：￥" + AppUtil.formatPrice("#.##", couponsMoney) + "\n配送费：￥"
				+ AppUtil.formatPrice("#.##", dispatchFee));
		payPriceText.setText("应付金额：￥"
				+ AppUtil.formatPrice("#.##", Math.max(0, allMoney - fulSaveMoney - couponsMoney + dispatchFee)));
	}

	/** 商品信息：[{"id":商品id,"num":数量}] */
	private String getProductInfos() {
		JSONArray array = new JSONArray();
		try {
			for (ProductBean p : productBeans) {
				array.put(new JSONObject().put("id", p.getId()).put("num", p.getBuyNum()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	private double toDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 按收货地址和配送方式取配送费 */
	private void loadFee() {
		if (addressInfo == null || !hasPay) {
			return;
		}
		ReqBodyPayDeliverBean request = new ReqBodyPayDeliverBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(siteId);
		request.setProvince(addressInfo.getProvince());
		request.setCity(addressInfo.getCity());
		request.setPostId(postId);
		request.setProductInfos(getProductInfos());
		final PayDeliverServiceImpl service = new PayDeliverServiceImpl(this);
		service.setReqBodyPayDeliverBean(request);
		netDataLoader.loadData(service, new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				RspBodyPayDeliverBean response = service.getRspBodyPayDeliverBean();
				if (response != null) {
					dispatchFee = toDouble(response.getPrices());
					setMoney();
				}
			}
		}, 0);
	}

	/** 选择可用的优惠券 */
	private void loadCoupons() {
		AppUtil.addLoading(this);
		ReqBodyCouponsListBean request = new ReqBodyCouponsListBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(siteId);
		request.setUserId(Constants.USER_ID);
		request.setFilter(true);
		final CouponsListServiceImpl service = new CouponsListServiceImpl(this);
		service.request = request;
		netDataLoader.loadData(service, new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(FillInOrderActivity.this);
				final List<CouponsBean> list = new ArrayList<CouponsBean>();
				if (service.response != null && service.response.couponsList != null) {
					for (CouponsBean c : service.response.couponsList) {
						if (toDouble(c.getUsePrice()) <= allMoney) {// 满足使用金额
							list.add(c);
						}
					}
				}
				if (list.size() == 0) {
					Toast.makeText(FillInOrderActivity.this, "没有可用的优惠券", Toast.LENGTH_SHORT).show();
					return;
				}
				final String[] items = new String[list.size() + 1];
				items[0] = "不使用优惠券";
				for (int i = 0; i < list.size(); i++) {
					items[i + 1] = list.get(i).getName() + "(￥" + list.get(i).getPrice() + ")";
				}
				new AlertDialog.Builder(FillInOrderActivity.this).setTitle("选择优惠券")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								coupons = which == 0 ? null : list.get(which - 1);
								couponsMoney = coupons == null ? 0 : toDouble(coupons.getPrice());
								couponsText.setText(which == 0 ? "选择优惠券" : items[which]);
								setMoney();
							}
						}).show();
			}
		}, 0);
	}

	/** 提交订单 */
	private void submitOrder() {
		if (easy == null && (addressInfo == null || !hasPay)) {
			Toast.makeText(this, "请选择收货地址和支付方式", Toast.LENGTH_SHORT).show();
			return;
		}
		AppUtil.addLoading(this);
		findViewById(R.id.top_order_submit).setClickable(false);
		ReqBodyAddOrderBean request = new ReqBodyAddOrderBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(siteId);
		request.setUserId(Constants.USER_ID);
		if (easy != null) {
			request.setType(1);// 按默认易购单
		} else {
			request.setType(2);// 按收货地址和支付配送信息
			request.setName(addressInfo.getName());
			request.setMobile(addressInfo.getMobile());
			request.setAddress(addressInfo.getAddress());
			request.setProvince(addressInfo.getProvince());
			request.setCity(addressInfo.getCity());
			request.setArea(addressInfo.getArea());
			request.setZipCode(addressInfo.getZipcode());
			request.setPayway(payway);
			request.setPayment(payment);
			request.setPostId(postId);
			request.setSendTime(sendTime);
			request.setIsSure(isSure);
			request.setInvoiceType(invoiceType);
			request.setInvoiceTitleType(invoiceTitleType);
			request.setInvoiceTitleContent(invoiceTitleCont);
		}
		request.setRemark(remark.getText().toString());
		request.setSendId(fulSendId);
		request.setpId(coupons == null ? 0 : coupons.getId());
		request.setProductInfos(getProductInfos());
		final AddOrderServiceImpl service = new AddOrderServiceImpl(this);
		service.setReqBodyAddOrderBean(request);
		netDataLoader.loadData(service, new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(FillInOrderActivity.this);
				findViewById(R.id.top_order_submit).setClickable(true);
				RspBodyAddOrderBean response = service.getRspBodyAddOrderBean();
				ProductDaoImpl productDaoImpl = new ProductDaoImpl(FillInOrderActivity.this);
				if (response.getRet() == 1) {
					if (isShopCart && selectedIds != null) {// 已下单的商品从购物车移除
						for (Integer id : selectedIds) {
							productDaoImpl.delFromCar(1, id);
						}
					}
					settings.edit().putString("receiverName", payTypeValue.getText().toString()).commit();
					Intent intent = new Intent(FillInOrderActivity.this, AddOrderSuccActivity.class);
					intent.putExtra("billno", response.getBillno());
					intent.putExtra("price", response.getPrice());
					startActivity(intent);
					finish();
				} else if (response.getRet() == 2) {// 库存不足或已下架，已下架的商品从购物车移除
					for (String id : response.getDelIds().split(",")) {
						if (!id.equals("")) {
							productDaoImpl.delFromCar(1, Integer.parseInt(id));
						}
					}
					Toast.makeText(FillInOrderActivity.this, "有商品库存不足或已下架", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FillInOrderActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, 0);
	}

	/** 支付已有订单 */
	private void payOrder() {
		AppUtil.addLoading(this);
		ReqBodyUpdateOrderBean request = new ReqBodyUpdateOrderBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(siteId);
		request.setUserId(Constants.USER_ID);
		request.setBillno(billno);
		request.setPaytime((int) (System.currentTimeMillis() / 1000));
		final UpdateOrderServiceImpl service = new UpdateOrderServiceImpl(this);
		service.setReqBodyUpdateOrderBean(request);
		netDataLoader.loadData(service, new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(FillInOrderActivity.this);
				if (service.getRspBodyUpdateOrderBean().getRet() == 1) {
					Toast.makeText(FillInOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(FillInOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_back_btn:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.top_order_submit:
			if (Constants.USER_ID <= 0) {// 只有登录会员才能下单
				Intent intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
				startActivity(intent);
			} else if (billno != null) {
				payOrder();
			} else {
				submitOrder();
			}
			break;
		case R.id.order_fill_in_receiver: {
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("need_mark", true);
			startActivityForResult(intent, 103);
		}
			break;
		case R.id.order_fill_in_pay:
			startActivityForResult(new Intent(this, PayDeliverActivity.class), 104);
			break;
		case R.id.order_fill_in_bill:
			startActivityForResult(new Intent(this, BillInfoActivity.class), 106);
			break;
		case R.id.order_coupons_textView:
			loadCoupons();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 改了收货、支付配送或发票后按填写的信息下单
			switch (requestCode) {
			case 103:// 选中的地址成为默认地址
				AddressInfoBean addr = new AddressListServiceImpl(this).getDefaultAddr();
				if (addr != null) {
					easy = null;
					addressInfo = addr;
					setAddressInfo();
					loadFee();
				}
				break;
			case 104:
				easy = null;
				payway = settings.getInt("receiverId", 0);
				payment = payway == 1 ? (settings.getInt("payStyleId", 1) == 2 ? "1" : "0") : "";
				postId = settings.getInt("dispatchTypeId", 0);
				sendTime = settings.getInt("deliverTimeId", 0);
				isSure = settings.getInt("telSureInt", 0);
				hasPay = true;
				setPayDeliver();
				loadFee();
				break;
			case 106:
				easy = null;
				invoiceType = settings.getInt("billTypeValueId", 0);
				invoiceTitleType = settings.getInt("billFirstId", 0);
				invoiceTitleCont = settings.getString("billTypeNameValue", "");
				setBillInfo();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
