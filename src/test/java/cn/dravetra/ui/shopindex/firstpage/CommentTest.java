package cn.dravetra.ui.shopindex.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.CommentBean;
import cn.dravetra.ui.comment.CommentListActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.dravetra.ui.shopindex.HomeRun;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * H10 评论资讯：InfoDetailActivity 发表（INTERFACE_COMMENT），CommentListActivity 列出（INTERFACE_COMMENT_INDEX）：
 * 刷新、加载更多、发表
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 点输入框、写评论、点发表；content 为空时只看提示 */
	private static void post(Activity activity, int button, String content) {
		View send = activity.findViewById(button);
		activity.findViewById(R.id.submit_edittext).performClick();
		assertEquals(View.VISIBLE, send.getVisibility());
		((EditText) activity.findViewById(R.id.submit_edittext)).setText(content);
		send.performClick();
		if (content.isEmpty()) {
			assertEquals(activity.getString(R.string.pls_input_comment), ShadowToast.getTextOfLatestToast());
			return;
		}
		// 发表成功：提示成功，发表按钮收起
		assertTrue(ShopRun.waitFor(() -> send.getVisibility() == View.GONE, 10));
		assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.msg_succ));
		assertTrue(HomeRun.loaded(activity));
	}

	private static String content(ListView list, int row) {
		return ((CommentBean) HomeRun.rows(list).getItem(row)).getContent();
	}

	@Test
	public void commentOnNews() throws Exception {
		HomeActivity home = HomeRun.home();
		HomeRun.tap(home, "活动资讯");
		ActionNewsActivity news = ShopRun.next(home, ActionNewsActivity.class);
		assertTrue(HomeRun.loaded(news));
		((XListView) news.findViewById(R.id.action_news_listview)).getRefreshableView().performItemClick(null, 2, 2);
		InfoDetailActivity detail = ShopRun.next(news, InfoDetailActivity.class);

		// 没登录时点输入框先去登录，登录后回来再点
		detail.findViewById(R.id.submit_edittext).performClick();
		MemberLoginActivity login = ShopRun.next(detail, MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		assertTrue(HomeRun.loaded(login));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(detail).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		post(detail, R.id.publish_comment_Button, "");
		post(detail, R.id.publish_comment_Button, "积分能抵运费吗？");

		// 评论列表：刚发的在前
		detail.findViewById(R.id.comment_edit).performClick();
		CommentListActivity comments = ShopRun.next(detail, CommentListActivity.class);
		ListView list = ((XListView) comments.findViewById(R.id.commentListView)).getRefreshableView();
		assertTrue(HomeRun.loaded(comments));
		// 没点输入框时没有发表按钮
		assertEquals(View.GONE, comments.findViewById(R.id.send_comment_Button).getVisibility());
		assertEquals(1, HomeRun.rows(list).getCount());
		assertTrue(ShopRun.texts(list).startsWith("1380000000...\n"));
		assertTrue(ShopRun.texts(list).contains("积分能抵运费吗？\n"));

		// 在列表里再发 10 条：一页 10 条，新的在前
		post(comments, R.id.send_comment_Button, "");
		for (int i = 1; i <= 10; i++) {
			post(comments, R.id.send_comment_Button, "第" + i + "条");
		}
		assertEquals(10, HomeRun.rows(list).getCount());
		assertEquals("第10条", content(list, 0));
		assertEquals("第1条", content(list, 9));
		// 加载更多：接上最早的那条
		comments.onLoadMore();
		assertTrue(ShopRun.waitFor(() -> HomeRun.rows(list).getCount() == 11, 10));
		assertEquals("积分能抵运费吗？", content(list, 10));
		// 下拉刷新：回到第一页
		comments.onRefresh();
		assertTrue(HomeRun.loaded(comments));
		assertEquals(10, HomeRun.rows(list).getCount());
		assertEquals("第10条", content(list, 0));

		// 返回：编辑中先收起发表按钮，再按一次离开
		comments.findViewById(R.id.submit_edittext).performClick();
		comments.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(comments.isFinishing());
		comments.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(comments.isFinishing());
	}
}
