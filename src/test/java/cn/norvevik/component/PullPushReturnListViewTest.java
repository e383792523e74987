package cn.norvevik.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 回弹列表：在顶上往下拉时跟着拉开一半，松手弹回 */
@RunWith(RobolectricTestRunner.class)
public class PullPushReturnListViewTest {

	private static void touch(PullPushReturnListView list, int action, float y) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void pullPastTopBouncesBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullPushReturnListView list = new PullPushReturnListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "衬衫", "羽绒服", "连衣裙" }));
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
		int[] clicked = { -1 };
		list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);

		float row = list.getChildAt(1).getTop() + 5;
		touch(list, MotionEvent.ACTION_DOWN, row);
		touch(list, MotionEvent.ACTION_MOVE, row + 100);
		assertEquals(-50, list.getScrollY());
		touch(list, MotionEvent.ACTION_UP, row + 100);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, list.getScrollY());
		assertEquals(-1, clicked[0]); // 拉动不算点击
	}
}
