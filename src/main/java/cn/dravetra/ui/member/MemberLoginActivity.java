/*
 * Shows the member sign-in screen, then either embeds the member center inside this activity group
 * or returns a result to its caller, as chosen by the "is_to_next" extra. onCreate loads
 * preferences and that flag, wires the views, and embeds the member center at once if a positive
 * member id is already stored. A registered receiver does the same when an ACTION_LOGIN broadcast
 * arrives. login() posts the typed credentials through NetDataLoader and, on success, writes the
 * profile to the preferences that checkLogin and isRemember read. onActivityResult also serves the
 * embedded center: it forwards weibo authorization results, chains a camera result into a crop,
 * and uploads the head image.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.dravetra.BaseActivityGroup;
import cn.dravetra.common.FileIOUtil;
import cn.dravetra.common.Http;
import cn.dravetra.common.ImageDispose;
import cn.dravetra.common.ImageUtil;
import cn.dravetra.protocol.requestBean.ReqChangeHeadBean;
import cn.dravetra.protocol.requestBean.ReqMemberLoginBean;
import cn.dravetra.protocol.responseBean.RspChangeHeadBean;
import cn.dravetra.protocol.responseBean.RspMemberLoginBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.ChangeHeadServiceImpl;
import cn.dravetra.service.member.MemberLoginServiceImp;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ButtonUtils;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.weibo.IWeiboHelper;
import cn.dravetra.util.weibo.SinaWeiboHelper;
import cn.dravetra.util.weibo.TencentWeiboHelper;
import cn.oblatec.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class MemberLoginActivity extends BaseActivityGroup implements View.OnClickListener {
	/**
	 * Static handle to the instance most recently created, assigned near the end of onCreate.
	 */
	public static MemberLoginActivity mInstance;
	/**
	 * Decor views of embedded child activities, keyed by the id given to jumpToNext, e.g.
	 * "member_center"; a repeated id overwrites the earlier entry.
	 */
	public HashMap<String, View> viewMap;
	private CheckBox cbShow, cbRemember;
	private EditText loginName, loginPwd;
	private LocalActivityManager lam;
	private NetDataLoader net;
	/**
	 * True (the default) embeds following screens inside this group; false makes a successful
	 * login finish this activity with RESULT_OK.
	 */
	private boolean isToNext;
	private SharedPreferences member;
	private SinaWeiboHelper mSinaWeiboHelper;
	private TencentWeiboHelper mTencentWeiboHelper;
	/**
	 * Same object as this, used inside anonymous listeners where this would mean the listener.
	 */
	private Activity act = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("MemberLoginActivity", "MemberLoginActivity");

		viewMap = new HashMap<String, View>();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_login);
		// initialize must run first: initView reads the member preferences, and checkLogin needs
		// both those preferences and the LocalActivityManager.
		initialize();
		initView();
		checkLogin();
		mInstance = this;

		IntentFilter filter = new IntentFilter(Constants.ACTION_LOGIN);
		// Registered for the activity's lifetime and unregistered in onDestroy; the two must stay
		// paired.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refills the fields every time the screen becomes visible, so they follow the current
		// remember setting and any newly saved login.
		isRemember();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_LOGIN)) {
				// When isToNext is false, the login that sent this broadcast has already finished
				// its own activity, so only instances that embed go on to the member center.
				if (isToNext) {
					jumpToNext("member_center", MemberCenterActivity.class);
				}
			}
		}
	};

	private void initialize() {
		lam = getLocalActivityManager();
		net = new NetDataLoader();
		member = getSharedPreferences(Constants.MEMBER_KEY, MODE_PRIVATE);
		// A missing extra counts as true.
		isToNext = getIntent().getBooleanExtra("is_to_next", true);
	}

	private void initView() {
		// Without a parent the back button closes this screen; inside a parent group the button is
		// hidden.
		if (getParent() == null) {
			findViewById(R.id.member_login_back_btn).setOnClickListener(this);
		} else {
			findViewById(R.id.member_login_back_btn).setVisibility(View.GONE);
		}
		cbShow = (CheckBox) findViewById(R.id.is_show_password);
		cbRemember = (CheckBox) findViewById(R.id.is_remember_password);

		ButtonUtils.highlight(findViewById(R.id.member_login_btn));
		findViewById(R.id.member_login_btn).setOnClickListener(this);

		ButtonUtils.highlight(findViewById(R.id.member_new_btn));
		findViewById(R.id.member_new_btn).setOnClickListener(this);
		findViewById(R.id.login_sina).setOnClickListener(this);
		findViewById(R.id.login_tencent).setOnClickListener(this);

		loginName = (EditText) findViewById(R.id.login_name);
		loginPwd = (EditText) findViewById(R.id.login_password);

		cbShow.setOnCheckedChangeListener(listener);
		cbRemember.setOnCheckedChangeListener(listener);

		// The listener is attached before this call, so if it changes the box's state the new
		// value is also committed to "is_remember".
		cbRemember.setChecked(member.getBoolean("is_remember", true));
	}

	private void isRemember() {
		// Defaults to false here, unlike initView's default of true, so an unset key leaves the
		// fields empty.
		if (member.getBoolean("is_remember", false)) {
			loginName.setText(member.getString("name", ""));
			loginPwd.setText(member.getString("password", ""));
		} else {
			loginName.setText("");
			loginPwd.setText("");
		}
	}

	private void checkLogin() {
		// A stored id above 0 means a member is signed in; login() writes it, and 0 is the default
		// when absent.
		if (member.getInt("id", 0) > 0) {
			jumpToNext("member_center", MemberCenterActivity.class);
		}
	}

	private void login() {

		final String account = loginName.getText().toString();
		final String password = loginPwd.getText().toString();
		// Only exactly empty text is rejected; whitespace is not trimmed, so " " is sent.
		if (account.equals("") || password.equals("")) {
			Toast.makeText(this, "帐号或密码为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// The loading overlay is removed at the start of the callback, on both the success and the
		// failure path.
		AppUtil.addLoading(MemberLoginActivity.this, "登录中...");
		ReqMemberLoginBean request = new ReqMemberLoginBean();
		// The key is the MD5 of the siteId string followed by the SECKEY string; siteId is also
		// parsed as an int on the next line, so it must be numeric text.
		String keyvalue = Encry.md5s(this.getString(R.string.siteId) + this.getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(this.getString(R.string.siteId)));
		request.setLoginName(account);
		request.setLoginPwd(password);

		final MemberLoginServiceImp mls = new MemberLoginServiceImp(this);
		mls.setRequest(request);
		NetDataLoader.DataCallback callBack = new NetDataLoader.DataCallback() {
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(MemberLoginActivity.this);

				RspMemberLoginBean response = mls.getResponse();
				// Only ret == 1 counts as success; a null response or any other ret shows the
				// error toast.
				if (response != null && response.getRet() == 1) {
					// Static copies used elsewhere, e.g. headImgUpload sends USER_ID.
					Constants.USER_ID = response.getId();
					Constants.USER_NAME = response.getName();
					SharedPreferences.Editor editor = member.edit();
					editor.putInt("id", response.getId());
					editor.putString("name", response.getName());
					editor.putString("password", password);
					editor.putString("imgUrl", response.getImg());
					// Each login stores a fresh timestamped path for the head image file.
					editor.putString("imgPath", "/mnt/sdcard/appShop/userhead/head" + System.currentTimeMillis());
					editor.putString("news_id", response.getNewsId());
					editor.putString("products_id", response.getProductsId());
					editor.putString("likes_id", response.getLikesId());
					editor.putInt("is_easybuy", response.getIsEasybuy());
					editor.commit();

					AppUtil.hideSoftInput(getApplicationContext(), loginPwd);
					if (isToNext) {
						Log.e("jumpToNext", "jumpToNext");
						jumpToNext("member_center", MemberCenterActivity.class);
					} else {
						// The caller gets RESULT_OK, and the broadcast lets any other instance
						// with isToNext true embed the member center.
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.translate_state, R.anim.push_right_out);

						Intent broadIntent = new Intent(Constants.ACTION_LOGIN);
						sendBroadcast(broadIntent);
					}
					// Refreshes the fields from what was just saved: the name returned by the
					// server and the typed password.
					isRemember();
				} else {
					Toast.makeText(MemberLoginActivity.this, "帐号或密码错误", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(mls, callBack, 0);
	}

	/**
	 * Starts cls as a child under id with the current isToNext passed on, then adds its window's
	 * decor view on top of this activity's decor view; views added by earlier calls stay
	 * underneath.
	 */
	private void jumpToNext(String id, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("is_to_next", isToNext);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window childWin = lam.startActivity(id, intent);
		FrameLayout container = (FrameLayout) getWindow().getDecorView();
		viewMap.put(id, childWin.getDecorView());
		container.addView(childWin.getDecorView());
	}

	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.is_show_password:
				if (isChecked) {
					// Shows the password as plain text; the else branch restores masked input.
					loginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					loginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
				break;
			case R.id.is_remember_password:
				// The remember choice is committed immediately, before any login.
				member.edit().putBoolean("is_remember", isChecked).commit();
				break;
			}
		}
	};

	/**
	 * Encodes headImg through Http.imageContentToUpload into a buffer sized initially to 50 KB and
	 * uploads it for Constants.USER_ID. If encoding throws, the exception is swallowed and data is
	 * still null when set on the request.
	 */
	private void headImgUpload(final MemberCenterActivity centerUI, final Bitmap headImg) {
		AppUtil.addLoading(MemberLoginActivity.this, "上传中...");
		final ChangeHeadServiceImpl chs = new ChangeHeadServiceImpl(MemberLoginActivity.this);
		ReqChangeHeadBean request = new ReqChangeHeadBean();
		String keyvalue = Encry.md5s(this.getString(R.string.siteId) + this.getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(this.getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		ByteArrayOutputStream baOut = new ByteArrayOutputStream(50 * 1024);
		byte[] data = (byte[]) null;
		try {
			Http.imageContentToUpload(baOut, headImg);
			data = baOut.toByteArray();
			baOut.close();
		} catch (Exception e) {
		}
		request.setData(data);
		chs.setRequest(request);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(MemberLoginActivity.this);

				RspChangeHeadBean response = chs.getResponse();
				if (response != null && response.getRet() == 1) {
					try {
						String filePath = "/mnt/sdcard/appShop/userhead/head" + System.currentTimeMillis();
						member.edit().putString("imgUrl", "file://" + filePath).commit();
						centerUI.ivHead.setImageBitmap(ImageUtil.roundImage(headImg));
						FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(headImg), filePath);
					} catch (Exception e) {
					}
					Toast.makeText(getApplicationContext(), "头像修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "头像修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(chs, dataCallback, 0);
	}

	/**
	 * File that request code 111 reads the camera picture from; it is public and assigned outside
	 * this class.
	 */
	public File tempFile;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("MemberLoginActivity","--onActivityResult--");
		super.onActivityResult(requestCode, resultCode, data);

		// Each helper exists only after its login button has been clicked; both receive every
		// result.
		if (mSinaWeiboHelper != null) {
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		if (mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}

		// Stays null unless the current embedded child is MemberCenterActivity.
		MemberCenterActivity centerUI = null;
		if ((getCurrentActivity() instanceof MemberCenterActivity)) {
			centerUI = (MemberCenterActivity) getCurrentActivity();
		}
		Uri uri;
		Bundle extras = null;
		if (data != null) {
			extras = data.getExtras();
		}
		// Results other than RESULT_OK are ignored after the weibo helpers have seen them.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			// 32 is the request code onClick uses to start registration when isToNext is false;
			// success there finishes this screen with RESULT_OK too.
			case 32:
				setResult(RESULT_OK);
				finish();
				break;
			// Sends tempFile to the crop action with aspect and output size 107 by 104 and
			// return-data set, so the cropped bitmap comes back under request code 113.
			case 111:
				uri = Uri.fromFile(tempFile);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 107);
				intent.putExtra("aspectY", 104);
				intent.putExtra("outputX", 107);
				intent.putExtra("outputY", 104);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 113);
				break;
			// The bitmap arrives in the "data" extra and is scaled to the width of the head view's
			// current drawable, e.g. 107 / 214 gives 0.5. If zooming throws, the unscaled bitmap
			// is uploaded.
			case 112:
			case 113:
				if (extras != null) {
					Bitmap headPhoto = (Bitmap) extras.getParcelable("data");
					float scales = (float) centerUI.ivHead.getDrawable().getIntrinsicWidth() / headPhoto.getWidth();
					try {
						headPhoto = ImageUtil.zoomImage(headPhoto, scales);
					} catch (Exception  e) {
					}
					headImgUpload(centerUI,headPhoto);
				}
				break;
			// 101 finishes this screen only when it is not embedding follow-up screens.
			case 101:
				if (!isToNext) {
					finish();
				}
				break;
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_login_back_btn:
			// Hides the keyboard before finishing so it does not stay open over the previous
			// screen.
			AppUtil.hideSoftInput(this, loginPwd);
			finish();
			overridePendingTransition(R.anim.translate_state, R.anim.push_right_out);
			break;
		case R.id.member_login_btn:
			login();
			break;
		case R.id.login_sina:
			// A new helper replaces any earlier one on each click, and onActivityResult forwards
			// to whichever is current.
			mSinaWeiboHelper = new SinaWeiboHelper(this);
			mSinaWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
				@Override
				public void onSuccess() {
					// After authorization, MemberHelper registers a member for the "sina" platform
					// with the same isToNext mode.
					MemberHelper helper = new MemberHelper(act, "sina", isToNext);
					helper.registerForNewMember();
				}

				@Override
				public void onFail(String err) {
					Toast.makeText(act, "新浪微博授权失败", Toast.LENGTH_LONG).show();
				}
			});
			break;
		case R.id.login_tencent:
			mTencentWeiboHelper = new TencentWeiboHelper(this);
			mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
				@Override
				public void onSuccess() {
					// Same flow as the Sina branch, with the "tencent" platform.
					MemberHelper helper = new MemberHelper(act, "tencent", isToNext);
					helper.registerForNewMember();
				}

				@Override
				public void onFail(String err) {
					Toast.makeText(act, "腾讯微博授权失败", Toast.LENGTH_LONG).show();
				}
			});
			break;
		case R.id.member_new_btn:
			// Registration is embedded when isToNext is true; otherwise it is started for result
			// 32, which onActivityResult handles.
			if (isToNext) {
				Log.e("member_new_btn isToNext","member_new_btn isToNext");
				jumpToNext("member_regist", MemberRegisterActivity.class);
			} else {
				Intent intent = new Intent(this, MemberRegisterActivity.class);
				intent.putExtra("is_to_next", this.isToNext);
				startActivityForResult(intent, 32);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A standalone screen finishes on Back; returning false still passes every key on for
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() == null) {
			finish();
		}
		return false;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (getParent() == null) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
}
