/*
 * Registers a new member either from an account/password form or after Sina or Tencent Weibo
 * authorization, and runs as a child of an ActivityGroup when it has a parent. regist() validates
 * the form and sends it through MemberRegisterServiceImpl via NetDataLoader. On success, the
 * returned profile is copied into Constants and into the member SharedPreferences. The is_to_next
 * extra, read once at start, decides both where success leads and how the back button leaves. In
 * one mode a MemberCenterActivity child is added to the parent group; in the other the activity
 * finishes with RESULT_OK and a login broadcast. The Weibo helpers are kept in fields so
 * onActivityResult can hand authorization results back to them.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.protocol.requestBean.ReqMemberRegisterBean;
import cn.dravetra.protocol.responseBean.RspMemberRegisterBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.MemberRegisterServiceImpl;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ButtonUtils;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.dravetra.util.weibo.IWeiboHelper.WeiboListener;
import cn.dravetra.util.weibo.SinaWeiboHelper;
import cn.dravetra.util.weibo.TencentWeiboHelper;
import cn.oblatec.R;

//会员注册页面
public class MemberRegisterActivity extends BaseActivity implements
		OnClickListener {
	// 注册名（手机号码或Email）
	private EditText loginName;
	// 密码
	private EditText loginPwd;

	/**
	 * Set only when a parent ActivityGroup exists; jumpToNext and jumpToPrevious dereference it,
	 * so those paths depend on the group-hosted case.
	 */
	private LocalActivityManager lam;

	private NetDataLoader net;

	/**
	 * Preferences under Constants.MEMBER_KEY that receive the registered profile on success.
	 */
	private SharedPreferences member;

	/**
	 * Read from the is_to_next extra, which defaults to true. True navigates by child activities
	 * of the group; false behaves as a standalone screen that returns a result.
	 */
	private boolean isToNext;

	// 新浪微博辅助类
	private SinaWeiboHelper mSinaWeiboHelper;
	// 腾讯微博辅助类
	private TencentWeiboHelper mTencentWeiboHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come after requestWindowFeature, which Android only accepts before content is set.
		setContentView(R.layout.member_register);
		initialize();
		initView();
	}

	private void initialize() {
		// getParent() is null when the activity is started directly, which leaves lam null.
		ActivityGroup ag = (ActivityGroup) getParent();
		if (ag != null) {
			lam = ag.getLocalActivityManager();
		}
		net = new NetDataLoader();
		member = getSharedPreferences(Constants.MEMBER_KEY, Activity.MODE_PRIVATE);
		isToNext = getIntent().getBooleanExtra("is_to_next", true);// 是否跳转到下个页面
	}

	private void initView() {

		findViewById(R.id.member_reg_back_btn).setOnClickListener(this);

		ButtonUtils.highlight(findViewById(R.id.member_reg_btn));

		findViewById(R.id.member_reg_btn).setOnClickListener(this);

		findViewById(R.id.login_sina).setOnClickListener(this);
		findViewById(R.id.login_tencent).setOnClickListener(this);
		// 注册名（手机号码或Email）
		loginName = (EditText) findViewById(R.id.login_name);
		// 密码
		loginPwd = (EditText) findViewById(R.id.login_password);

	}

	private void regist() {

		final String account = loginName.getText().toString();
		final String password = loginPwd.getText().toString();

		// Only exactly empty strings are rejected here; a single space counts as input.
		if (!account.equals("") && !password.equals("")) {

			// 账号格式校验
			if (!account.matches("\\d{11}") && !account.contains("@")) {
				// Accepted accounts are exactly 11 digits or anything containing '@'. For example,
				// 13800000000 passes as a phone number, abc@x passes as an email, and 12345 is
				// refused with no request sent.
				Toast.makeText(this, "请输入正确的手机号码或Email",
						Toast.LENGTH_LONG).show();
			} else {
				// Stays visible until dataLoaded removes it as its first step, whatever the
				// outcome.
				AppUtil.addLoading(MemberRegisterActivity.this);

				ReqMemberRegisterBean request = new ReqMemberRegisterBean();
				// The request key is Encry.md5s of the siteId string concatenated with SECKEY,
				// both string resources; siteId must parse as an integer or Integer.valueOf
				// throws.
				final String keyvalue = Encry.md5s(getString(R.string.siteId)
						+ getString(R.string.SECKEY));
				request.setKeyvalue(keyvalue);
				request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
				request.setLoginName(account);
				request.setLoginPwd(password);
				// Flags this as a form registration; the Weibo buttons go through MemberHelper
				// instead.
				request.setIsWeibo(0);

				final MemberRegisterServiceImpl registSer = new MemberRegisterServiceImpl(
						this);
				registSer.setRequest(request);

				DataCallback callback = new DataCallback() {

					@Override
					public void dataLoaded(BaseService baseService) {
						AppUtil.removeLoading(MemberRegisterActivity.this);

						RspMemberRegisterBean response = registSer
								.getResponse();
						// A null response shows a generic retry toast.
						if (response != null) {
							// ret 1 means success and 2 means the account already exists; any
							// other ret value shows nothing.
							if (response.getRet() == 1) {
								// Constants.USER_ID is the user id that other screens, such as
								// MyCommentListActivity, send with their requests.
								Constants.USER_ID = response.getId();
								Constants.USER_NAME = response.getLoginName();
								// 保存用户信息到sharedPreferences
								Editor editor = member.edit();
								editor.putInt("id", response.getId());
								editor.putString("name",
										response.getLoginName());
								editor.putString("password",
										response.getLoginPwd());
								editor.putString("imgUrl", response.getImg());// 头像url
								// Made unique per registration by appending the current time in
								// milliseconds to a fixed directory and file prefix.
								editor.putString("imgPath",
										"/mnt/sdcard/appShop/userhead/head"
												+ System.currentTimeMillis());
								editor.putString("news_id",
										response.getNewsId());
								editor.putString("products_id",
										response.getProductsId());
								editor.putString("likes_id",
										response.getLikesId());
								editor.putInt("is_easybuy",
										response.getIsEasybuy());
								// commit() writes synchronously, so the stored profile is on disk
								// before navigation continues.
								editor.commit();
								AppUtil.hideSoftInput(
										getApplicationContext(), loginPwd); // 隐藏键盘

								if (isToNext) {
									jumpToNext("member_center",
											MemberCenterActivity.class);
								} else {
									// The result is set before finish() so the caller receives
									// RESULT_OK; ACTION_LOGIN then notifies any registered
									// receivers.
									setResult(Activity.RESULT_OK);
									finish();
									Intent broadIntent = new Intent(
											Constants.ACTION_LOGIN);
									sendBroadcast(broadIntent);
								}
							} else if (response.getRet() == 2) {
								Toast.makeText(MemberRegisterActivity.this,
										"此账号已注册", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(MemberRegisterActivity.this,
									"失败了，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				};
				net.loadData(registSer, callback, 0);
			}
		} else {
			Toast.makeText(this, "帐号或密码为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts cls as a group child under id and stacks its window's decor view onto the parent's
	 * decor FrameLayout. isToNext is forwarded so the next screen keeps the same mode.
	 */
	private void jumpToNext(String id, Class<?> cls) {

		Intent intent = new Intent(this, cls);
		intent.putExtra("is_to_next", isToNext);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window win = lam.startActivity(id, intent);
		FrameLayout container = (FrameLayout) getParent().getWindow()
				.getDecorView();
		container.addView(win.getDecorView());
	}

	/**
	 * Destroys and finishes the group child registered under id, then removes its view from the
	 * parent's decor. A null window means there was no such child, so nothing is removed.
	 */
	private void jumpToPrevious(String id) {

		Window childWin = lam.destroyActivity(id, true);
		if (childWin != null) {
			// 获取父Activity中当前显示的Activity view
			FrameLayout container = (FrameLayout) getParent().getWindow()
					.getDecorView();
			container.removeView(childWin.getDecorView());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 微博授权回调
		if (mSinaWeiboHelper != null) {
			// Each helper is non-null only after its button has been tapped, and both receive
			// every result.
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		if (mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_reg_back_btn:
			// In group mode this screen is a child named member_regist, so going back means
			// destroying that child.
			if (isToNext) {
				jumpToPrevious("member_regist");
			} else {
				finish();
				// Applies the slide animation to the exit just started by finish().
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		case R.id.member_reg_btn:
			regist();
			break;
		// 接入新浪微博注册（onClick）
		case R.id.login_sina:
			// Each tap creates a fresh helper that replaces the old one, so results go to the
			// latest authorization.
			mSinaWeiboHelper = new SinaWeiboHelper(this);
			mSinaWeiboHelper.authorize(new WeiboListener() {
				@Override
				public void onSuccess() {
					// getActivity() is used because inside the anonymous listener "this" is the
					// listener.
					MemberHelper helper = new MemberHelper(getActivity(),
							"sina", isToNext);
					helper.registerForNewMember();
				}

				@Override
				public void onFail(String err) {
					Toast.makeText(getActivity(), "新浪微博授权失败",
							Toast.LENGTH_LONG).show();
				}
			});
			break;
		// 接入腾讯微博注册（onClick）
		case R.id.login_tencent:
			mTencentWeiboHelper = new TencentWeiboHelper(this);
			mTencentWeiboHelper.authorize(new WeiboListener() {
				@Override
				public void onSuccess() {
					MemberHelper helper = new MemberHelper(getActivity(),
							"tencent", isToNext);
					helper.registerForNewMember();
				}

				@Override
				public void onFail(String err) {
					Toast.makeText(getActivity(), "腾讯微博授权失败",
							Toast.LENGTH_LONG).show();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Lets anonymous listeners obtain this activity as an Activity.
	 */
	private Activity getActivity() {
		return this;
	}

}
