package cn.dravetra.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import cn.dravetra.ShopRun;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 会员标签页：登录、注销、注册、微博登录、换头像（M1–M3）
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {
	private ShopServer server;

	@Before
	public void start() throws Exception {
		ShopRun.freshDatabase();
		Constants.USER_ID = 0; // 静态变量留着上一个测试登录的会员
		server = ShopServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** M1：密码错时提示；登录后会员中心盖在登录界面上；再进会员标签页直接是会员中心；注销清掉会员，记住的帐号密码留下 */
	@Test
	public void logInAndOut() throws Exception {
		MemberLoginActivity login = Member.tab();
		Member.login(login, "13800000000", "654321");
		assertTrue(ShopRun.waitFor(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5));
		assertNull(login.getCurrentActivity());
		Member.login(login, "13800000000", "123456");
		assertTrue(ShopRun.waitFor(() -> login.getCurrentActivity() instanceof MemberCenterActivity, 5));
		assertTrue(Member.texts(login).contains("注销"));
		SharedPreferences member = login.getSharedPreferences(Constants.MEMBER_KEY, 0);
		assertEquals(1, member.getInt("id", 0));
		assertTrue(Member.tab().getCurrentActivity() instanceof MemberCenterActivity);

		logOut(login);
		assertEquals(0, Constants.USER_ID);
		assertEquals(0, member.getInt("id", 0));
		assertFalse(Member.texts(login).contains("注销"));
		assertEquals("123456", member.getString("password", ""));
	}

	/** M2：帐号要是 11 位手机号或 Email；已注册的帐号被拒；新帐号注册后进会员中心。别处打开的登录界面注册后答 RESULT_OK */
	@Test
	public void register() throws Exception {
		MemberLoginActivity login = Member.tab();
		login.findViewById(R.id.member_new_btn).performClick();
		MemberRegisterActivity reg = (MemberRegisterActivity) login.getCurrentActivity();
		assertEquals("请输入正确的手机号码或Email", register(reg, "1380000000"));
		assertEquals("此账号已注册", register(reg, "13800000000"));
		register(reg, "new@shop.cn");
		assertTrue(ShopRun.waitFor(() -> login.getCurrentActivity() instanceof MemberCenterActivity, 5));
		assertTrue(Member.texts(login.getCurrentActivity()).contains("new@shop.cn"));
		logOut(login);

		// 购物车结算时打开登录界面（is_to_next=false），在那里注册新会员
		MemberLoginActivity forCart = Member.group(new Intent(login, MemberLoginActivity.class).putExtra("is_to_next", false));
		forCart.findViewById(R.id.member_new_btn).performClick();
		MemberRegisterActivity reg2 = ShopRun.next(forCart, MemberRegisterActivity.class);
		register(reg2, "13900000001");
		assertTrue(ShopRun.waitFor(reg2::isFinishing, 5));
		shadowOf(forCart).receiveResult(reg2.getIntent(), shadowOf(reg2).getResultCode(), null);
		assertTrue(forCart.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(forCart).getResultCode());
		assertTrue(Constants.USER_ID > 2);
	}

	/** 登录、注册界面的新浪微博登录（注册接口）：进会员中心，记住的密码换成这个会员的，不留前一个会员的 */
	@Test
	public void weiboLogIn() throws Exception {
		MemberLoginActivity login = Member.tab();
		Member.login(login, "13800000000", "123456");
		ShopRun.waitFor(() -> login.getCurrentActivity() != null, 5);
		logOut(login);
		login.findViewById(R.id.login_sina).performClick();
		assertTrue(ShopRun.waitFor(() -> Constants.USER_ID > 1 && login.getCurrentActivity() != null, 5));
		assertTrue(Member.texts(login.getCurrentActivity()).contains("sina_user"));
		assertEquals("", login.getSharedPreferences(Constants.MEMBER_KEY, 0).getString("password", null));
	}

	/** M3：没有存储卡时提示；从相册取的头像 POST 到服务器，再登录时服务器给出它的地址 */
	@Test
	public void changeAvatar() throws Exception {
		MemberLoginActivity login = Member.tab();
		Member.login(login, "13800000000", "123456");
		ShopRun.waitFor(() -> login.getCurrentActivity() != null, 5);
		MemberCenterActivity center = (MemberCenterActivity) login.getCurrentActivity();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		center.findViewById(R.id.member_center_user_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 手机相册
		assertEquals("你的设备未安装存储卡！", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		center.findViewById(R.id.member_center_user_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Bitmap photo = Bitmap.createBitmap(107, 104, Bitmap.Config.ARGB_8888);
		shadowOf(login).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(ShopRun.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()), 5));

		logOut(login);
		Member.login(login, "13800000000", "123456");
		ShopRun.waitFor(() -> login.getCurrentActivity() != null, 5);
		assertTrue(login.getSharedPreferences(Constants.MEMBER_KEY, 0).getString("imgUrl", "").contains("/head/1.jpg"));
	}

	/** 注册界面输入帐号（密码 pw）点注册，返回提示 */
	private static String register(MemberRegisterActivity reg, String name) {
		ShadowToast.reset();
		((EditText) reg.findViewById(R.id.login_name)).setText(name);
		((EditText) reg.findViewById(R.id.login_password)).setText("pw");
		reg.findViewById(R.id.member_reg_btn).performClick();
		ShopRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || Constants.USER_ID > 1, 5);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 会员中心点注销并确定 */
	private static void logOut(MemberLoginActivity login) {
		login.getCurrentActivity().findViewById(R.id.member_center_cancel_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopRun.waitFor(() -> Constants.USER_ID == 0, 2);
	}
}
