/*
 * Shows the confirmation screen after an order is placed. The bill number and price come from the
 * launching intent, and a name comes from the app's settings preferences. Two buttons lead on,
 * either to the order list or back to the activity held in Constants.context, and the back key
 * also returns there.
 */
package cn.dravetra.ui.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.ui.member.OrderListActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

/** 提交订单成功 */
public class AddOrderSuccActivity extends BaseActivity implements View.OnClickListener {
	private TextView billNum;
	private TextView orderAccount;
	private TextView payWay;
	private String billno;
	private String price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		billno = intent.getStringExtra("billno");
		price = intent.getStringExtra("price");
		SharedPreferences settings = this.getSharedPreferences(getString(R.string.appName)+ "settingInfos", 0);
		setContentView(R.layout.order_add_succ);
		billNum = (TextView) this.findViewById(R.id.bill_num);
		billNum.setText(billno);
		orderAccount = (TextView) this.findViewById(R.id.order_account);
		// The price string is shown as received, only prefixed with the yuan sign.
		orderAccount.setText("￥" + price);
		payWay = (TextView) this.findViewById(R.id.pay_way);
		payWay.setText(settings.getString("receiverName", ""));
		this.findViewById(R.id.look_order_list).setOnClickListener(this);
		this.findViewById(R.id.continue_shopping).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.look_order_list:
			intent = new Intent(this, OrderListActivity.class);
			startActivity(intent);
			// Finishing here keeps the confirmation off the back stack once the order list opens.
			finish();
			break;
		case R.id.continue_shopping:// 继续购物
			Constants.context.setCurrent(1);
			intent = Constants.context.getIntent();
			// CLEAR_TOP removes activities stacked above the existing one so that it comes back to
			// the top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = Constants.context.getIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Default handling still runs, so back also finishes this screen after the relaunch.
		return super.onKeyDown(keyCode, event);
	}

}
