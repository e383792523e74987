package cn.dravetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.dataaccess.daoimpl.DataBaseHelper;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.ui.AppMainActivity;
import cn.oblatec.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowLooper;

/**
 * 测试辅助：在 Robolectric 里像用户一样驱动应用，等待后台线程的网络应答。
 */
public class ShopRun {

	/** 循环执行主线程消息，直到条件成立（最多 seconds 秒） */
	public static boolean waitFor(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** 界面上所有文字，一行一个 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** 列表里显示着 text 的那一行 */
	public static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in\n" + texts(list));
	}

	/** 按调用方启动的 Intent 创建下一个界面 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
			throw new AssertionError("started " + intent + ", expected " + cls.getName());
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 像桌面图标一样首次启动：启动画面、引导页，进入主界面 */
	public static AppMainActivity startApp() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		GuidePageActivity guide = next(start, GuidePageActivity.class);
		guide.findViewById(R.id.guide_start_btn).performClick();
		return next(guide, AppMainActivity.class);
	}

	/** 主界面为某个标签页准备的 Intent（TabHost 会用它启动标签页） */
	public static Intent tabIntent(Activity main, String field) throws Exception {
		Field f = main.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (Intent) f.get(main);
	}

	/**
	 * 每个测试用新的数据库：DataBaseHelper 把打开的数据库放在静态变量里，
	 * Robolectric 在同一个沙箱里跑的测试会共用它
	 */
	public static void freshDatabase() throws Exception {
		// 前一个测试还在跑的网络任务先跑完，它们发回主线程的应答丢掉
		Field e = NetDataLoader.class.getDeclaredField("executor");
		e.setAccessible(true);
		ThreadPoolExecutor executor = (ThreadPoolExecutor) e.get(null);
		while (executor != null && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty())) {
			Thread.sleep(20);
		}
		ShadowPausedLooper.resetLoopers();
		Field f = DataBaseHelper.class.getDeclaredField("dbHelper");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** 把界面内容画成 PNG 存到 target/ 下 */
	public static void savePicture(Activity activity, String name) throws Exception {
		View content = activity.findViewById(android.R.id.content);
		int w = Math.max(content.getWidth(), 1), h = Math.max(content.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target", name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
