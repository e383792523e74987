package cn.dravetra.ui.shopindex.firstpage.luckyform;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 轮（老虎机的一列），当前项显示在中间，可按项数滚动
 */
public class WheelView extends View {

	// 滚动动画每帧间隔（毫秒）
	private static final int SCROLL_FRAME_TIME = 15;

	private WheelViewAdapter viewAdapter;
	private View[] itemViews;// 每个项目的视图，按需创建
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;

	// 滚动中当前项偏离中间位置的像素（正数表示向下一项移动）
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private int lastScrollY;
	private Scroller scroller;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	// 滚动动画驱动
	private Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				sendEmptyMessageDelayed(0, SCROLL_FRAME_TIME);
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemViews = new View[viewAdapter.getItemsCount()];
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/**
	 * 在给定时间内向后滚动若干项
	 *
	 * @param itemsToScroll 滚动的项数
	 * @param time          滚动时间（毫秒）
	 */
	public void scroll(int itemsToScroll, int time) {
		animationHandler.removeMessages(0);
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight(), time);
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
		animationHandler.sendEmptyMessage(0);
	}

	/**
	 * 按像素滚动，越过整项时改变当前项
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		int items = scrollingOffset / height;
		int pos = currentItem + items;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			pos = 0;
		} else if (pos >= count) {
			pos = count - 1;
		}
		scrollingOffset -= items * height;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		invalidate();
	}

	private void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private void finishScrolling() {
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 获取项目视图，index 超出范围时循环或返回空
	 */
	private View getItemView(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		if (itemViews[index] == null) {
			itemViews[index] = viewAdapter.getItem(index, null, null);
		}
		return itemViews[index];
	}

	/**
	 * 第一项按自身大小测量后的视图
	 */
	private View measureFirstItem() {
		View view = getItemView(0);
		if (view != null) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return view;
	}

	/**
	 * 项目高度：控件高度按可见项数平分，未布局时取第一项的自身高度
	 */
	private int getItemHeight() {
		if (getHeight() > 0) {
			return Math.max(getHeight() / visibleItems, 1);
		}
		View view = measureFirstItem();
		return view == null ? 1 : Math.max(view.getMeasuredHeight(), 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		View view = measureFirstItem();
		if (view != null) {
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight() * visibleItems;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int height = getItemHeight();
		// 当前项居中，上下各多画一项用于滚动
		int half = visibleItems / 2 + 1;
		int top = (getHeight() - height) / 2 - scrollingOffset;
		for (int i = -half; i <= half; i++) {
			View view = getItemView(currentItem + i);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				view.layout(0, 0, getWidth(), height);
				canvas.save();
				canvas.translate(0, top + i * height);
				view.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && !isScrollingPerformed) {
			// 点击的项目：相对中间项的偏移
			int distance = (int) event.getY() - getHeight() / 2;
			int items = (distance + (distance > 0 ? 1 : -1) * getItemHeight() / 2) / getItemHeight();
			int index = currentItem + items;
			int count = getItemsCount();
			if (isCyclic) {
				index = ((index % count) + count) % count;
			}
			if (index >= 0 && index < count) {
				for (OnWheelClickedListener listener : clickingListeners) {
					listener.onItemClicked(this, index);
				}
			}
		}
		return true;
	}
}
