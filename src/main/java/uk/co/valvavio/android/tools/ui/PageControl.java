package uk.co.valvavio.android.tools.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 页码指示点：每页一个圆点，当前页的点颜色加深
 */
public class PageControl extends LinearLayout {
	private static final int COLOR_CURRENT = 0xFF555555;
	private static final int COLOR_NORMAL = 0xFFBBBBBB;

	private int mCurrentPage = 0;

	public PageControl(Context context) {
		super(context);
		initPageControl();
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageControl();
	}

	private void initPageControl() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 设置总页数，重新生成圆点
	 */
	public void setPageCount(int pageCount) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (6 * density + 0.5f);
		int margin = (int) (3 * density + 0.5f);
		for (int i = 0; i < pageCount; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			View dotView = new View(getContext());
			dotView.setBackgroundDrawable(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			addView(dotView, lp);
		}
		setCurrentPage(mCurrentPage < pageCount ? mCurrentPage : 0);
	}

	/**
	 * 设置当前页，刷新圆点颜色
	 */
	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = (GradientDrawable) getChildAt(i).getBackground();
			dot.setColor(i == currentPage ? COLOR_CURRENT : COLOR_NORMAL);
		}
	}
}
