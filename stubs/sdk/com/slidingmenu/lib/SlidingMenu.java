/*
 * 替身：SlidingMenu 库的 com.slidingmenu.lib.SlidingMenu。
 * 一个 FrameLayout，下层是菜单（behind），上层是内容（above）；打开菜单时显示菜单并把内容右移，
 * 只留出 behindOffset 宽的一条，内容左边画阴影。不支持手势拖动、渐变和视差。
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private FrameLayout behind;
	private FrameLayout above;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 内容层（SlidingFragmentActivity 用） */
	public FrameLayout getContent() {
		return above;
	}

	/** 菜单层（SlidingFragmentActivity 用） */
	public FrameLayout getMenu() {
		return behind;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** 菜单打开时内容露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle(boolean animate) {
		menuShowing = !menuShowing;
		above.animate().cancel();
		if (menuShowing) {
			behind.setVisibility(View.VISIBLE);
			float x = Math.max(0, getWidth() - behindOffset);
			if (animate) {
				above.animate().translationX(x);
			} else {
				above.setTranslationX(x);
			}
		} else if (animate) {
			above.animate().translationX(0).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (!menuShowing) {
						behind.setVisibility(View.GONE);
					}
				}
			});
		} else {
			above.setTranslationX(0);
			behind.setVisibility(View.GONE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0 && behind.getVisibility() == View.VISIBLE) {
			int left = (int) above.getX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
