/*
 * Lets the user create or edit an easybuy record (receiver address, payment and delivery choices,
 * invoice details) and sends it to the server. onCreate calls initView, which calls setData;
 * setData fills every section from the "easy_buy" intent extra when editing. Each section is
 * otherwise filled after a child screen returns, by reading values back from the settings
 * preferences in onActivityResult. submitInfo then turns the shown labels and those preference
 * values back into request codes and posts them asynchronously. The labels set in setData,
 * setPayDeliver and setBillInfo must match the exact strings submitInfo compares against, or the
 * matching fields are sent as defaults or left unset.
 */
package cn.dravetra.ui.member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.dataaccess.bean.PostBean;
import cn.dravetra.dataaccess.daoimpl.PostDaoImpl;
import cn.dravetra.protocol.requestBean.ReqAddOrEditEasybuyBean;
import cn.dravetra.protocol.responseBean.RspAddOrEditEasybuyBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.AddOrEditEasybuyServiceImpl;
import cn.dravetra.service.member.AddressListServiceImpl;
import cn.dravetra.ui.order.BillInfoActivity;
import cn.dravetra.ui.order.PayDeliverActivity;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;

@SuppressWarnings({"unused","deprecation"})
public class AddOrEditEasybuyActivity extends BaseActivity implements
		View.OnClickListener {
	// Preferences file named from the app name plus "settingInfos"; setData writes to it and
	// submitInfo reads delivery and invoice values from it rather than from the labels.
	private SharedPreferences settings;
	private String payType;
	private String dispatchType;
	private String payStyle;
	private String deliverTime;
	private String billTypeValue;
	private String billFirst;
	private String billContentValue;
	// Read from the "telSureInt" key; 1 shows the "yes" label for contacting before delivery, any
	// other value shows "no".
	private int telSureInt;

	private TextView payTypeValue;
	private TextView dispatchValue;
	private TextView deliverTimeValue;
	private TextView beforeDeliverValue;
	private TextView payStyleValue;

	private TextView billTypeValueTextView;
	private TextView billFirstValueTextView;

	private LinearLayout receiverLayout;
	private LinearLayout payLayout;
	private LinearLayout billLayout;

	private View payStyleLayout;

	// Stays null until setData copies the edited record or an address is picked; submitInfo
	// refuses to send while it is null.
	private AddressInfoBean addressInfo;
	private TextView addrName, tel, address;

	private View jumpToAddress;
	private View jumpToPay;
	private View jumpToBill;
	private NetDataLoader netDataLoader;
	private AddressListServiceImpl addressListServiceImpl;
	private EditText etEasyname;
	// Null means a new record is being added; non-null means an existing one is edited, and its id
	// is sent with edit type 2.
	private EasyBuyBean easy;
	private PostBean post;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.easybuy_detail_set);
		// Keeps the soft keyboard hidden on entry even though the screen has a name input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
	}

	private void initView() {
		// Absent in add mode, so easy is null and setData leaves every section in its empty state.
		easy = (EasyBuyBean) getIntent().getSerializableExtra("easy_buy");
		findViewById(R.id.product_back_btn).setOnClickListener(this);
		findViewById(R.id.top_order_submit).setOnClickListener(this);
		findViewById(R.id.order_fill_in_receiver).setOnClickListener(this);
		findViewById(R.id.jump_to_pay).setOnClickListener(this);
		findViewById(R.id.order_fill_in_pay).setOnClickListener(this);
		findViewById(R.id.order_fill_in_bill).setOnClickListener(this);
		settings = getSharedPreferences(Constants.context.getResources()
				.getString(R.string.appName)
				+ "settingInfos", MODE_PRIVATE);
		jumpToAddress = findViewById(R.id.jump_to_address);
		jumpToPay = findViewById(R.id.jump_to_pay);
		jumpToBill = findViewById(R.id.jump_to_bill);
        etEasyname = (EditText)findViewById(R.id.easybuy_name_input);
		receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
		addrName = (TextView) findViewById(R.id.addr_name);
		tel = (TextView) findViewById(R.id.tel);
		address = (TextView) findViewById(R.id.address_textView);
		payLayout = (LinearLayout) findViewById(R.id.pay_layout);

		payTypeValue = (TextView) findViewById(R.id.pay_type_value_textView);
		dispatchValue = (TextView) findViewById(R.id.dispatch_value_textView);
		deliverTimeValue = (TextView) findViewById(R.id.deliver_time_value_textView);
		beforeDeliverValue = (TextView) findViewById(R.id.before_deliver_value_textView);
		payStyleValue = (TextView) findViewById(R.id.pay_style_value_textView);
		payStyleLayout = findViewById(R.id.pay_style_layout);

		billLayout = (LinearLayout) findViewById(R.id.bill_layout);
		billTypeValueTextView = (TextView) findViewById(R.id.bill_type_value_textView);
		billFirstValueTextView = (TextView) findViewById(R.id.bill_first_value_textView);
		addressListServiceImpl = new AddressListServiceImpl(this);
		netDataLoader = new NetDataLoader();
		// Runs last because it writes into the views looked up above.
		setData();
	}
	private void setData() {
		if(easy!=null){
			addressInfo = new AddressInfoBean();
			addressInfo.setName(easy.getConsignee());
			addressInfo.setMobile(easy.getMobile());
			addressInfo.setProvince(easy.getProvince());
			addressInfo.setCity(easy.getCity());
			addressInfo.setArea(easy.getArea());
			addressInfo.setAddress(easy.getAddress());
			addressInfo.setZipcode(easy.getZipCode());
			etEasyname.setText(easy.getEasyname());
			addrName.setText(easy.getConsignee());
			tel.setText(easy.getMobile());
			// Joins the parts with no separators and two spaces before the zip code, e.g. province
			// "A", city "B", area "C", street "D", zip "100000" gives "ABCD  100000".
			address.setText(easy.getProvince()+easy.getCity()+easy.getArea()+easy.getAddress()+"  "+easy.getZipCode());
			jumpToAddress.setVisibility(View.GONE);
			receiverLayout.setVisibility(View.VISIBLE);
			// Payway 1 is cash on delivery; payment "0" shows the cash label and any other value
			// shows the card label.
			if(easy.getPayway()==1){
				payTypeValue.setText("货到付款");
				if(easy.getPayment().equals("0"))
					payStyleValue.setText("现金");
				else
					payStyleValue.setText("刷卡");
				payStyleLayout.setVisibility(View.VISIBLE);
			}
			else{
			   payTypeValue.setText("在线支付");
			   payStyleLayout.setVisibility(View.GONE);
			}
			// Saves the record's post id so submitInfo sends it back unchanged unless the
			// pay/deliver screen is used.
			settings.edit().putInt("dispatchTypeId", easy.getPostId()).commit();
			// If no local post matches the id, the dispatch label keeps its layout text.
			post = new PostDaoImpl(this).queryBean(easy.getPostId());
			if(post!=null){
				dispatchValue.setText(post.getName());
			}
			// Maps send time 1, 2, 3 to the three labels that submitInfo maps back; other values
			// leave the label untouched.
			if(easy.getSendTime()==1){
				deliverTimeValue.setText("只工作日送");
			}else if(easy.getSendTime()==2){
				deliverTimeValue.setText("工作日，双休，假日均可送货");
			}else if(easy.getSendTime()==3){
				deliverTimeValue.setText("只双休日，假日送货");
			}
		    if(easy.getIssure()==1){
		    	beforeDeliverValue.setText("是");
		    }else{
		    	beforeDeliverValue.setText("否");
		    }
		    jumpToPay.setVisibility(View.GONE);
		    payLayout.setVisibility(View.VISIBLE);
		    // Invoice type 1 or 2 gets a label; anything else clears it, which submitInfo later
		    // sends as 0.
		    if(easy.getInvoiceType()==1){
		    	billTypeValueTextView.setText("普通发票");
		    }else if(easy.getInvoiceType()==2){
		    	billTypeValueTextView.setText("专业发票");
		    }else{
		    	billTypeValueTextView.setText("");
		    }
		    // Title content in parentheses, e.g. "(Acme)", appended after the personal or company
		    // label.
		    String name = "("+easy.getInvoiceTitleCont()+")";
		    // The title type goes into the "billFirst" preference too, because submitInfo reads
		    // the title type from there, not from this label.
		    if(easy.getInvoiceTitleType()==1){
		    	settings.edit().putString("billFirst","个人").commit();
		    	billFirstValueTextView.setText("个人"+name);
		    }else if(easy.getInvoiceTitleType()==2){
		    	settings.edit().putString("billFirst","单位").commit();
		    	billFirstValueTextView.setText("单位"+name);
		    }
		    // Stored under "billTypeNameValue", which submitInfo sends as the invoice title
		    // content.
		    settings.edit().putString("billTypeNameValue",easy.getInvoiceTitleCont()).commit();
		    jumpToBill.setVisibility(View.GONE);
		    billLayout.setVisibility(View.VISIBLE);
		}
	}

	// Caller must have set a non-null addressInfo; formats the address the same way as setData.
	private void setAddressInfo() {
		addrName.setText(addressInfo.getName()); 
		tel.setText(addressInfo.getMobile());
		address.setText(addressInfo.getProvince() + addressInfo.getCity()
				+ addressInfo.getArea() + addressInfo.getAddress() + "  "
				+ addressInfo.getZipcode());
		jumpToAddress.setVisibility(View.GONE);
		receiverLayout.setVisibility(View.VISIBLE);
	}

	private void setPayDeliver() {
		// The "receiverName" key holds the chosen pay type label; an empty value means nothing was
		// chosen and the section is left as is.
		payType = settings.getString("receiverName", "");
		dispatchType = settings.getString("dispatchType", "");
		deliverTime = settings.getString("deliverTime", "");
		telSureInt = settings.getInt("telSureInt", 0);
		payStyle = settings.getString("payStyle", "");
		if(!payType.equals("")){
			payTypeValue.setText(payType);
			dispatchValue.setText(dispatchType);
			deliverTimeValue.setText(deliverTime);
			if (telSureInt == 1) {
				beforeDeliverValue.setText("是");
			} else {
				beforeDeliverValue.setText("否");
			}
			// Only the cash-on-delivery label shows the pay style row; the label must match the
			// one submitInfo tests.
			if (payType.equals("货到付款")) {
				payStyleValue.setText(payStyle);
				payStyleLayout.setVisibility(View.VISIBLE);
			} else {
				payStyleLayout.setVisibility(View.GONE);
			}
			jumpToPay.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
		}
	}

	// Shows the invoice section if either the type or the title preference is non-empty; the title
	// is shown as title plus content in parentheses.
	private void setBillInfo() {
		billTypeValue = settings.getString("billTypeValue", "");
		billFirst = settings.getString("billFirst", "");
		billContentValue = settings.getString("billTypeNameValue", "");
		boolean showBillInfo = false;
		if (!billTypeValue.equals("")) {
			showBillInfo = true;
			billTypeValueTextView.setText(billTypeValue);
		}
		if (!billFirst.equals("")) {
			showBillInfo = true;
			billFirstValueTextView.setText(billFirst + "(" + billContentValue
					+ ")");
		}
		if (showBillInfo) {
			jumpToBill.setVisibility(View.GONE);
			billLayout.setVisibility(View.VISIBLE);
		}
	}
	private void submitInfo() {
		// Requires a name, a pay type label, a receiver label and an address; otherwise the submit
		// button is re-enabled and a toast asks for the missing data.
		if(!etEasyname.getText().toString().equals("") && !payTypeValue.getText().toString().equals("") && !addrName.getText().toString().equals("") && addressInfo!=null){
			AppUtil.addLoading(this);
			ReqAddOrEditEasybuyBean request = new ReqAddOrEditEasybuyBean();
			// Request key is the MD5 of the site id string concatenated with the secret key
			// resource.
			String keyvalue = Encry.md5s(getString(R.string.siteId)+ getString(R.string.SECKEY));
			request.setKeyvalue(keyvalue);
			// The siteId resource must parse as a decimal integer or Integer.valueOf throws.
			request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
			request.setUserId(Constants.USER_ID);
			if(easy==null){//新增易购单
				request.setEditType(1);
			}else{//修改易购单
				request.setEasyId(easy.getId());
				request.setEditType(2);
			}
			final SharedPreferences member = getSharedPreferences(Constants.MEMBER_KEY, Context.MODE_PRIVATE);
			// is_easybuy 0 marks a member with no record yet, so this one becomes the default; a
			// missing key (-1) or 1 sends 0.
			if(member.getInt("is_easybuy", -1)==0){//第一次新增易购单
				request.setIsDefault(1);//是否设置为用户的默认易购单0:不是，1:是
			}else{
				request.setIsDefault(0);//0:不是，1:是
			}
			
			request.setEasyname(etEasyname.getText().toString());//易购单名称
			request.setConsignee(addrName.getText().toString());//收货人姓名
			request.setProvince(addressInfo.getProvince());//省份
			request.setCity(addressInfo.getCity());//城市
			request.setArea(addressInfo.getArea());//区/县
			request.setAddress(addressInfo.getAddress());//详细地址
			request.setZipCode(addressInfo.getZipcode());//邮编
			request.setMobile(addressInfo.getMobile());//电话
			// Falls back to post id 1 when no delivery method was ever stored.
			request.setPostId(settings.getInt("dispatchTypeId", 1));//配送方式id
			// Reverses the labels into codes: cash on delivery gives payway 1 with payment "0" for
			// cash or "1" for card; a pay style matching neither leaves payment unset.
			if (payTypeValue.getText().toString().equals("货到付款")) {//支付方式
				request.setPayway(1);
				if (payStyleValue.getText().toString().equals("现金"))
					request.setPayment("0");
				else if (payStyleValue.getText().toString().equals("刷卡"))
					request.setPayment("1");
			} else {
				request.setPayway(0);
			}
			if (beforeDeliverValue.getText().toString().equals("是")) {//是否送货前联系
				request.setIssure(1);
			} else {
				request.setIssure(0);
			}
			// If the delivery time label matches none of the three strings, send time stays unset.
			if ("只工作日送".equals(deliverTimeValue.getText().toString())) {//送货时间
				request.setSendTime(1);
			} else if ("工作日，双休，假日均可送货".equals(deliverTimeValue.getText().toString())) {
				request.setSendTime(2);
			} else if ("只双休日，假日送货".equals(deliverTimeValue.getText().toString())) {
				request.setSendTime(3);
			}
			if (billTypeValueTextView.getText().toString().equals("普通发票")) {//发票类型（1:普通发票,2:专业发票,0:不需要发票）
				request.setInvoiceType(1);
			} else if (billTypeValueTextView.getText().toString().equals("专业发票")) {
				request.setInvoiceType(2);
			} else {
				request.setInvoiceType(0);
			}
			// Re-read here because the field may be stale or never loaded if the invoice screen
			// was not used.
			billFirst = settings.getString("billFirst", "");
			if (billFirst.equals("个人")) {//发票抬头（个人或单位）
				request.setInvoiceTitleType(1);
			} else if (billFirst.equals("单位")) {
				request.setInvoiceTitleType(2);
			} else {
				request.setInvoiceTitleType(0);
			}
			request.setInvoiceTitleCont(settings.getString("billTypeNameValue", ""));//发票内容
			
			final AddOrEditEasybuyServiceImpl aes = new AddOrEditEasybuyServiceImpl(this);
			aes.setRequest(request);
			// Runs when the load finishes: hides the loading view, and on ret 1 returns RESULT_OK
			// to the caller and closes.
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				@Override
				public void dataLoaded(BaseService baseService) {
					AppUtil.removeLoading(AddOrEditEasybuyActivity.this);
					RspAddOrEditEasybuyBean response = aes.getResponse();
					if (response != null && response.getRet() == 1) {//成功
						// Flips the first-record flag to 1 so later records are not sent as
						// default.
						if (member.getInt("is_easybuy", -1)==0) {//第一次设置成功
							 member.edit().putInt("is_easybuy", 1).commit();
						}
						setResult(RESULT_OK);//易购单操作成功
						finish();
					} else {// 提交失败
						// Re-enables submit so the user can retry after a null or failed response.
						findViewById(R.id.top_order_submit).setClickable(true);
					}

				}
			};
			netDataLoader.loadData(aes, dataCallback, 0);
		}else{
			findViewById(R.id.top_order_submit).setClickable(true);
			Toast.makeText(this, getResources().getString(R.string.payType_addName_is_required),
					Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_back_btn:
			finish();
			break;
		case R.id.top_order_submit:
			// Disabled before submitting so a second tap cannot send twice; submitInfo re-enables
			// it on every path that does not finish.
			findViewById(R.id.top_order_submit).setClickable(false);
			submitInfo();
			break;
		case R.id.order_fill_in_receiver:
		// Both ids open the address list with need_mark set; the result comes back under request
		// code 103.
		case R.id.jump_to_address: {
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("need_mark", true);
			startActivityForResult(intent, 103);
		}
			break;
		case R.id.order_fill_in_pay:
		case R.id.jump_to_pay: {
			Intent intent = new Intent(this, PayDeliverActivity.class);
			startActivityForResult(intent, 104);
		}
			break;
		// Invoice screen result comes back under request code 106.
		case R.id.order_fill_in_bill: {
			Intent intent = new Intent(this, BillInfoActivity.class);
			startActivityForResult(intent, 106);
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled child screens change nothing; each request code reads its result from the
		// address service or preferences, not from the returned intent.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 103:
				// Takes the service's default address as the picked one; a null result leaves the
				// previous address shown.
				addressInfo = addressListServiceImpl.getDefaultAddr();
				if (addressInfo != null) {
					setAddressInfo();
				}
				break;
			case 104:
				payType = settings.getString("receiverName", "");
				if (!payType.equals("")) {
					setPayDeliver();
				}
				break;
			case 106:
				// Only a non-empty invoice type triggers a refresh, so a title-only result does
				// not update the section here.
				billTypeValue = settings.getString("billTypeValue", "");
				if (!billTypeValue.equals("")) {
					setBillInfo();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
