/*
 * Shows a coupon offered after a successful share and lets the user claim it. The view is filled
 * from the JSON string passed in the "priActivity" extra: name, price, shop, start and end dates,
 * and a background taken from a saved local file or loaded from a remote image. Tapping the claim
 * button has two paths. A logged-out user is sent to the login screen for a result. A user whose
 * Constants.USER_ID is positive sends a claim request through NetDataLoader, and a return code of
 * 1, 2 or 3 forwards the same JSON and the code to GetCouponsResultActivity and closes this
 * screen.
 */
package cn.dravetra.ui.share;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.protocol.requestBean.ReqGetCouponsBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.share.GetCouponsServiceImpl;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.ImageLoaderUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;

import java.io.File;

import org.json.JSONObject;

/** 
 * <p>Description: 分享成功后的优惠券界面<p>
 *
 */
public class ShareSuccActivity  extends BaseActivity implements View.OnClickListener{
	
    private ImageView btnClose;
	private RelativeLayout couponRelativeLayout;
	
	private TextView name;// 优惠券名称
    private TextView price;// 优惠券面值
    private TextView dateEnd;// 优惠券过期时间
    private TextView dateStart;// 优惠券开始时间
    private TextView unitName;// 门店名称
    
	private String priInfo;// 优惠券信息
	private ImageView imgTmp;//优惠券背景图
	
	private TextView getBtn;//领取按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_succ);
		initView();
	}
	
	private void initView() {
		// The coupon_stats view is hidden on every start, whatever the login state.
		this.findViewById(R.id.coupon_stats).setVisibility(View.GONE);
		btnClose=(ImageView) this.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);
		
		getBtn=(TextView)this.findViewById(R.id.coupon_get_btn);
		getBtn.setOnClickListener(this);
		
		couponRelativeLayout=(RelativeLayout) this.findViewById(R.id.coupon_relative_layout);
		imgTmp=(ImageView)this.findViewById(R.id.img_tmp);
		
		//已登录则不显示“需登录后领取”这段文字
		if (Constants.USER_ID > 0) {
		this.findViewById(R.id.text_need_or_not).setVisibility(View.GONE);
		getBtn.setText(getString(R.string.coupons_get_2));
		} else {
			// Logged-out users keep the coupons_get_1 text until onActivityResult switches it
			// after a successful login.
			getBtn.setText(getString(R.string.coupons_get_1));
		}

	    // Kept in a field because getCoupons forwards this same raw JSON to the result screen.
	    priInfo = getIntent().getStringExtra("priActivity");
		
		name = (TextView)this.findViewById(R.id.coupon_name);
		price = (TextView)this.findViewById(R.id.coupon_price);//优惠券面值
        price.getPaint().setFakeBoldText(true);
		unitName = (TextView)this.findViewById(R.id.coupon_unitname);//门店名称
		dateStart = (TextView)this.findViewById(R.id.coupon_starttime);
		dateEnd = (TextView)this.findViewById(R.id.coupon_endtime);
		
		try {
			// Every key is read before any view is set, so bad JSON or a missing or mistyped key
			// jumps to the catch and leaves all fields with the layout's own text.
			JSONObject priJSON = new JSONObject(priInfo);
			String nameStr = priJSON.getString("name");
			String priceStr = priJSON.getString("price");
			String imgUrl=priJSON.getString("img");
			// These are seconds: checkPriActivity in ShareToWeiboActivity multiplies the same
			// values by 1000 before comparing them with System.currentTimeMillis.
			int start = priJSON.getInt("starttime");
			int end = priJSON.getInt("endtime");
			String unitNameStr = priJSON.getString("unit_name");
			
			name.setText(nameStr);
			// A price of "20" is shown as "￥20".
			price.setText("￥" + priceStr);
			unitName.setText(unitNameStr);
			dateStart.setText(AppUtil.formatToString(start, false));
			dateEnd.setText(AppUtil.formatToString(end, false));
			
			//设置优惠券背景图
			String imgPath = getSharedPreferences(getResources().getString(R.string.appName)
					+ "settingInfos", MODE_PRIVATE).getString("local_path", "");
			// A saved local file takes priority. Otherwise, when the JSON gives a non-empty img
			// URL, ImageLoaderUtil receives the local path, the URL and the imgTmp view.
			File file = new File(imgPath);
			if (file.exists()) {
				Drawable drawable = Drawable.createFromPath(imgPath);
				// createFromPath gives null for a file it cannot decode, and the layout's
				// background then stays.
				if (drawable != null) {
					this.couponRelativeLayout.setBackgroundDrawable(drawable);
				}
			}else if(imgUrl!=null&&!imgUrl.equals("")){
				ImageLoaderUtil.instance.setBackgroundDrawable(imgPath, imgUrl, imgTmp, true);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * 领取优惠券 
	 */
	private void getCoupons() {
		// The loading indicator is removed in dataLoaded before the response is checked.
		AppUtil.addLoading(this);
		ReqGetCouponsBean request = new ReqGetCouponsBean();
		// keyvalue is Encry.md5s of the siteId string followed by SECKEY. siteId must be a decimal
		// number, because Integer.valueOf parses it on the next line.
		String keyvalue = Encry.md5s(getString(R.string.siteId)
				+ getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		// onClick calls this method only when USER_ID is positive. The name comes from the
		// MEMBER_KEY preferences and defaults to an empty string.
		request.setUserId(Constants.USER_ID);// 将用户的userId和userName传过去
		String userName = getSharedPreferences(Constants.MEMBER_KEY,
				MODE_PRIVATE).getString("name", "");
		request.setUserName(userName);
		final GetCouponsServiceImpl service = new GetCouponsServiceImpl(this);
		service.setRequest(request);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(ShareSuccActivity.this);
				if (service.getResponse() != null) {
					// A null response, or any ret other than 1, 2 or 3, leaves this screen open
					// with the indicator gone and no message shown.
					switch (service.getResponse().getRet()) {
					// 返回1、2、3时都跳转到领取结果页
					case 1:
					case 2:
					case 3:
						Intent intent = new Intent(ShareSuccActivity.this,
								GetCouponsResultActivity.class);
						intent.putExtra("priActivity", priInfo);
						intent.putExtra("ret", service.getResponse().getRet());
						startActivity(intent);
                        finish();
						break;
					default:
						break;
					}
				}
			}
		};

		NetDataLoader loader = new NetDataLoader();
		loader.loadData(service, dataCallback, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not the 1001 request code. The coupon is not claimed here:
		// the user must tap the button again.
		if (resultCode == RESULT_OK) {
			// 登陆成功后隐藏登录提示并更新领取按钮文字
			this.findViewById(R.id.text_need_or_not).setVisibility(View.GONE);
			getBtn.setText(getString(R.string.coupons_get_2));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭按钮
		case R.id.btn_close:
			this.finish();
			break;
	    // 领取优惠券
		case R.id.coupon_get_btn:
			// Constants.USER_ID > 0 is the logged-in test, used both here and in initView.
			if (Constants.USER_ID > 0) {
				// 如果已登陆，则执行领取优惠券
				getCoupons();
			} else {
				// 如果没登陆，则跳转到登陆页，是否跳转到下一页(领取优惠券)为false
				Intent intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
				startActivityForResult(intent, 1001);
			}
		}
	}
}
