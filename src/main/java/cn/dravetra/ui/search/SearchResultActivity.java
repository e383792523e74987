package cn.dravetra.ui.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.search.SearchServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果列表
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private String keyWords;
	private int pageno = 1;
	private NetDataLoader netDataLoader;
	private XListView resultListView;
	private List<ProductBean> productBeans;
	private SearchRrProductAdapter productAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.search_result);
		netDataLoader = new NetDataLoader();
		keyWords = getIntent().getStringExtra("keyWords");
		((TextView) findViewById(R.id.app_top_TextView)).setText(keyWords);
		initView();
		loadData(0);
	}

	private void initView() {
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		resultListView = (XListView) findViewById(R.id.search_result_listview);
		resultListView.setOnItemClickListener(listItemClickListener);
		resultListView.setDividerHeight(0);
		resultListView.setCacheColorHint(0);
		resultListView.setIXListViewListener(this);
		resultListView.setPullRefreshEnable(false);
		resultListView.setPullLoadEnable(true);
	}

	/**
	 * @param type 0：第一页，1：下一页
	 */
	private void loadData(final int type) {
		AppUtil.addLoading(this);
		SearchServiceImpl searchServiceImpl = new SearchServiceImpl(this);
		searchServiceImpl.setParameter(keyWords, -1, 0, pageno);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				List<ProductBean> list = ((SearchServiceImpl) baseService).getProductBeans();
				if (type == 0) {
					productBeans = list;
					setData();
				} else {
					setMoreData(list);
					resultListView.stopLoadMore();
				}
				AppUtil.removeLoading(SearchResultActivity.this);
			}
		};
		netDataLoader.loadData(searchServiceImpl, dataCallback, type);
	}

	private void setData() {
		if (productBeans != null && productBeans.size() > 0) {
			productAdapter = new SearchRrProductAdapter(this, productBeans);
			resultListView.setAdapter(productAdapter);
		} else {
			resultListView.setPullLoadEnable(false);
			resultListView.setAdapter(new ListNoDataAdapter(this, getResources().getString(R.string.search_nodata)));
		}
	}

	private void setMoreData(List<ProductBean> list) {
		if (list != null && list.size() > 0) {
			productBeans.addAll(list);
			productAdapter.notifyDataSetChanged();
		} else {
			// 没有更多了
			pageno--;
			resultListView.setPullLoadEnable(false);
		}
	}

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ProductBean productBean = (ProductBean) parent.getItemAtPosition(position);
			if (productBean != null) {
				Intent intent = new Intent(SearchResultActivity.this, GoodsDetailActivity.class);
				intent.putExtra("productList", (Serializable) productBeans);
				intent.putExtra("currentItem", productBeans.indexOf(productBean));
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		if (productBeans == null || productBeans.isEmpty()) {
			resultListView.stopLoadMore();
			return;
		}
		pageno++;
		loadData(1);
	}

	@Override
	public void onRefresh() {
	}
}
