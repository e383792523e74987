package cn.dravetra.ui.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.StartActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.ui.AppMainActivity;
import cn.oblatec.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * 商品和搜索测试共用：跳过引导页启动应用，用手指拖动列表，读出列表里的商品。
 */
public class GoodsRun {

	/** 像通知栏重建时那样跳过引导页启动应用，返回主界面 */
	public static AppMainActivity main() throws Exception {
		ShopRun.freshDatabase();
		Activity start = Robolectric.buildActivity(StartActivity.class,
				new Intent().putExtra(StartActivity.EXTRA_NO_GUIDE, true)).setup().get();
		ShopRun.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, 5);
		return ShopRun.next(start, AppMainActivity.class);
	}

	/** 手指竖直拖动列表：dy>0 从顶上往下拉（刷新），dy<0 从底下往上推（滚动、加载更多），直到它开始刷新，再等刷新结束 */
	public static boolean pull(PullToRefreshBase<?> v, int dy) {
		for (int i = 0; i < 5 && !v.isRefreshing(); i++) {
			long t = SystemClock.uptimeMillis();
			float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() / 2;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int k = 1; k <= 10; k++) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y + dy * k / 10f, 0));
			}
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
			if (!v.isRefreshing()) {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			}
		}
		return ShopRun.waitFor(() -> !v.isRefreshing(), 5);
	}

	/** 列表适配器里商品的名称 */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ProductBean) {
				titles.add(((ProductBean) item).getTitle());
			}
		}
		return titles;
	}

	/** 详情页里第 pos 页的视图 */
	public static View page(GoodsDetailActivity d, int pos) {
		return d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_detail_pager + ":" + pos)
				.getView();
	}

	/**
	 * 按调用方的 Intent 打开商品详情页：正在看的那件能否加入购物车。看完关掉它
	 * （Robolectric 不复制 Intent 里的列表，调用方后来改列表时详情页的翻页会出错）
	 */
	public static boolean canAddToCart(Intent detail) {
		ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup();
		boolean can = page(c.get(), detail.getIntExtra("currentItem", 0)).findViewById(R.id.goods_detail_button_addtocart)
				.isEnabled();
		c.pause().stop().destroy();
		return can;
	}

	/** 视图里写着 text 的那个 */
	public static View withText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
