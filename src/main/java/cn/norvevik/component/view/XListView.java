/*
 * Wraps the pull-to-refresh list view behind a listener with separate refresh and load-more
 * callbacks. Pulling starts disabled: setPullRefreshEnable turns on pull-down right away, while
 * setPullLoadEnable only arms pull-up, which is switched on once the last item becomes visible.
 * Either pull finishes through onRefreshComplete. Most setters also recolor the header and footer
 * texts, and list-specific calls go straight to the inner ListView.
 */
package cn.norvevik.component.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.oblatec.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class XListView extends PullToRefreshListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	Context context;
	/**
	 * Set only by setPullLoadEnable(true) and never cleared, so passing false later leaves pull-up
	 * armed.
	 */
	boolean enabledPullUp;

	public XListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public XListView(Context context, Mode mode) {
		super(context, mode);
		this.context = context;
		init();
	}

	public XListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		this.context = context;
		init();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setShowIndicator(false);
		// Both pulls start off, so callers must enable each one they want.
		setMode(Mode.DISABLED);

		setLoadingTextColor(getResources().getColor(R.color.black));
		getRefreshableView().setVisibility(View.VISIBLE);

		setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (enabledPullUp) {
					// Keeps pull-down if it is already active, so PULL_FROM_START or BOTH becomes
					// BOTH. DISABLED or PULL_FROM_END becomes PULL_FROM_END.
					if(getMode().equals(Mode.PULL_FROM_START) || getMode().equals(Mode.BOTH)){
						setMode(Mode.BOTH);
					}else{
						setMode(Mode.PULL_FROM_END);
					}
					setLoadingTextColor(getResources().getColor(R.color.black));
					setLoadingSubTextColor(getResources().getColor(R.color.gray));
				}
			}
		});
		// Gives the inner ListView the id this view holds at construction, such as one read from
		// XML attributes in the AttributeSet constructor.
		getRefreshableView().setId(getId());
	}

	public void stopRefresh() {
		super.onRefreshComplete();
	}

	public void stopLoadMore() {
		super.onRefreshComplete();
	}

	public void setPullRefreshEnable(boolean enable) {
		// False leaves the mode unchanged rather than disabling. True replaces BOTH with
		// PULL_FROM_START, which drops pull-up until the last item is visible again.
		if (enable)
			setMode(Mode.PULL_FROM_START);
		setLoadingTextColor(getResources().getColor(R.color.black));
		setLoadingSubTextColor(getResources().getColor(R.color.gray));
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			enabledPullUp = true;
		}
		setLoadingTextColor(getResources().getColor(R.color.black));
		setLoadingSubTextColor(getResources().getColor(R.color.gray));
	}

	public void setRefreshTime(String time) {
		// Only the start (header) loading layouts get the label; the footer is not touched.
		getLoadingLayoutProxy(true, false).setLastUpdatedLabel(time);
		setLoadingTextColor(getResources().getColor(R.color.black));
		setLoadingSubTextColor(getResources().getColor(R.color.gray));
	}

	public void setIXListViewListener(final IXListViewListener l) {
		// Replaces any earlier refresh listener. If l is null, the next pull in either direction
		// throws NullPointerException.
		setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				l.onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				l.onLoadMore();
			}
		});
	}

	public int getCount() {
		return getRefreshableView().getCount();
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public void setDividerHeight(int pixels) {
		getRefreshableView().setDividerHeight(pixels);
	}

	public void setCacheColorHint(int color) {
		getRefreshableView().setCacheColorHint(color);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}

	public void setDivider(Drawable divider) {
		getRefreshableView().setDivider(divider);
	}

	public Adapter getAdapter() {
		return getRefreshableView().getAdapter();
	}

	public void addHeaderView(View v) {
		getRefreshableView().addHeaderView(v);
	}

	public void addFooterView(View v) {
		getRefreshableView().addFooterView(v);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	// 下拉刷新库的 ILoadingLayout 没有设置文字颜色的方法，直接设置头尾布局里的文字
	private void setLoadingTextColor(int color) {
		// The sub text gets the main color too; callers that want gray call setLoadingSubTextColor
		// afterwards.
		setLoadingTextColor(R.id.pull_to_refresh_text, color);
		setLoadingTextColor(R.id.pull_to_refresh_sub_text, color);
	}

	private void setLoadingSubTextColor(int color) {
		setLoadingTextColor(R.id.pull_to_refresh_sub_text, color);
	}

	private void setLoadingTextColor(int id, int color) {
		View[] layouts = { getHeaderLayout(), getFooterLayout() };
		for (View layout : layouts) {
			// A layout without this id returns null and is skipped.
			TextView tv = (TextView) layout.findViewById(id);
			if (tv != null) {
				tv.setTextColor(color);
			}
		}
	}
}
