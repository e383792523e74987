package cn.oblatec.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.share.ShareActivity;
import cn.dravetra.ui.share.ShareSuccActivity;
import cn.dravetra.ui.share.ShareWeiXinListActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W5：微信来要消息（请求）和分享后的回应 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private ShopServer server;
	private AppMainActivity main;

	@Before
	public void setUp() throws Exception {
		ShopRun.freshDatabase();
		server = ShopServer.start();
		main = ShopRun.startApp();
		Constants.isreq = false;
		Constants.weixin_transaction = null;
		Constants.IS_SHARE_GOODS = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 微信打开本应用：Intent 里带着请求或回应 */
	private WXEntryActivity fromWeixin(Bundle extras) {
		Intent intent = new Intent(main, WXEntryActivity.class).putExtras(extras);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	private Intent goodsShare() {
		ProductBean product = new ProductBean();
		product.setId(3);
		product.setTitle("男士羽绒服");
		product.getProductPicBeans().add(new ProductPicBean());
		return new Intent(main, ShareWeiXinListActivity.class).putExtra("productBean", product).putExtra("type", 0);
	}

	private BaseResp resp(int errCode) {
		BaseResp resp = new BaseResp();
		resp.errCode = errCode;
		resp.transaction = "webpage1";
		return resp;
	}

	@Test
	public void weixinRequestIsAnsweredWithSharedMessage() throws Exception {
		GetMessageFromWX.Req req = new GetMessageFromWX.Req(null);
		req.transaction = "ask1";
		Bundle extras = new Bundle();
		req.toBundle(extras);
		WXEntryActivity entry = fromWeixin(extras);
		assertTrue(ShopRun.waitFor(entry::isFinishing, 5));
		assertEquals("ask1", Constants.weixin_transaction);
		AppMainActivity again = ShopRun.next(entry, AppMainActivity.class);
		assertTrue(Constants.isFromWX);

		// 从微信来时分享商品：回应微信的请求
		ShareWeiXinListActivity list = Robolectric.buildActivity(ShareWeiXinListActivity.class, goodsShare()).setup().get();
		shadowOf((ListView) list.findViewById(R.id.share_listview)).performItemClick(0);
		GetMessageFromWX.Resp answer = (GetMessageFromWX.Resp) Constants.api.getLastResp();
		assertEquals("ask1", answer.transaction);
		assertEquals("男士羽绒服", answer.message.title);
		assertEquals("http://127.0.0.1:18080/product/view/3?FromWeixin=1", ((WXWebpageObject) answer.message.mediaObject).webpageUrl);
		// 回应后清掉请求标识，之后的分享不再是回应
		assertNull(Constants.weixin_transaction);
		assertFalse(Constants.isFromWX);

		// 微信再来要消息，分享页的微信按钮：回应后清掉请求标识，退出应用回到微信
		req.transaction = "ask2";
		req.toBundle(extras);
		entry = fromWeixin(extras);
		assertTrue(ShopRun.waitFor(entry::isFinishing, 5));
		again = ShopRun.next(entry, AppMainActivity.class);
		String url = "http://127.0.0.1:18080/news/view/1";
		Intent news = new Intent(main, ShareActivity.class).putExtra("weibo_share", true).putExtra("weixin_share", true)
				.putExtra("title", "新店开业，全场八折").putExtra("content", url).putExtra("url", url);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, news).setup().get();
		share.findViewById(R.id.share_weixin).performClick();
		answer = (GetMessageFromWX.Resp) Constants.api.getLastResp();
		assertEquals("ask2", answer.transaction);
		assertEquals("新店开业，全场八折", answer.message.title);
		assertNull(Constants.weixin_transaction);
		assertTrue(ShopRun.waitFor(again::isFinishing, 5));
	}

	@Test
	public void sharedGoodsResponseOffersCoupon() throws Exception {
		main.sendBroadcast(new Intent(main.getPackageName() + "@cn.norvevik.update"));
		assertTrue(ShopRun.waitFor(() -> main.getSharedPreferences(main.getString(R.string.appName) + "settingInfos", 0)
				.contains("priActivity2"), 10));
		ShareWeiXinListActivity list = Robolectric.buildActivity(ShareWeiXinListActivity.class, goodsShare()).setup().get();
		shadowOf((ListView) list.findViewById(R.id.share_listview)).performItemClick(1);
		assertTrue(Constants.IS_SHARE_GOODS);

		// 用户在微信里取消：没有优惠券
		Bundle cancelled = new Bundle();
		resp(-2).toBundle(cancelled);
		WXEntryActivity entry = fromWeixin(cancelled);
		assertTrue(entry.isFinishing());
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertFalse(Constants.IS_SHARE_GOODS);

		// 分享成功：去领分享有礼的优惠券
		Constants.IS_SHARE_GOODS = true;
		Bundle ok = new Bundle();
		resp(0).toBundle(ok);
		entry = fromWeixin(ok);
		assertTrue(entry.isFinishing());
		ShareSuccActivity succ = ShopRun.next(entry, ShareSuccActivity.class);
		assertTrue(ShopRun.texts(succ.findViewById(R.id.coupon_relative_layout)).startsWith("分享有礼券\n"));
	}
}
