/*
 * Shows a pull-to-refresh, paged list of lucky draw entries whose data is loaded off the UI thread
 * by NetDataLoader through a LuckyListServiceImpl. Resuming or pulling down reloads the first page
 * (type 0), which replaces the list only when the service reports new data. Loading more sets the
 * service parameter from the last item's sort order and appends the next page (type 1). The
 * luckyBeans list is shared by setData, setMoreData, the item click and onLoadMore, so a
 * first-page load must fill it before appends can show. Tapping an item opens the draw screen, and
 * the prize button opens login or the prize list depending on Constants.USER_ID.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.LuckyListServiceImpl;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.member.PrizeListActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;
import cn.norvevik.component.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LuckyListActivity extends BaseActivity implements OnClickListener, IXListViewListener {
	private XListView luckyListView;
	private LuckyListAdapter luckyListAdapter;
	private ListNoDataAdapter listNoDataAdapter;
	private LuckyListServiceImpl luckyListServiceImpl;
	private List<LuckyBean> luckyBeans;
	private NetDataLoader netDataLoader;
	/**
	 * Set in onLoadMore from the last item's status, with currentTime holding that item's end or
	 * start time; both go back to -1 and 0 on refresh or resume.
	 */
	private int currentStatus = -1;
	private int currentTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		netDataLoader = new NetDataLoader();// new 无刷新网络加载类
		setContentView(R.layout.lucky_listview);
		initView();
	}

	private void initView() {
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		findViewById(R.id.top_my_prize).setOnClickListener(this);
		luckyListView = (XListView) findViewById(R.id.lucky_page_ListView);
		luckyListView.setOnItemClickListener(listItemClickListener);// 设置点击商品项监听
		luckyListView.setDividerHeight(0);
		luckyListView.setCacheColorHint(0);// 取消混合缓存
		luckyListView.setIXListViewListener(this);
		luckyListView.setPullRefreshEnable(true);
		luckyListView.setPullLoadEnable(true);
	}

	/**
	 * The service is created once and reused, so a parameter set by onLoadMore stays in place
	 * until a type 0 call resets it to 0.
	 */
	private void loadData(final int type) {
		AppUtil.addLoading(this);
		if (luckyListServiceImpl == null) {
			luckyListServiceImpl = new LuckyListServiceImpl(this);
		}
		if (type == 0)
			luckyListServiceImpl.setParameter(0);// 设置第一页
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(final BaseService baseService) {
				LuckyListServiceImpl luckyListServiceImpl = (LuckyListServiceImpl) baseService;
				switch (type) {
				case 0:
					// When nothing changed, the current adapter and list stay as they are.
					if (luckyListServiceImpl.getNew()) {// 判断有数据更新
						setData(luckyListServiceImpl);
					}
					break;
				case 1:
					setMoreData(luckyListServiceImpl);
					luckyListView.stopLoadMore();
					break;

				default:
					break;
				}
				// Runs for both types, so the header is stopped and the loading overlay removed
				// even after a load-more.
				luckyListView.stopRefresh();
				AppUtil.removeLoading(LuckyListActivity.this);
				setFreshTime();
			}
		};
		netDataLoader.loadData(luckyListServiceImpl, dataCallback, type);// 子线程加载数据
	}

	private void setMoreData(LuckyListServiceImpl luckyListServiceImpl) {
		List<LuckyBean> luckyBeanList = luckyListServiceImpl.getMoreLuckyBeans();
		// Adding to luckyBeans changes the same list the adapter holds, which notifyDataSetChanged
		// then shows; if the first page was empty, luckyListAdapter is null and the extra items
		// are dropped.
		if (luckyBeanList != null && luckyBeanList.size() > 0 && luckyBeans != null && luckyListAdapter != null) {
			luckyBeans.addAll(luckyBeanList);
			luckyListAdapter.notifyDataSetChanged();
		}
	}

	// 加载完初始化页面
	private void setData(LuckyListServiceImpl luckyListServiceImpl) {
		// This reference is the list the adapter reads, and later pages are appended to it.
		luckyBeans = luckyListServiceImpl.getLuckyBeans();// 获取listview的数据
		if (luckyBeans != null && luckyBeans.size() > 0) {
			luckyListAdapter = new LuckyListAdapter(this, luckyBeans);
			luckyListView.setAdapter(luckyListAdapter);
		} else {
			listNoDataAdapter = new ListNoDataAdapter(this, getResources().getString(R.string.no_lucky_draw));
			luckyListView.setAdapter(listNoDataAdapter);
		}
	}

	// Click点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			setResult(Activity.RESULT_OK, null);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.top_my_prize:// 我的大奖
			Intent intent;
			// A USER_ID of 0 means no one is logged in, so login opens first, with is_to_next set
			// to false.
			if (Constants.USER_ID == 0) {// 未登录
				intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
			} else {
				intent = new Intent(this, PrizeListActivity.class);
			}
			this.startActivity(intent);
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);// 转场动画
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK, null);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		// Returns false even after finishing on Back.
		return false;
	}

	private OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (luckyBeans != null && luckyBeans.size() > 0) {
				Intent intent = new Intent(LuckyListActivity.this, LuckyDrowActivity.class);
				// Subtracts 1 because the XListView header takes position 0: a tap on the first
				// entry gives position 1, which maps to index 0.
				intent.putExtra("luckyBean", (Serializable) luckyBeans.get(position - 1));
				LuckyListActivity.this.startActivity(intent);
			}
			// The animation is set even when no item screen was opened.
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);// 转场动画
		}
	};

	@Override
	public void onRefresh() {
		currentStatus = -1;
		currentTime = 0;
		loadData(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the first page, and that includes the first start, so onCreate does
		// not load anything itself.
		currentStatus = -1;
		currentTime = 0;
		loadData(0);
	}

	@Override
	public void onLoadMore() {
		if (luckyBeans != null && luckyBeans.size() > 0) {
			currentStatus = luckyBeans.get(luckyBeans.size() - 1).getStatus();
			luckyListServiceImpl.setParameter(luckyBeans.get(luckyBeans.size() - 1).getSortOrder());// 最后一项之后的一页
			// A status of 2 records the last item's end time, and any other status records its
			// start time.
			if (currentStatus == 2) {
				currentTime = luckyBeans.get(luckyBeans.size() - 1).getEndTime();
			} else {
				currentTime = luckyBeans.get(luckyBeans.size() - 1).getStartTime();
			}
		}
		// If the list is empty, the page request still runs with the service's previous parameter.
		loadData(1);
	}

	/**
	 * 设置最后刷新时间
	 */
	private void setFreshTime() {
		// Joins the last-refresh label with the current time as local text.
		luckyListView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time)
				+ new Date().toLocaleString());
	}
}
