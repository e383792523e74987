package uk.co.valvavio.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 分页的横向滑动视图：子视图放在内部的LinearLayout中，每页与本视图同宽，
 * 手指抬起时滚动到最近的一页，并通知页码指示和翻页监听
 */
public class SwipeView extends HorizontalScrollView {
	private LinearLayout mLinearLayout;
	private int mCurrentPage = 0;
	private PageControl mPageControl;
	private OnPageChangedListener mOnPageChangedListener;

	/**
	 * 翻页监听
	 */
	public interface OnPageChangedListener {
		public void onPageChanged(int oldPage, int newPage);
	}

	public SwipeView(Context context) {
		super(context);
		initSwipeView();
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSwipeView();
	}

	private void initSwipeView() {
		mLinearLayout = new LinearLayout(getContext());
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		super.addView(mLinearLayout, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * 添加一页
	 */
	@Override
	public void addView(View child) {
		mLinearLayout.addView(child, new LinearLayout.LayoutParams(getPageWidth(getWidth()),
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (mPageControl != null) {
			mPageControl.setPageCount(getPageCount());
			mPageControl.setCurrentPage(mCurrentPage);
		}
	}

	public LinearLayout getChildContainer() {
		return mLinearLayout;
	}

	public int getPageCount() {
		return mLinearLayout.getChildCount();
	}

	public void setPageControl(PageControl pageControl) {
		mPageControl = pageControl;
		if (mPageControl != null) {
			mPageControl.setPageCount(getPageCount());
			mPageControl.setCurrentPage(mCurrentPage);
		}
	}

	public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
		mOnPageChangedListener = onPageChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 每一页的宽度与本视图相同
		int pageWidth = getPageWidth(MeasureSpec.getSize(widthMeasureSpec));
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			mLinearLayout.getChildAt(i).getLayoutParams().width = pageWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
			// 滚动到离当前位置最近的一页
			smoothScrollToPage((getScrollX() + getWidth() / 2) / getWidth());
		}
		return handled;
	}

	private void smoothScrollToPage(int page) {
		if (getPageCount() == 0) {
			return;
		}
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		smoothScrollTo(page * getWidth(), 0);
		if (page != mCurrentPage) {
			int oldPage = mCurrentPage;
			mCurrentPage = page;
			if (mPageControl != null) {
				mPageControl.setCurrentPage(page);
			}
			if (mOnPageChangedListener != null) {
				mOnPageChangedListener.onPageChanged(oldPage, page);
			}
		}
	}

	/**
	 * 尚未测量出宽度时按屏幕宽度计算
	 */
	private int getPageWidth(int width) {
		return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
	}
}
