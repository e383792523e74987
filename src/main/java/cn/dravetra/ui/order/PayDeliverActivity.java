/*
 * Builds a screen for choosing the payment method, dispatch type, delivery time, phone
 * confirmation and pay style for an order, and stores each choice in SharedPreferences. onCreate
 * finds the views, attaches listeners, then fills each spinner and preselects the row whose id
 * matches the stored value. Only the dispatch type is written on every selection change; the rest
 * are written when the submit button is pressed, which also returns RESULT_OK. The back button
 * closes the screen without writing.
 */
package cn.dravetra.ui.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.PayDeliverBean;
import cn.dravetra.dataaccess.bean.PostBean;
import cn.dravetra.service.order.PayDeliverServiceImpl;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class PayDeliverActivity extends BaseActivity implements View.OnClickListener{
	private Spinner receiverName;
	private Spinner dispatchType;
	private Spinner deliverTime;
	private Spinner telSure;
	private Spinner payStyle;
	private LinearLayout payStyleLayout;
	private LinearLayout telSureLayout;
	private SharedPreferences settings;
	/**
	 * Filled by initDispatchType and indexed by position in the dispatch listener, so the spinner
	 * rows and this list share the same order.
	 */
	private List<PostBean> postList;
	private int telSureId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_and_deliver);
		
		// The preference file name is the app name resource plus "settingInfos", so
		// Constants.context must already be set when this runs.
		settings = getSharedPreferences(Constants.context.getResources().getString(R.string.appName) + "settingInfos", Context.MODE_PRIVATE);
		
		View backBtn = findViewById(R.id.product_back_btn);
		backBtn.setOnClickListener(this);
		View submitBtn = findViewById(R.id.top_pay_submit);
		submitBtn.setOnClickListener(this);
		
		receiverName = (Spinner)findViewById(R.id.receiver_name);
		dispatchType = (Spinner)findViewById(R.id.dispatch_type);
		deliverTime = (Spinner)findViewById(R.id.deliver_time);
		telSure = (Spinner)findViewById(R.id.tel_sure);
		payStyle = (Spinner)findViewById(R.id.pay_style);
		payStyleLayout = (LinearLayout)findViewById(R.id.pay_style_layout);
		telSureLayout = (LinearLayout)findViewById(R.id.tel_sure_layout);
		
		// A stored 1 selects the second row and any other value the first, so the order of the
		// tel_sure entries in the layout decides what each value means.
		telSureId = settings.getInt("telSureInt", 0);
		if(telSureId == 1){
			telSure.setSelection(1);
		}else{
			telSure.setSelection(0);
		}
		// Registered before initPays sets the adapter, so the preselected row is also reported
		// here. Row id 0 hides the pay style block and gives the phone row the bottom background,
		// 1 shows the block and gives it the centre background, and any other id changes nothing.
		receiverName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch((int)id){
				case 0:
					payStyleLayout.setVisibility(View.GONE);
					telSureLayout.setBackgroundResource(R.drawable.list_bottom);
					break;
				case 1:
					payStyleLayout.setVisibility(View.VISIBLE);
					telSureLayout.setBackgroundResource(R.drawable.list_center);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		dispatchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Saves as soon as the choice changes, unlike the other spinners, which only save
				// on submit.
				PostBean item = postList.get(position);
				if(item!=null){
					settings.edit().putInt("dispatchTypeId", item.getId()).putString("dispatchType", item.getName()).commit();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		initPays();//支付方式
		initDispatchType();//配送方式
		initDeliverTime();//配送时间
		initPayStyle();//付款类型
	}
	/**
	 * 支付方式
	 */
	private void initPays(){
		receiverName.setPrompt("选择支付方式");
		// Ids 0 and 1 are the only entries, so the default 0 preselects the first row.
		int payId = settings.getInt("receiverId",0);
		List<PayDeliverBean> pays = new ArrayList<PayDeliverBean>();
		PayDeliverBean pay = new PayDeliverBean();
		pay.setName("在线支付");
		pay.setId(0);
		pays.add(pay);
		
		pay = new PayDeliverBean();
		pay.setName("货到付款");
		pay.setId(1);
		pays.add(pay);
		
		if(pays.size() > 0){
			PaysAdapter adapter = new PaysAdapter(this, pays);
			receiverName.setAdapter(adapter);
			for(int i=0;i<pays.size();i++){
				PayDeliverBean dd = pays.get(i);
				if(dd.getId() == payId){
					receiverName.setSelection(i);
				}
			}
		}
	}
	/**
	 * 配送方式
	 */
	private void initDispatchType(){
		dispatchType.setPrompt("请选择");
		// If the service list holds no post with this id, no row is set and the spinner stays on
		// its first row; an empty list leaves the spinner without an adapter.
		int dispatchTypeId = settings.getInt("dispatchTypeId",0);
		PayDeliverServiceImpl service = new PayDeliverServiceImpl(this);
		postList = service.getPostList();
		if(postList.size() > 0){
			DispatchTypeAdapter adapter = new DispatchTypeAdapter(this, postList);
			dispatchType.setAdapter(adapter);
			for(int i=0;i<postList.size();i++){
				PostBean dd = postList.get(i);
				if(dd.getId() == dispatchTypeId){
					dispatchType.setSelection(i);
				}
			}
		}
	}
	/**
	 * 配送时间
	 */
	private void initDeliverTime(){
		deliverTime.setPrompt("请选择");
		// Ids start at 1, so the default 0 matches nothing and the first row stays selected; a
		// stored 3 selects index 2.
		int deliverTimeId = settings.getInt("deliverTimeId",0);
		List<PayDeliverBean> deliverTimeList = new ArrayList<PayDeliverBean>();
		PayDeliverBean pay = new PayDeliverBean();
		pay.setId(1);
		pay.setName("只工作日送");
		deliverTimeList.add(pay);
		
		pay = new PayDeliverBean();
		pay.setId(2);
		pay.setName("工作日，双休，假日均可送货");
		deliverTimeList.add(pay);
		
		pay = new PayDeliverBean();
		pay.setId(3);
		pay.setName("只双休日，假日送货");
		deliverTimeList.add(pay);
		
		if(deliverTimeList.size() > 0){
			PaysAdapter adapter = new PaysAdapter(this, deliverTimeList);
			deliverTime.setAdapter(adapter);
			for(int i=0;i<deliverTimeList.size();i++){
				PayDeliverBean dd = deliverTimeList.get(i);
				if(dd.getId() == deliverTimeId){
					deliverTime.setSelection(i);
				}
			}
		}
	}
	/**
	 * 付款类型
	 */
	private void initPayStyle(){
		payStyle.setPrompt("请选择");
		// As with delivery time, the default 0 matches neither id 1 nor 2, so the first row is
		// kept.
		int payStyleId = settings.getInt("payStyleId",0);
		List<PayDeliverBean> payDeliverList = new ArrayList<PayDeliverBean>();
		PayDeliverBean pay = new PayDeliverBean();
		pay.setId(1);
		pay.setName("现金");
		payDeliverList.add(pay);
		
		pay = new PayDeliverBean();
		pay.setId(2);
		pay.setName("刷卡");
		payDeliverList.add(pay);
		
		if(payDeliverList.size() > 0){
			PaysAdapter adapter = new PaysAdapter(this, payDeliverList);
			payStyle.setAdapter(adapter);
			for(int i=0;i<payDeliverList.size();i++){
				PayDeliverBean dd = payDeliverList.get(i);
				if(dd.getId() == payStyleId){
					payStyle.setSelection(i);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes with a slide animation and writes nothing, so earlier saved values stay.
		case R.id.product_back_btn:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.top_pay_submit:
			// The casts require each adapter to return its bean from getItem. Every choice is
			// saved as an id plus its name, and each edit is committed separately.
			PayDeliverBean bean = (PayDeliverBean)receiverName.getSelectedItem();
			if(bean!=null){
				settings.edit().putInt("receiverId", bean.getId()).putString("receiverName", bean.getName()).commit();
			}
			PostBean item = (PostBean)dispatchType.getSelectedItem();
			if(item!=null){
				settings.edit().putInt("dispatchTypeId", item.getId()).putString("dispatchType", item.getName()).commit();
			}
			bean = (PayDeliverBean)deliverTime.getSelectedItem();
			if(bean!=null){
				settings.edit().putInt("deliverTimeId", bean.getId()).putString("deliverTime", bean.getName()).commit();
			}
			int telSureInt = 0;
			// The phone choice is stored only as 1 when the selected text equals "是" and 0 for
			// anything else, matching how onCreate reads it back.
			if(telSure.getSelectedItem().toString().equals("是")){
				telSureInt = 1;
			}
			settings.edit().putInt("telSureInt", telSureInt).commit();
			
			bean = (PayDeliverBean)payStyle.getSelectedItem();
			if(bean!=null){
				settings.edit().putInt("payStyleId", bean.getId()).putString("payStyle", bean.getName()).commit();
			}
			// Tells the calling screen that new choices were saved.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
