/*
 * 替身：SlidingMenu 库的 com.slidingmenu.lib.app.SlidingFragmentActivity。
 * 窗口内容是一个 SlidingMenu：setContentView 放进内容层，setBehindContentView 放进菜单层。
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		inflateInto(slidingMenu.getContent(), layoutResID);
	}

	public void setBehindContentView(int layoutResID) {
		inflateInto(slidingMenu.getMenu(), layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	private void inflateInto(FrameLayout parent, int layoutResID) {
		// 首次放入时才设为窗口内容，子类仍可在此之前 requestWindowFeature
		if (!attached) {
			attached = true;
			super.setContentView(slidingMenu);
		}
		parent.removeAllViews();
		getLayoutInflater().inflate(layoutResID, parent, true);
	}
}
