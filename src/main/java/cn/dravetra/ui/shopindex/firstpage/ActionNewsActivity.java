/*
 * Shows a list of activity news fetched through InfoServiceImpl, with pull-down refresh and
 * pull-up load-more, and opens InfoDetailActivity when an item is tapped. Every fetch goes through
 * loadData, whose mode (0 first load, 1 load more, 2 refresh) decides how the NetDataLoader
 * callback uses the result. The infoList field holds the latest result and is shared by that
 * callback, setData and the item click listener.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.InfoServiceImpl;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.util.List;

/**
 * 活动动态列表
 * 
 */
public class ActionNewsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private XListView infoListView;
	/**
	 * Replaced by each load callback except a refresh that reports no new data; a null or empty
	 * value leads to the no-data row.
	 */
	private List<ActionInfoBean> infoList;
	private NetDataLoader netDataLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//竖屏
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.action_news);
		
		// One loader is created per screen and reused by every loadData call.
		netDataLoader = new NetDataLoader();
		
		initView();
		// The first load uses mode 0, so its result goes through setData.
		loadData(0);
	}

	private void initView() {
		infoListView = (XListView) findViewById(R.id.action_news_listview);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		infoListView.setOnItemClickListener(listItemClickListener);
		infoListView.setDividerHeight(0);
		infoListView.setCacheColorHint(0);
		infoListView.setPullRefreshEnable(true);
		infoListView.setPullLoadEnable(true);
		infoListView.setIXListViewListener(this);
	}

	/**
	 * Shows the loading indicator before the request, and the callback removes it after handling
	 * any of the three modes.
	 */
	@SuppressWarnings({ "deprecation" })
	private void loadData(final int type) {
		AppUtil.addLoading(ActionNewsActivity.this);
		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(ActionNewsActivity.this);
		// Taken before the request so load-more can scroll back afterwards; if the list view
		// counted 10 rows, selection goes to position 9.
		final int foot = infoListView.getCount();
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				InfoServiceImpl infoServiceImpl = (InfoServiceImpl) baseService;
				switch (type) {
				case 0:
					infoList = infoServiceImpl.getInfoBeanList();
					setData(infoList);
					break;
				case 1:
					infoList = infoServiceImpl.getInfoBeanList();
					// Load more puts in a new adapter over the returned list rather than appending
					// to it; an empty or null result turns pull-up loading off, and nothing in
					// this screen turns it back on.
					if(infoList != null && infoList.size()>0) {
						ActionNewsAdapter actionNewsAdapter = new ActionNewsAdapter(ActionNewsActivity.this, infoList);
						infoListView.setAdapter(actionNewsAdapter); 
						infoListView.setSelection(foot-1);
					}
					else {
						infoListView.setPullLoadEnable(false);// 设置不能加载
					}
					// Ends the load-more animation whether or not rows came back.
					infoListView.stopLoadMore();
					
					break;
				case 2:
					// Refresh keeps the current list unless the service reports new data, but
					// always stops the refresh animation.
					if(infoServiceImpl.isnewData()) {
						infoList = infoServiceImpl.getInfoBeanList();
						setData(infoList);
					}
					infoListView.stopRefresh();
					break;
				}
				AppUtil.removeLoading(ActionNewsActivity.this);
			}
		};
		// A refresh is sent to the loader as mode 0, so it repeats the first-page request, while
		// the callback still branches on the original mode 2.
		if(type == 2)
			netDataLoader.loadData(infoServiceImpl, dataCallback, 0);
		else
			netDataLoader.loadData(infoServiceImpl, dataCallback, type);
	}

	/**
	 * Builds the adapter from the infoList field, not from its argument; a null or empty list
	 * shows one no-data row using the action_news_nodata text.
	 */
	private void setData(List<ActionInfoBean> sctionInfoBean) {
		if (infoList != null && infoList.size() > 0) {
			ActionNewsAdapter actionNewsAdapter = new ActionNewsAdapter(
					ActionNewsActivity.this, infoList);
			infoListView.setAdapter(actionNewsAdapter);
		} else {
			
			String tipWord = getResources().getString(R.string.action_news_nodata);
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
					ActionNewsActivity.this, tipWord);
			infoListView.setAdapter(listNoDataAdapter);

		}
	}

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// List view positions run one ahead of infoList indexes, so position 1 opens item 0;
			// the size check ignores taps while only the no-data row is shown.
			if (infoList.size()>0) {
				ActionInfoBean actionInfoBean = infoList.get(position-1);
				Intent intent = new Intent(ActionNewsActivity.this, InfoDetailActivity.class);
				intent.putExtra("actionInfoBean", actionInfoBean);
				startActivity(intent);
			}
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_return_Button:
			// The top back button and the hardware back key both finish with RESULT_OK and the
			// same slide-out animation.
			this.setResult(RESULT_OK, null);
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	// 监听返回上一页
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		this.setResult(RESULT_OK, null);
		this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		// Returns false after finishing instead of handing the back key to the superclass.
		return false;
	}

	@Override
	public void onRefresh() {
		loadData(2);
	}

	@Override
	public void onLoadMore() {
		loadData(1);
	}

	
}
