package cn.dravetra.ui.goods;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.oblatec.R;

/**
 * 商品分类列表：顶部固定显示当前一级分类的 ExpandableListView（仿QQ好友列表）
 */
public class ProductCatListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

	/**
	 * 固定分类头的适配器接口
	 */
	public interface QQHeaderAdapter {
		/**
		 * 分类头状态：0 不显示，1 显示在顶部，2 被下一个分类推上去
		 */
		public int getQQHeaderState(int groupPosition, int childPosition);

		/**
		 * 设置分类头的内容
		 */
		public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha);

		/**
		 * 记录一级分类的展开状态：1 展开，0 收起
		 */
		public void setGroupClickStatus(int groupPosition, int status);

		public int getGroupClickStatus(int groupPosition);
	}

	private QQHeaderAdapter mAdapter;
	private View mHeaderView;// 固定在顶部的分类头
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private float mDownX;
	private float mDownY;

	public ProductCatListView(Context context) {
		super(context);
		init();
	}

	public ProductCatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = (QQHeaderAdapter) adapter;
		if (mHeaderView == null) {
			// 分类头与一级分类项使用同一布局
			mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.product_cat_item, this, false);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			configureHeaderView();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * 根据第一个可见项设置分类头的内容和位置
	 */
	private void configureHeaderView() {
		if (mHeaderView == null || mAdapter == null || getCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = getPackedPositionGroup(packed);
		int childPosition = getPackedPositionChild(packed);
		if (groupPosition < 0) {
			mHeaderVisible = false;
			return;
		}
		switch (mAdapter.getQQHeaderState(groupPosition, childPosition)) {
		case 1:
			mAdapter.configureQQHeader(mHeaderView, groupPosition, childPosition, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case 2:
			// 下一个分类把分类头往上推
			View first = getChildAt(0);
			int y = 0;
			int alpha = 255;
			if (first != null && first.getBottom() < mHeaderHeight) {
				y = first.getBottom() - mHeaderHeight;
				alpha = 255 * (mHeaderHeight + y) / mHeaderHeight;
			}
			mAdapter.configureQQHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				if (mDownX <= mHeaderWidth && mDownY <= mHeaderHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY <= mHeaderHeight && ev.getX() <= mHeaderWidth && ev.getY() <= mHeaderHeight) {
					onHeaderClick();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 点击分类头：收起当前展开的分类
	 */
	private void onHeaderClick() {
		int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (groupPosition >= 0 && mAdapter.getGroupClickStatus(groupPosition) == 1) {
			collapseGroup(groupPosition);
			setSelectedGroup(groupPosition);
		}
	}

	@Override
	public boolean collapseGroup(int groupPos) {
		if (mAdapter != null) {
			mAdapter.setGroupClickStatus(groupPos, 0);
		}
		return super.collapseGroup(groupPos);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// 点击后展开状态取反，交给默认处理
		mAdapter.setGroupClickStatus(groupPosition, isGroupExpanded(groupPosition) ? 0 : 1);
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView();
		invalidate();
	}
}
