package cn.dravetra.ui.goods;

import static cn.dravetra.ui.goods.GoodsRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.ui.member.AddOrEditEasybuyActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.member.MemberRegisterActivity;
import cn.dravetra.ui.order.FillInOrderActivity;
import cn.dravetra.ui.share.ShareActivity;
import cn.dravetra.ui.share.ShareWeiXinListActivity;
import cn.dravetra.util.Constants;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** G3 商品详情翻页：图片、评论和分页、发表评论、喜欢、收藏、加入购物车、一键购、分享 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	private ShopServer server;
	private GoodsIndexActivity2 goods;
	private XListView big;

	@Before
	public void openTab() throws Exception {
		server = ShopServer.start();
		goods = Robolectric.buildActivity(GoodsIndexActivity2.class, ShopRun.tabIntent(GoodsRun.main(), "appServiceIntent"))
				.setup().get();
		big = (XListView) goods.findViewById(R.id.productListCascadeView);
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(big).contains("￥149"), 10));
	}

	@After
	public void stop() {
		server.stop();
	}

	private static ListView comments(GoodsDetailActivity d, int pos) {
		return ((PullToRefreshListView) page(d, pos).findViewById(R.id.list)).getRefreshableView();
	}

	private static List<String> contents(ListView list) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CommentListBean) {
				r.add(((CommentListBean) item).getContent() + "/" + ((CommentListBean) item).getUserName());
			}
		}
		return r;
	}

	private static String toastAfter(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		ShopRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 发表评论，等评论列表重新读出来 */
	private static void comment(GoodsDetailActivity d, String text) {
		((EditText) d.findViewById(R.id.submit_edittext)).setText(text);
		assertEquals("发表成功", toastAfter(d, R.id.send_comment_Button));
		assertTrue(ShopRun.waitFor(() -> contents(comments(d, 0)).get(0).startsWith(text + "/"), 5));
	}

	/** 点大图样式里的第一张大图（第一件商品） */
	private GoodsDetailActivity openFirst() {
		ListView list = big.getRefreshableView();
		for (int i = 0; list.findViewById(R.id.product_pic) == null && i < 50; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		list.findViewById(R.id.product_pic).performClick();
		GoodsDetailActivity d = ShopRun.next(goods, GoodsDetailActivity.class);
		ShopRun.waitFor(() -> false, 0);
		return d;
	}

	@Test
	public void detailPager() {
		GoodsDetailActivity d = openFirst();
		assertEquals(0, d.getIntent().getIntExtra("currentItem", -1));
		// 图片、价格、评论（新的在前）
		assertTrue(ShopRun.waitFor(() -> contents(comments(d, 0)).size() == 2, 5));
		assertTrue(ShopRun.texts(page(d, 0)).startsWith("纯棉休闲衬衫\n特价\n149.00\n199.00\n120\n"));
		assertTrue(ShopRun.texts(page(d, 0)).endsWith("(2)\n"));
		assertEquals("[颜色和图片一样。/游客, 面料很舒服，尺码标准。/13800000000]", contents(comments(d, 0)).toString());
		assertEquals(View.VISIBLE, page(d, 0).findViewById(R.id.goods_detail_container).getVisibility());
		// 翻到下一件（没有特价）再翻回来
		ViewPager pager = (ViewPager) d.findViewById(R.id.goods_detail_pager);
		pager.setCurrentItem(1);
		ShopRun.waitFor(() -> false, 0);
		assertTrue(ShopRun.texts(page(d, 1)).startsWith("修身牛仔裤\n259.00\n80\n"));
		pager.setCurrentItem(0);
		// 未登录时喜欢要先登录
		d.findViewById(R.id.product_like_img).performClick();
		MemberLoginActivity login = ShopRun.next(d, MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		assertTrue(ShopRun.waitFor(login::isFinishing, 5));
		// 喜欢、再喜欢、收藏
		assertEquals("添加喜欢成功", toastAfter(d, R.id.product_like_img));
		assertEquals(d.getString(R.string.like_has_exist), toastAfter(d, R.id.product_like_img));
		assertEquals("添加收藏成功", toastAfter(d, R.id.product_collection_img));
		assertEquals("1", d.getSharedPreferences(Constants.MEMBER_KEY, 0).getString("products_id", ""));
		// 空评论不发；发表后评论数加一，新评论在最前
		assertEquals(d.getString(R.string.pls_input_comment), toastAfter(d, R.id.send_comment_Button));
		comment(d, "好看又实惠");
		assertEquals("好看又实惠/13800000000", contents(comments(d, 0)).get(0));
		assertEquals(3, contents(comments(d, 0)).size());
		assertTrue(ShopRun.texts(page(d, 0)).endsWith("(3)\n"));
		// 评论超过一页时上拉加载下一页
		for (int i = 1; i <= 8; i++) {
			comment(d, "评论" + i);
		}
		assertEquals(10, contents(comments(d, 0)).size());
		assertTrue(ShopRun.texts(page(d, 0)).endsWith("(11)\n"));
		comments(d, 0).setSelection(12);
		assertTrue(GoodsRun.pull((PullToRefreshListView) page(d, 0).findViewById(R.id.list), -350));
		assertEquals(11, contents(comments(d, 0)).size());
		assertEquals("面料很舒服，尺码标准。/13800000000", contents(comments(d, 0)).get(10));
		assertEquals(d.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		// 加入购物车
		page(d, 0).findViewById(R.id.goods_detail_button_addtocart).performClick();
		assertEquals("添加成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(1, new ProductDaoImpl(d).queryCar(1).getBuyNum());
		// 一键购：会员已有易购单，直接填写订单
		page(d, 0).findViewById(R.id.goods_detail_button_easybuy).performClick();
		Intent order = shadowOf(d).getNextStartedActivity();
		assertEquals(FillInOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(149.0, order.getDoubleExtra("allMoney", 0), 0.001);
		assertEquals(50.0, order.getDoubleExtra("saveMoney", 0), 0.001);
		assertEquals(1, ((List<ProductBean>) order.getSerializableExtra("focusProductBeans")).get(0).getId());
		// 分享到微博、微信
		d.findViewById(R.id.product_share_img).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("纯棉休闲衬衫", share.getStringExtra("title"));
		assertTrue(share.getStringExtra("url").endsWith("/product/view/1"));
		d.findViewById(R.id.product_weixin_img).performClick();
		Intent weixin = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareWeiXinListActivity.class.getName(), weixin.getComponent().getClassName());
		assertEquals(1, ((ProductBean) weixin.getSerializableExtra("productBean")).getId());
	}

	@Test
	public void quickBuyAfterRegistering() {
		GoodsDetailActivity d = openFirst();
		page(d, 0).findViewById(R.id.goods_detail_button_easybuy).performClick();
		MemberLoginActivity login = ShopRun.next(d, MemberLoginActivity.class);
		login.findViewById(R.id.member_new_btn).performClick();
		MemberRegisterActivity reg = ShopRun.next(login, MemberRegisterActivity.class);
		((EditText) reg.findViewById(R.id.login_name)).setText("13900000001");
		((EditText) reg.findViewById(R.id.login_password)).setText("abc123");
		reg.findViewById(R.id.member_reg_btn).performClick();
		assertTrue(ShopRun.waitFor(reg::isFinishing, 5));
		// 新会员没有易购单：先填易购单，填好回来再到填写订单
		page(d, 0).findViewById(R.id.goods_detail_button_easybuy).performClick();
		Intent easy = shadowOf(d).getNextStartedActivity();
		assertEquals(AddOrEditEasybuyActivity.class.getName(), easy.getComponent().getClassName());
		assertTrue(easy.getBooleanExtra("isFromDetil", false));
		shadowOf(d).receiveResult(easy, Activity.RESULT_OK, new Intent());
		FillInOrderActivity order = ShopRun.next(d, FillInOrderActivity.class);
		assertTrue(order.getIntent().getBooleanExtra("isFromDetil", false));
		assertTrue(ShopRun.texts(order.getWindow().getDecorView()).contains("纯棉休闲衬衫"));
	}

	@Test
	public void addToCartUpToStock() {
		// 列表样式里点数码分类的蓝牙耳机（库存 3）
		GoodsRun.withText(goods.findViewById(R.id.slideMenu2), "数码").performClick();
		assertTrue(ShopRun.waitFor(() -> ShopRun.texts(big).contains("￥1799"), 5));
		goods.findViewById(R.id.product_list_img).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ListView small = ((XListView) goods.findViewById(R.id.productListView)).getRefreshableView();
		small.performItemClick(small.getChildAt(4), 4, 4);
		GoodsDetailActivity d = ShopRun.next(goods, GoodsDetailActivity.class);
		ShopRun.waitFor(() -> false, 0);
		assertEquals(3, d.getIntent().getIntExtra("currentItem", -1));
		assertTrue(ShopRun.texts(page(d, 3)).startsWith("蓝牙耳机\n"));
		Button add = (Button) page(d, 3).findViewById(R.id.goods_detail_button_addtocart);
		for (int i = 0; i < 3; i++) {
			add.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		assertEquals(3, new ProductDaoImpl(d).queryCar(10).getBuyNum());
		assertEquals(d.getString(R.string.book_up), add.getText().toString());
		assertFalse(add.isEnabled());
		assertFalse(page(d, 3).findViewById(R.id.goods_detail_button_easybuy).isEnabled());
	}
}
