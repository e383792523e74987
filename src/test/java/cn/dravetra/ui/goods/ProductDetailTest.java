package cn.dravetra.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.order.OrderRun;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;
import cn.oblatec.server.ShopServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import uk.co.valvavio.android.tools.ui.PageControl;
import uk.co.valvavio.android.tools.ui.SwipeView;

/** G4 按商品 id 打开的商品详情：读详情、图片轮播、评论 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	private static int dot(PageControl pc, int i) {
		return ((GradientDrawable) pc.getChildAt(i).getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void detailById() throws Exception {
		ShopServer server = ShopServer.start();
		try {
			AppMainActivity main = GoodsRun.main();
			// 首页广告、专题、推送都这样按 id 打开
			ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class,
					new Intent(main, ProductDetailActivity.class).putExtra("productId", 7)).setup().get();
			View root = d.getWindow().getDecorView();
			assertTrue(ShopRun.waitFor(() -> ShopRun.texts(root).contains("用户评论(0)"), 10));
			assertTrue(ShopRun.texts(root).startsWith("喜欢\n收藏\n特价\n1799.0\n原价\n1999.0\n300\n"));
			assertTrue(ShopRun.texts(root).contains("智能手机 X1\n6.5英寸全面屏，128G存储，双卡双待。\n用户评论(0)\n"));
			// 商品图有实际大小：把详情列表排高，评论行才都有视图
			ListView rows = ((XListView) d.findViewById(R.id.product_detil_ListView)).getRefreshableView();
			assertTrue(ShopRun.waitFor(() -> ShopRun.texts(OrderRun.tall(rows)).contains(d.getString(R.string.product_detail_nodata)), 2));
			// 三张图：先放前两张，滑到第二张时预放第三张，圆点跟着走
			SwipeView swipe = (SwipeView) d.findViewById(R.id.product_detail_swipe_view);
			PageControl dots = (PageControl) d.findViewById(R.id.product_detil_page_control);
			LinearLayout pages = swipe.getChildContainer();
			assertEquals(3, swipe.getPageCount());
			assertEquals(3, dots.getChildCount());
			assertEquals(1, ((ViewGroup) pages.getChildAt(1)).getChildCount());
			assertEquals(0, ((ViewGroup) pages.getChildAt(2)).getChildCount());
			long t = SystemClock.uptimeMillis();
			float y = swipe.getHeight() / 2f;
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
			for (int k = 1; k <= 10; k++) {
				swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 250 - k * 20, y, 0));
			}
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y, 0));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(1, ((ViewGroup) pages.getChildAt(2)).getChildCount());
			assertNotEquals(dot(dots, 0), dot(dots, 1));
			assertEquals(dot(dots, 0), dot(dots, 2));
			// 空评论不发；发表后评论列表和评论数更新
			ShadowToast.reset();
			d.findViewById(R.id.send_comment_Button).performClick();
			assertEquals(d.getString(R.string.pls_input_comment), ShadowToast.getTextOfLatestToast());
			((EditText) d.findViewById(R.id.submit_edittext)).setText("屏幕很清楚");
			d.findViewById(R.id.send_comment_Button).performClick();
			assertTrue(ShopRun.waitFor(() -> ShopRun.texts(root).contains("用户评论(1)"), 5));
			assertTrue(ShopRun.texts(OrderRun.tall(rows)).contains("游客\n"));
			assertTrue(ShopRun.texts(rows).contains("屏幕很清楚\n"));
			// 未登录时喜欢先去登录
			d.findViewById(R.id.product_like_img).performClick();
			ShopRun.next(d, MemberLoginActivity.class);
		} finally {
			server.stop();
		}
	}
}
