package cn.dravetra.ui.shopindex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.ShopRun;
import cn.dravetra.StartActivity;
import cn.dravetra.ui.AppMainActivity;
import cn.oblatec.R;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * 测试辅助：像用户一样打开首页，点首页上的标签
 */
public class HomeRun {

	/** 从启动画面（不看引导页）到主界面，再用首页标签的 Intent 打开首页，等标签显示出来 */
	public static HomeActivity home() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class,
				new Intent().putExtra(StartActivity.EXTRA_NO_GUIDE, true)).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppMainActivity main = ShopRun.next(start, AppMainActivity.class);
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
				ShopRun.tabIntent(main, "appProductIntent")).create().start();
		// 等首页数据回来再显示：数据回来前后 HomeFragment 的页数不同（1 → 3），显示中途变了 ViewPager 会抛异常
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.pager);
		PagerAdapter first = pager.getAdapter();
		ShopRun.waitFor(() -> pager.getAdapter() != first, 10);
		HomeActivity home = c.postCreate(null).resume().visible().get();
		ShopRun.waitFor(() -> find(home.getWindow().getDecorView(), "包邮") != null, 10);
		return home;
	}

	/** 点首页上名为 name 的标签 */
	public static void tap(HomeActivity home, String name) {
		find(home.getWindow().getDecorView(), name).performClick();
	}

	/** 等后台加载完（加载提示消失） */
	public static boolean loaded(Activity activity) {
		return ShopRun.waitFor(() -> activity.findViewById(android.R.id.content).findViewWithTag("app_loading") == null, 10);
	}

	/** 列表的数据适配器（去掉下拉刷新的头尾） */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 显示 text 的可见 TextView */
	public static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView t = find(((ViewGroup) view).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
