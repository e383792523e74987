/*
 * Lets the user fill in invoice details. The invoice type is fixed to ordinary invoice, a spinner
 * picks individual or organisation as the title kind, and a text field takes the title name.
 * Stored values are read back from the appName-plus-settingInfos preferences when the screen opens
 * and are written there on submit. The title kind is saved as id 1 for individual, 2 for
 * organisation and 0 otherwise, and choosing a spinner entry relabels the name field.
 */
package cn.dravetra.ui.order;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.PayDeliverBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class BillInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private TextView billTypeValue;
	private Spinner billFirst;
	private TextView billName;
	private EditText billTypeNameValue;
	private String billTypeNameValueStr;
	private int billTypeValueId;
	private int billFirstId;
	private SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bill_info);
		settings = getSharedPreferences(Constants.context.getResources().getString(R.string.appName) + "settingInfos", 0);
		findViewById(R.id.product_back_btn).setOnClickListener(this);
		findViewById(R.id.top_pay_submit).setOnClickListener(this);

		billFirst = (Spinner) findViewById(R.id.bill_first);
		billTypeValue = (TextView) findViewById(R.id.bill_type_value);
		billName = (TextView) findViewById(R.id.bill_type_name);
		billTypeNameValue = (EditText) findViewById(R.id.bill_type_name_value);
		// Defaults to 0 when nothing has been saved yet.
		billFirstId = settings.getInt("billFirstId", 0);
		billTypeNameValueStr = settings.getString("billTypeNameValue", "");
		if (billFirstId == 1) {
			billFirst.setSelection(0);
		} else {
			billFirst.setSelection(1);
		}
		billFirst.setOnItemSelectedListener(this);
		// An empty stored name leaves the field as the layout has it.
		if (!(billTypeNameValueStr.equals(""))) {
			billTypeNameValue.setText(billTypeNameValueStr);
		}
		initBillTypeValue();
		initBillFirst();
	}

	private void initBillTypeValue() {
		billTypeValue.setText("普通发票");
	}

	private void initBillFirst() {
		billFirst.setPrompt("请选择");

		// A local that shadows the field of the same name; both hold the stored title id at this
		// point.
		int billFirstId = settings.getInt("billFirstId", 0);// 获取抬头id
		List<PayDeliverBean> PayDeliverList = new ArrayList<PayDeliverBean>();
		PayDeliverBean PayDeliver = new PayDeliverBean();
		PayDeliver.setId(1);
		PayDeliver.setName("个人");
		PayDeliverList.add(PayDeliver);
		PayDeliverBean PayDeliver2 = new PayDeliverBean();
		PayDeliver2.setId(2);
		PayDeliver2.setName("单位");
		PayDeliverList.add(PayDeliver2);
		if (PayDeliverList.size() > 0) {
			PaysAdapter adapter = new PaysAdapter(this, PayDeliverList);
			billFirst.setAdapter(adapter);

			// Selects the entry whose id equals the stored one: a stored 2 selects position 1,
			// while a stored 0 matches neither entry and selects nothing here.
			for (int i = 0; i < PayDeliverList.size(); i++) {
				PayDeliverBean PayDelivertemp = PayDeliverList.get(i);
				if (PayDelivertemp.getId() == billFirstId) {// 选中默认抬头
					billFirst.setSelection(i);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_back_btn:
			finish();
			break;
		case R.id.top_pay_submit:
			billTypeNameValueStr = billTypeNameValue.getText().toString();
			// An empty name blocks the submit with a "some information is not filled in yet" toast
			// and saves nothing.
			if (billTypeNameValueStr.equals("")) {
				Toast.makeText(this, "还有信息未填写哦", Toast.LENGTH_SHORT).show();
			} else {
				billTypeValueId = 1;
				settings.edit().putInt("billTypeValueId", billTypeValueId).putString("billTypeValue", "普通发票").commit();
				PayDeliverBean billFirstBean = (PayDeliverBean) billFirst.getSelectedItem();
				// The id is derived from the entry's name, not from its id field, so these names
				// must stay in step with the ones built in initBillFirst.
				if (billFirstBean.getName().equals("个人")) {
					billFirstId = 1;
				}else if(billFirstBean.getName().equals("单位")){
					billFirstId =2;
				}else{
					billFirstId = 0;
				}
				// Each edit is committed on its own, so type, title and name are written in three
				// separate steps.
				settings.edit().putInt("billFirstId", billFirstId).putString("billFirst", billFirstBean.getName()).commit();
				settings.edit().putString("billTypeNameValue", billTypeNameValueStr).commit();
				// RESULT_OK tells the caller that new invoice details were saved.
				this.setResult(Activity.RESULT_OK);
				finish();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the individual entry in the order initBillFirst builds, so it gets the
		// "personal name" label and any other position gets "organisation name".
		if (position == 0) {
			billName.setText("个人名称");
		}else{
			billName.setText("单位名称");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
