/*
 * Lists the products of one category, with catId, title and isSpecialList taken from the launching
 * intent. isSpecialList chooses whether requests go through SpecialProductListServiceImpl
 * (loadProductData) or ProductListServiceImpl (loadData); both follow the same path of building a
 * request, calling NetDataLoader and handling the result in a callback. Pages are chained by sort
 * order: load-more sends the last held product's sort order, and the new items are appended to
 * productBeans. Pull-down refresh is off, so only the first load and load-more run here.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.goods.ProductListServiceImpl;
import cn.dravetra.service.shopmain.SpecialProductListServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.ui.search.SearchRrProductAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.io.Serializable;
import java.util.List;

public class CatProductListActivity extends BaseActivity implements
		View.OnClickListener {
	private XListView catProductListView;
	private SearchRrProductAdapter productListAdapter;
	/**
	 * Shared by both loaders, the adapter, the load-more check and the click listener; load-more
	 * appends to this same list.
	 */
	private List<ProductBean> productBeans;
	private ProductListServiceImpl productListServiceImpl;
	private SpecialProductListServiceImpl specialProductListServiceImpl;
	/**
	 * Read from the intent, with 0 when the extra is absent.
	 */
	private int catId = 0;
	private NetDataLoader netDataLoader;
	private TextView titleView;
	private String title;
	/**
	 * Set once from the intent and checked again on every load-more to pick the same service as
	 * the first load.
	 */
	private boolean isSpecialList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cat_product_list);

		Intent intent = CatProductListActivity.this.getIntent();
		netDataLoader = new NetDataLoader();
		catId = intent.getIntExtra("catId", 0);
		isSpecialList = intent.getBooleanExtra("isSpecialList", false);
		title = intent.getStringExtra("title");
		initView();
		if (isSpecialList) {
			loadProductData(0);
		} else {
			loadData(0);
		}
	}

	/**
	 * Mode 0 loads the first page, 1 loads the next page and 2 reloads; modes 0 and 2 both replace
	 * productBeans and go through setData.
	 */
	private void loadData(final int type) {
		AppUtil.addLoading(CatProductListActivity.this);
		productListServiceImpl = new ProductListServiceImpl(
				CatProductListActivity.this);
		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
		reqBodyProductBean.setCatId(catId);
		// The first page starts at sort order 0, and the next page starts from the last product
		// held, so a list ending at sort order 40 asks for items after 40.
		reqBodyProductBean.setSortOrder(type == 1 ? getLastSortOrder() : 0);
		reqBodyProductBean.setFirstCat(true);
		productListServiceImpl.setReqBodyProductBean(reqBodyProductBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				ProductListServiceImpl productListServiceImpl = (ProductListServiceImpl) baseService;
				switch (type) {
				case 0:
					productBeans = productListServiceImpl.getProductList(catId,
							true);
					setData();
					break;
				case 1:
					setMoreData(productListServiceImpl.getMoreProductList());
					break;
				case 2:
					productBeans = productListServiceImpl.getProductList(catId,
							true);
					setData();
					break;
				}
				AppUtil.removeLoading(CatProductListActivity.this);
			}
		};
		// Mode 2 is sent to the loader as 0, and the callback still branches on the original mode.
		if (type == 2)
			netDataLoader.loadData(productListServiceImpl, dataCallback, 0);
		else
			netDataLoader.loadData(productListServiceImpl, dataCallback, type);
	}

	private void initView() {
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		catProductListView = (XListView) findViewById(R.id.cat_procudt_ListView);
		titleView = (TextView) findViewById(R.id.app_top_TextView);

		// 设置监听事件
		catProductListView.setOnItemClickListener(listItemClickListener);
		catProductListView.setDividerHeight(0);
		catProductListView.setCacheColorHint(0);
		// Pull-down refresh is disabled, and the listener's onRefresh below does nothing.
		catProductListView.setPullRefreshEnable(false);
		catProductListView.setPullLoadEnable(true);
		catProductListView.setIXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// 还没有商品时没有可接着加载的位置
				if (productBeans == null || productBeans.isEmpty()) {
					catProductListView.stopLoadMore();
				} else if (isSpecialList) {
					loadProductData(1);
				} else {
					loadData(1);
				}
			}
		});
		titleView.setText(title);
	}

	/**
	 * Mirrors loadData for special lists, using SpecialProductListServiceImpl with the same
	 * request fields and mode handling.
	 */
	private void loadProductData(final int type) {
		AppUtil.addLoading(CatProductListActivity.this);
		specialProductListServiceImpl = new SpecialProductListServiceImpl(
				CatProductListActivity.this);
		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
		reqBodyProductBean.setCatId(catId);
		reqBodyProductBean.setSortOrder(type == 1 ? getLastSortOrder() : 0);
		reqBodyProductBean.setFirstCat(true);
		specialProductListServiceImpl.setReqBodyProductBean(reqBodyProductBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				SpecialProductListServiceImpl specialProductListServiceImpl = (SpecialProductListServiceImpl) baseService;
				switch (type) {
				case 0:
					productBeans = specialProductListServiceImpl
							.getProductList(catId, true);
					setData();
					break;
				case 1:
					setMoreData(specialProductListServiceImpl
							.getMoreProductList());
					break;
				case 2:
					productBeans = specialProductListServiceImpl
							.getProductList(catId, true);
					setData();
					break;
				}
				AppUtil.removeLoading(CatProductListActivity.this);
			}
		};
		if (type == 2)
			netDataLoader
					.loadData(specialProductListServiceImpl, dataCallback, 0);
		else
			netDataLoader
					.loadData(specialProductListServiceImpl, dataCallback, type);
	}

	private void setData() {
		// A null or empty result shows one no-data row with the no_content_now text instead of the
		// product adapter.
		if (productBeans != null && productBeans.size() != 0) {
			productListAdapter = new SearchRrProductAdapter(
					CatProductListActivity.this, productBeans);
			catProductListView.setAdapter(productListAdapter);
		} else {
			String tipWord = getResources().getString(
					R.string.no_content_now);
			ListNoDataAdapter listNoDataSearchAdapter = new ListNoDataAdapter(
					CatProductListActivity.this, tipWord);
			catProductListView.setAdapter(listNoDataSearchAdapter);

		}
	}

	/**
	 * Requires a non-empty productBeans; the onLoadMore check keeps this call from running on an
	 * empty or null list.
	 */
	private int getLastSortOrder() {
		return productBeans.get(productBeans.size() - 1).getSortOrder();
	}

	// 加载更多：追加到列表末尾
	private void setMoreData(List<ProductBean> moreBeans) {
		// The animation is stopped first so it ends even when no more items arrive; pull-up
		// loading stays enabled after an empty page.
		catProductListView.stopLoadMore();
		if (moreBeans != null && moreBeans.size() > 0) {
			productBeans.addAll(moreBeans);
			// productListAdapter was built over this same productBeans list, so it is told to
			// redraw after the append.
			productListAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions run one ahead of list indexes, so positions 1 through size map to items 0
			// through size-1, and anything beyond is ignored.
			if (productBeans.size() > 0
					&& position <= productBeans.size()) {
				ProductBean productBean = productBeans.get(position - 1);
				if (productBean != null) {
					Intent intent = new Intent(CatProductListActivity.this,
							GoodsDetailActivity.class);
					// The whole list and the chosen index are passed so the detail screen receives
					// every product, with type set to 4.
					intent.putExtra("productList", (Serializable) productBeans);
					intent.putExtra("currentItem", position - 1);
					intent.putExtra("type", 4);
					CatProductListActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			}
		}
	};
	
	

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_return_Button:
			// The top back button and the hardware back key both finish with RESULT_OK and the
			// same slide-out animation.
			CatProductListActivity.this.setResult(RESULT_OK, null);
			CatProductListActivity.this.finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		}
	}

	// 监听返回上一页
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		CatProductListActivity.this.setResult(RESULT_OK, null);
		CatProductListActivity.this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		// Returns false after finishing instead of handing the back key to the superclass.
		return false;
	}

}
