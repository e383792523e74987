package cn.dravetra.ui.shopindex.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.dravetra.ui.shopindex.HomeRun;
import cn.dravetra.util.Constants;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * H9 收藏：资讯详情和商品详情里收藏（PublicMethod.collection → INTERFACE_MEMBER_COLLECTION），
 * 首页“我的收藏” → MyCollectedActivity 列出（INTERFACE_MEMBER_COLLECTED_LIST），长按删除（INTERFACE_MEMBER_COLLECTION_DEL）
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 点收藏按钮，等服务器答复，返回提示 */
	private static String collect(Activity activity, int button) {
		activity.findViewById(button).performClick();
		assertTrue(HomeRun.loaded(activity));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void collectNewsAndProducts() throws Exception {
		HomeActivity home = HomeRun.home();
		// 没登录时“我的收藏”先去登录；密码错一次
		HomeRun.tap(home, "我的收藏");
		MemberLoginActivity login = ShopRun.next(home, MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("12345");
		login.findViewById(R.id.member_login_btn).performClick();
		assertTrue(HomeRun.loaded(login));
		assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		assertTrue(HomeRun.loaded(login));
		assertTrue(login.isFinishing());
		assertEquals(1, Constants.USER_ID);

		// 收藏第 2 条资讯；再点一次：已收藏过
		HomeRun.tap(home, "活动资讯");
		ActionNewsActivity news = ShopRun.next(home, ActionNewsActivity.class);
		assertTrue(HomeRun.loaded(news));
		((XListView) news.findViewById(R.id.action_news_listview)).getRefreshableView().performItemClick(null, 2, 2);
		InfoDetailActivity detail = ShopRun.next(news, InfoDetailActivity.class);
		assertEquals("添加收藏成功", collect(detail, R.id.info_collection_Button));
		assertEquals("资讯已存在\"我的收藏\"", collect(detail, R.id.info_collection_Button));

		// 收藏“热卖”里的两件商品
		HomeRun.tap(home, "热卖");
		ExpandLabelActivity tag = ShopRun.next(home, ExpandLabelActivity.class);
		assertTrue(HomeRun.loaded(tag));
		ListView tagList = ((XListView) tag.findViewById(R.id.expand_product_list)).getRefreshableView();
		for (int row : new int[] { 1, 3 }) {
			tagList.performItemClick(null, row, row);
			GoodsDetailActivity goods = ShopRun.next(tag, GoodsDetailActivity.class);
			assertEquals("添加收藏成功", collect(goods, R.id.product_collection_img));
		}

		// 我的收藏：商品（新收藏的在前）
		HomeRun.tap(home, "我的收藏");
		MyCollectedActivity mine = ShopRun.next(home, MyCollectedActivity.class);
		assertTrue(HomeRun.loaded(mine));
		ListView list = (ListView) mine.findViewById(R.id.collected_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(ShopRun.texts(list).matches("(?s)碎花连衣裙\n.*纯棉休闲衬衫\n.*"));
		// 长按第一件删除
		list.showContextMenuForChild(list.getChildAt(0));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertTrue(HomeRun.loaded(mine));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());

		// 资讯：点开看详情，评论数是这条资讯的（0 条）
		mine.findViewById(R.id.action_collected_text).performClick();
		assertTrue(HomeRun.loaded(mine));
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		InfoDetailActivity collected = ShopRun.next(mine, InfoDetailActivity.class);
		String texts = ShopRun.texts(collected.findViewById(android.R.id.content));
		assertTrue(texts, texts.contains("会员积分规则调整\n"));
		assertTrue(texts, texts.contains(collected.getString(R.string.comment) + "0"));

		// 重新打开：服务器上只剩没删的那件
		HomeRun.tap(home, "我的收藏");
		MyCollectedActivity again = ShopRun.next(home, MyCollectedActivity.class);
		assertTrue(HomeRun.loaded(again));
		ListView list2 = (ListView) again.findViewById(R.id.collected_listview);
		assertEquals(1, list2.getAdapter().getCount());
		assertTrue(ShopRun.texts(list2).startsWith("纯棉休闲衬衫\n"));
	}
}
