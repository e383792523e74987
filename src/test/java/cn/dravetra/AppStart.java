package cn.dravetra;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.shopindex.HomeActivity;
import cn.oblatec.server.ShopServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * 启动应用（不是测试，默认测试不跑它）：mvn -B test -Dtest=AppStart
 * 启动商城服务器替身，像桌面图标一样启动 StartActivity，跟到引导页和主界面，
 * 再用主界面给首页标签准备的 Intent 启动首页；打印每个界面的文字，图存到 target/ 下。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		try {
			Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			show("启动画面", start);
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			GuidePageActivity guide = ShopRun.next(start, GuidePageActivity.class);
			show("引导页", guide);
			guide.findViewById(cn.oblatec.R.id.guide_start_btn).performClick();
			AppMainActivity main = ShopRun.next(guide, AppMainActivity.class);
			show("主界面", main);
			Intent homeIntent = ShopRun.tabIntent(main, "appProductIntent");
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
			ShopRun.waitFor(() -> ShopRun.texts(home.getWindow().getDecorView()).contains("热卖"), 10);
			show("首页", home);
			// 翻到推荐商品页
			((ViewPager) home.findViewById(cn.oblatec.R.id.pager)).setCurrentItem(1, false);
			ShopRun.waitFor(() -> ShopRun.texts(home.getWindow().getDecorView()).contains("￥"), 10);
			show("首页·推荐", home);
		} finally {
			server.stop();
		}
	}

	private void show(String title, Activity activity) throws Exception {
		System.out.println("==== " + title + " (" + activity.getClass().getSimpleName() + ")");
		System.out.println(ShopRun.texts(activity.getWindow().getDecorView()));
		ShopRun.savePicture(activity, title);
	}
}
