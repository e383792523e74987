package cn.dravetra.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.shopindex.firstpage.InfoDetailActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.stub.WeiboServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** W1 分享页（微博、微信、短信）、W2 发微博、W4 分享有礼领券 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	private ShopServer server;
	private AppMainActivity main;

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		server = ShopServer.start();
		Constants.isreq = false;
		main = ShopRun.startApp();
		Constants.weixin_transaction = null;
		Constants.IS_SHARE_GOODS = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 商品详情页打开的分享页：只有微博和短信 */
	private ShareActivity shareGoods(String path) {
		String url = "http://127.0.0.1:18080/product/view/1";
		Intent intent = new Intent(main, ShareActivity.class).putExtra("weibo_share", true).putExtra("weixin_share", false)
				.putExtra("title", "纯棉休闲衬衫").putExtra("content", "我发现了一件好东西：[纯棉休闲衬衫] " + url)
				.putExtra("url", url).putExtra("path", path);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	private ShareToWeiboActivity toWeibo(ShareActivity share, int button) {
		share.findViewById(button).performClick();
		ShopRun.waitFor(share::isFinishing, 5);
		return ShopRun.next(share, ShareToWeiboActivity.class);
	}

	private WeiboServer.Post lastPost(String site) {
		return WeiboServer.get(site).getPosts().get(WeiboServer.get(site).getPosts().size() - 1);
	}

	private File picture() throws Exception {
		File pic = new File(main.getCacheDir(), "p1.png");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		return pic;
	}

	@Test
	public void shareNewsToWeixinAndSms() throws Exception {
		Intent push = new Intent(main, InfoDetailActivity.class).putExtra("isFromPush", true).putExtra("infoId", 1);
		InfoDetailActivity info = Robolectric.buildActivity(InfoDetailActivity.class, push).setup().get();
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(info.getWindow().getDecorView()).contains("新店开业"), 10));
		info.findViewById(R.id.info_share_Button).performClick();
		ShareActivity share = ShopRun.next(info, ShareActivity.class);
		assertEquals("分享到新浪微博\n分享到腾讯微博\n分享给微信好友\n分享到微信朋友圈\n短信分享\n取消\n",
				ShopRun.texts(share.findViewById(android.R.id.content)));

		share.findViewById(R.id.share_weixin).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) Constants.api.getLastReq();
		assertEquals(0, req.scene);
		assertEquals("新店开业，全场八折", req.message.title);
		assertEquals("我发现了一件好东西：[新店开业，全场八折] http://127.0.0.1:18080/news/view/1", req.message.description);
		assertEquals("http://127.0.0.1:18080/news/view/1?FromWeixin=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertNotNull(req.message.thumbData);
		assertTrue(share.isFinishing());

		ShareActivity moments = Robolectric.buildActivity(ShareActivity.class, share.getIntent()).setup().get();
		moments.findViewById(R.id.share_weixin_line).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) Constants.api.getLastReq()).scene);

		ShareActivity sms = Robolectric.buildActivity(ShareActivity.class, share.getIntent()).setup().get();
		sms.findViewById(R.id.share_sms).performClick();
		Intent send = shadowOf(sms).getNextStartedActivity();
		assertEquals("smsto:", send.getDataString());
		assertEquals(req.message.description, send.getStringExtra("sms_body"));
		sms.findViewById(R.id.share_cancel_btn).performClick();
		assertTrue(sms.isFinishing());

		// 商品分享页不带微信
		assertEquals("分享到新浪微博\n分享到腾讯微博\n短信分享\n取消\n", ShopRun.texts(shareGoods(null).findViewById(android.R.id.content)));
	}

	@Test
	public void shareGoodsToWeixinChatAndMoments() throws Exception {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(wx);
		ProductBean product = new ProductBean();
		product.setId(3);
		product.setTitle("男士羽绒服");
		product.setContent("90%白鸭绒，轻薄保暖。");
		ProductPicBean pic = new ProductPicBean();
		pic.setThumbPicUrl("http://127.0.0.1:18080/img/p3_1_s.png");
		product.getProductPicBeans().add(pic);
		Intent intent = new Intent(main, ShareWeiXinListActivity.class).putExtra("productBean", product).putExtra("type", 0);
		for (int row = 0; row < 2; row++) { // 微信好友、朋友圈
			ShareWeiXinListActivity list = Robolectric.buildActivity(ShareWeiXinListActivity.class, intent).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.share_listview);
			assertEquals("分享给微信好友\n分享到微信朋友圈\n取消\n", ShopRun.texts(rows));
			shadowOf(rows).performItemClick(row);
			SendMessageToWX.Req req = (SendMessageToWX.Req) Constants.api.getLastReq();
			assertEquals(row, req.scene);
			assertEquals("男士羽绒服", req.message.title);
			assertEquals("90%白鸭绒，轻薄保暖。", req.message.description);
			assertEquals("http://127.0.0.1:18080/product/view/3?FromWeixin=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
			assertTrue(Constants.IS_SHARE_GOODS);
			assertTrue(list.isFinishing());
		}
	}

	@Test
	public void postToWeiboWithAndWithoutPicture() throws Exception {
		File pic = picture();
		ShareActivity share = shareGoods(pic.getPath());
		ShareToWeiboActivity sina = toWeibo(share, R.id.share_weibo_sina); // 先授权
		assertEquals("sina_user  授权成功", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) sina.findViewById(R.id.comment_edit);
		assertEquals("我发现了一件好东西：[纯棉休闲衬衫] http://127.0.0.1:18080/product/view/1", edit.getText().toString());
		assertTrue(((CheckBox) sina.findViewById(R.id.share_pic_check)).isChecked());
		edit.setText("衬衫不错 " + System.nanoTime());
		sina.findViewById(R.id.comment_send).performClick();
		assertTrue(ShopRun.waitFor(sina::isFinishing, 5));
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals(edit.getText().toString(), lastPost("sina").text);
		assertEquals(pic.getPath(), lastPost("sina").picPath);
		assertNull(shadowOf(sina).getNextStartedActivity()); // 没有分享有礼活动

		// 腾讯微博，不带图片
		ShareToWeiboActivity tencent = toWeibo(shareGoods(pic.getPath()), R.id.share_weibo_tencent);
		((CheckBox) tencent.findViewById(R.id.share_pic_check)).setChecked(false);
		assertEquals(View.GONE, tencent.findViewById(R.id.small_image).getVisibility());
		String text = "羽绒服好暖 " + System.nanoTime();
		((EditText) tencent.findViewById(R.id.comment_edit)).setText(text);
		tencent.findViewById(R.id.share_send).performClick();
		assertTrue(ShopRun.waitFor(tencent::isFinishing, 5));
		assertEquals(text, lastPost("tencent").text);
		assertNull(lastPost("tencent").picPath);

		// 同样的内容再发一次：重复
		ShareToWeiboActivity repeat = toWeibo(shareGoods(null), R.id.share_weibo_tencent);
		((EditText) repeat.findViewById(R.id.comment_edit)).setText(text);
		repeat.findViewById(R.id.comment_send).performClick();
		assertTrue(ShopRun.waitFor(() -> "请勿重复发布相同内容".equals(ShadowToast.getTextOfLatestToast()), 5));
		assertFalse(repeat.isFinishing());
		// 空内容不发
		((EditText) repeat.findViewById(R.id.comment_edit)).setText("");
		repeat.findViewById(R.id.comment_send).performClick();
		assertEquals("没有可分享的内容", ShadowToast.getTextOfLatestToast());

		// 图片还没下载到本地：不勾选，只发文字
		ShareToWeiboActivity noPic = toWeibo(shareGoods(pic.getPath() + ".none"), R.id.share_weibo_sina);
		assertFalse(((CheckBox) noPic.findViewById(R.id.share_pic_check)).isChecked());
		noPic.findViewById(R.id.comment_send).performClick();
		assertTrue(ShopRun.waitFor(noPic::isFinishing, 5));
		assertNull(lastPost("sina").picPath);
	}

	@Test
	public void sharingGivesCouponAfterLogin() throws Exception {
		// 心跳带来分享有礼活动
		main.sendBroadcast(new Intent(main.getPackageName() + "@cn.norvevik.update"));
		assertTrue(ShopRun.waitFor(() -> main.getSharedPreferences(main.getString(R.string.appName) + "settingInfos", 0)
				.contains("priActivity2"), 10));
		ShareToWeiboActivity weibo = toWeibo(shareGoods(null), R.id.share_weibo_sina);
		((EditText) weibo.findViewById(R.id.comment_edit)).setText("领券去 " + System.nanoTime());
		weibo.findViewById(R.id.comment_send).performClick();
		assertTrue(ShopRun.waitFor(weibo::isFinishing, 5));
		ShareSuccActivity succ = ShopRun.next(weibo, ShareSuccActivity.class);
		String coupon = ShopRun.texts(succ.findViewById(R.id.coupon_relative_layout));
		assertTrue(coupon, coupon.startsWith("分享有礼券\n￥5\n本店\n"));
		assertTrue(succ.findViewById(R.id.text_need_or_not).isShown());

		// 未登录：先登录
		succ.findViewById(R.id.coupon_get_btn).performClick();
		MemberLoginActivity login = ShopRun.next(succ, MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		assertTrue(ShopRun.waitFor(login::isFinishing, 10));
		shadowOf(succ).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		assertFalse(succ.findViewById(R.id.text_need_or_not).isShown());
		assertEquals("立即领取", ShopRun.texts(succ.findViewById(R.id.coupon_get_btn)).trim());

		succ.findViewById(R.id.coupon_get_btn).performClick();
		assertTrue(ShopRun.waitFor(succ::isFinishing, 10));
		GetCouponsResultActivity result = ShopRun.next(succ, GetCouponsResultActivity.class);
		assertTrue(ShopRun.texts(result.findViewById(android.R.id.content)).startsWith("领取成功，可在“我的优惠券”中查看\n分享有礼券\n￥5\n"));

		// 同一会员再领：已领过
		ShareSuccActivity again = Robolectric.buildActivity(ShareSuccActivity.class, succ.getIntent()).setup().get();
		again.findViewById(R.id.coupon_get_btn).performClick();
		assertTrue(ShopRun.waitFor(again::isFinishing, 10));
		assertEquals("您已经领取过该优惠券了",
				ShopRun.texts(ShopRun.next(again, GetCouponsResultActivity.class).findViewById(R.id.coupon_result_text)).trim());
	}
}
