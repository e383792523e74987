package cn.dravetra.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.dravetra.ShopRun;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W3：登录页、注册页用微博账号登录（首次注册新会员，以后登录同一会员） */
@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		server = ShopServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private <T extends Activity> T weiboLogin(AppMainActivity main, Class<T> screen, int button) {
		Intent intent = new Intent(main, screen).putExtra("is_to_next", false);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		activity.findViewById(button).performClick();
		assertTrue(ShopRun.waitFor(activity::isFinishing, 10));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return activity;
	}

	@Test
	public void weiboAccountsLogInOnLoginAndRegisterScreens() throws Exception {
		AppMainActivity main = ShopRun.startApp();
		SharedPreferences member = main.getSharedPreferences(Constants.MEMBER_KEY, 0);
		weiboLogin(main, MemberLoginActivity.class, R.id.login_sina);
		int sinaId = member.getInt("id", 0);
		assertTrue(sinaId > 1); // 新会员
		assertEquals(sinaId, Constants.USER_ID);
		assertEquals("sina_user", member.getString("name", ""));

		// 同一微博账号再登录（注册页）：同一会员
		weiboLogin(main, MemberRegisterActivity.class, R.id.login_sina);
		assertEquals(sinaId, member.getInt("id", 0));

		// 腾讯微博账号的 openid 与新浪的相同，也是另一个会员
		System.setProperty("weibo.tencent.openid", "sina_10001");
		try {
			weiboLogin(main, MemberRegisterActivity.class, R.id.login_tencent);
		} finally {
			System.clearProperty("weibo.tencent.openid");
		}
		assertEquals(sinaId + 1, member.getInt("id", 0));
		assertEquals("tencent_user", member.getString("name", ""));
	}
}
