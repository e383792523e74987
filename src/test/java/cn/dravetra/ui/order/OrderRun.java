package cn.dravetra.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dravetra.ShopRun;
import cn.dravetra.dataaccess.daoimpl.PostDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.service.goods.ProductDetilServiceImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import org.robolectric.Robolectric;

/** 购物车和订单测试的辅助：主界面和心跳、放进购物车、登录、按文字找列表行 */
public class OrderRun {

	/** 新数据库、未登录，打开主界面并让它收到升级广播跑一次心跳（配送方式、满减活动） */
	public static AppMainActivity main() throws Exception {
		ShopRun.freshDatabase();
		Constants.USER_ID = 0;
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, new Intent().putExtra("no_guide", true))
				.setup().get();
		main.sendBroadcast(new Intent(main.getPackageName() + "@cn.norvevik.update"));
		if (!ShopRun.waitFor(() -> new PostDaoImpl(main).query().size() > 0, 10)) {
			throw new AssertionError("heartbeat");
		}
		return main;
	}

	/** 像商品详情的“加入购物车”一样把服务器上的商品放进购物车 */
	public static void toCart(Activity a, int... ids) throws Exception {
		for (int id : ids) {
			ProductDetilServiceImpl s = new ProductDetilServiceImpl(a);
			s.setParater(id);
			s.updateData();
			new ProductDaoImpl(a).insertToCar(s.getProductBean());
		}
	}

	/** from 打开的登录界面上用种子会员登录，把结果交回 from */
	public static void login(Activity from) {
		MemberLoginActivity login = ShopRun.next(from, MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.member_login_btn).performClick();
		ShopRun.waitFor(() -> login.isFinishing(), 10);
		back(from, login);
	}

	/** 把 child 的结果交回启动它的 from */
	public static void back(Activity from, Activity child) {
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** 把列表排得足够高，所有行（和表尾）都有视图 */
	public static ListView tall(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/** 列表里含 text 的那一行 */
	public static View row(ListView list, String text) {
		return ShopRun.row(tall(list), text);
	}

	/** 点列表里含 text 的那一行 */
	public static void tap(ListView list, String text) {
		View v = row(list, text);
		int p = list.getPositionForView(v);
		list.performItemClick(v, p, list.getItemIdAtPosition(p));
	}

	public static String texts(Activity a) {
		return ShopRun.texts(a.findViewById(android.R.id.content));
	}
}
