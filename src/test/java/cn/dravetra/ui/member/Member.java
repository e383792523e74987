package cn.dravetra.ui.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.ui.AppMainActivity;
import cn.norvevik.component.view.XListView;
import cn.oblatec.R;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 会员标签页的测试辅助。Robolectric 不运行 ActivityGroup 的子界面（LocalActivityManager 启动时出错），
 * Lam 代替它：用调用方交给 startActivity 的 Intent 建子界面（父界面是这个 ActivityGroup），记为当前的子界面。
 */
class Member {

	static class Lam extends LocalActivityManager {
		private final Activity parent;
		private final Map<String, Activity> children = new HashMap<String, Activity>();

		Lam(Activity parent) {
			super(parent, false);
			this.parent = parent;
		}

		@Override
		@SuppressWarnings("unchecked")
		public Window startActivity(String id, Intent intent) {
			ActivityController<Activity> c;
			try {
				c = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(c.get()).setParent(parent);
			Activity child = c.create().start().postCreate(null).resume().get();
			children.put(id, child);
			shadowOf((ActivityGroup) parent).setCurrentActivity(child);
			return child.getWindow();
		}

		@Override
		public Window destroyActivity(String id, boolean finish) {
			Activity a = children.remove(id);
			if (a == null) {
				return null;
			}
			if (((ActivityGroup) parent).getCurrentActivity() == a) {
				shadowOf((ActivityGroup) parent).setCurrentActivity(null);
			}
			a.finish();
			return a.getWindow();
		}
	}

	/** 像主界面的会员标签页一样启动 MemberLoginActivity */
	static MemberLoginActivity tab() throws Exception {
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		return group(ShopRun.tabIntent(main, "appHotIntent"));
	}

	/** 建登录界面（ActivityGroup），子界面由 Lam 启动 */
	static MemberLoginActivity group(Intent intent) {
		ActivityController<MemberLoginActivity> c = Robolectric.buildActivity(MemberLoginActivity.class, intent);
		ReflectionHelpers.setField(ActivityGroup.class, c.get(), "mLocalActivityManager", new Lam(c.get()));
		return c.setup().get();
	}

	/** 在登录界面输入帐号密码登录 */
	static void login(MemberLoginActivity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(pwd);
		login.findViewById(R.id.member_login_btn).performClick();
	}

	/** 会员标签页登录后的会员中心 */
	static MemberCenterActivity center(String name, String pwd) throws Exception {
		MemberLoginActivity login = tab();
		login(login, name, pwd);
		ShopRun.waitFor(() -> login.getCurrentActivity() != null, 5);
		return (MemberCenterActivity) login.getCurrentActivity();
	}

	static String texts(Activity a) {
		return ShopRun.texts(a.getWindow().getDecorView());
	}

	/** 界面上的列表（XListView 里的 ListView，第 0 行是表头） */
	static ListView list(Activity a, int id) {
		ListView lv = ((XListView) a.findViewById(id)).getRefreshableView();
		ShopRun.waitFor(() -> lv.getChildCount() > 1, 3);
		return lv;
	}

	/** 长按第 row 行，在弹出的菜单里点第 item 项 */
	static void longPress(ListView lv, int row, int item) {
		lv.showContextMenuForChild(lv.getChildAt(row));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}
}
