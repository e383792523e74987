package cn.dravetra.ui.share;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.util.AppUtil;
import cn.oblatec.R;

import org.json.JSONObject;

/**
 * 领取优惠券的结果页面
 */
public class GetCouponsResultActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_coupons_result);
		findViewById(R.id.top_return_Button).setOnClickListener(this);

		// 领取结果：1 成功，2 已领过，3 活动已结束或优惠券已领完
		int ret = getIntent().getIntExtra("ret", 0);
		TextView resultText = (TextView) findViewById(R.id.coupon_result_text);
		switch (ret) {
		case 1:
			resultText.setText(R.string.coupons_result_1);
			break;
		case 2:
			resultText.setText(R.string.coupons_result_2);
			break;
		case 3:
			resultText.setText(R.string.coupons_result_3);
			break;
		default:
			break;
		}

		// 优惠券信息
		try {
			JSONObject priJSON = new JSONObject(getIntent().getStringExtra("priActivity"));
			((TextView) findViewById(R.id.coupon_name)).setText(priJSON.getString("name"));
			((TextView) findViewById(R.id.coupon_price)).setText("￥" + priJSON.getString("price"));
			((TextView) findViewById(R.id.coupon_unitname)).setText(priJSON.getString("unit_name"));
			((TextView) findViewById(R.id.coupon_starttime)).setText(AppUtil.formatToString(priJSON.getInt("starttime"), false));
			((TextView) findViewById(R.id.coupon_endtime)).setText(AppUtil.formatToString(priJSON.getInt("endtime"), false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		default:
			break;
		}
	}
}
