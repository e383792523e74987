/*
 * Shows the products of one category, passed in the starting intent, in a pull-to-refresh list.
 * onCreate runs a first load behind a centred loading overlay. Pulling down repeats that load
 * without the overlay, and pulling up requests more items keyed by the sort order of the current
 * first item, placing them in front of the list. Both loads go through the same service object and
 * NetDataLoader, and their callbacks share productList, the list the adapter is built on. The
 * callbacks end a pull by calling listViewOnLoad.
 */
package cn.dravetra.ui.goods;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.protocol.responseBean.RspBodyProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.goods.ProductListServiceImpl;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.oblatec.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductListActivity extends BaseActivity {

	private XListView productListView;
	/**
	 * Filled from the intent extra "productCatBean". onCreate reads its name and id at once, so
	 * the extra must be present.
	 */
	private ProductCatBean productCatBean = null;
	private TextView appTopTextView;
	private RelativeLayout productCatRelativeLayout;
	/**
	 * Created by refreshlistView and reused by productListLoadMore, so load-more relies on a
	 * refresh having run first.
	 */
	private ProductListServiceImpl productListServiceImpl;
	private ProductListAdapter productListAdapter;
	private NetDataLoader netDataLoader;
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private List<ProductBean> productList;
	private List<ProductCatBean> catList;
	private RelativeLayout productSecondLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_lists);
		productCatBean = (ProductCatBean) this.getIntent().getSerializableExtra("productCatBean");
		netDataLoader = new NetDataLoader();
		productCatRelativeLayout = (RelativeLayout) findViewById(R.id.product_first_cat);
		productListView = (XListView) findViewById(R.id.productListView);
		productListView.setVisibility(View.VISIBLE);
		appTopTextView = (TextView) findViewById(R.id.app_top_TextView);
		appTopTextView.setText(productCatBean.getName());
		productSecondLayout = (RelativeLayout) findViewById(R.id.product_second);
		initLitener();
		// true puts up the loading overlay for this first load only.
		refreshlistView(productCatBean.getId(), true);

	}

	private void initLitener() {
		productListView.setPullRefreshEnable(true);
		productListView.setPullLoadEnable(true);
		productListView.setIXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (productCatBean != null) {
					refreshlistView(productCatBean.getId(), false);
				}
			}
			@Override
			public void onLoadMore() {
				// With nothing loaded there is no first item to key on, so the pull is simply
				// ended.
				if (productList == null || productList.size() == 0) {
					listViewOnLoad();
					return;
				}
				// The first item's sort order becomes the request's sort order for the next batch.
				productListLoadMore(productList.get(0).getSortOrder());
			}
		});
	}

	private void refreshlistView(final int catId, final boolean needLoading) {
		if (needLoading) {
			AddLoading();
		}
		productListServiceImpl = new ProductListServiceImpl(ProductListActivity.this);
		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
		reqBodyProductBean.setCatId(catId);
		// A refresh always asks from sort order 0, whereas load-more sends the first item's order.
		reqBodyProductBean.setSortOrder(0);
		reqBodyProductBean.setFirstCat(true);
		productListServiceImpl.setReqBodyProductBean(reqBodyProductBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					ProductListServiceImpl productListServiceImpl = (ProductListServiceImpl) baseService;
					productList = productListServiceImpl.getProductList(catId, true);
					// A null or empty result shows a single no-content row. Otherwise a new
					// ProductListAdapter is built on productList, which load-more later edits.
					if (productList == null || productList.size() == 0) {
						ListNoDataAdapter listNoDataSearchAdapter = new ListNoDataAdapter(ProductListActivity.this, getResources().getString(
								R.string.no_content_now));
						productListView.setAdapter(listNoDataSearchAdapter);
					} else {
						productListAdapter = new ProductListAdapter(ProductListActivity.this, productList, 0);
						productListView.setAdapter(productListAdapter);

					}

					//首次加载就移除loading
					if (needLoading) {
						productSecondLayout.removeView(loadingUI);
						//下拉刷新就停止刷新
					} else {
						listViewOnLoad();
					}
				} catch (Exception e) {
				}
			}
		};
		netDataLoader.loadData(productListServiceImpl, dataCallback, 0);
	}

	private void productListLoadMore(final int firstDataSortOrder) {
		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
		reqBodyProductBean.setCatId(productCatBean.getId());
		reqBodyProductBean.setSortOrder(firstDataSortOrder);
		reqBodyProductBean.setFirstCat(true);
		productListServiceImpl.setReqBodyProductBean(reqBodyProductBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					ProductListServiceImpl productListServiceImpl = (ProductListServiceImpl) baseService;
					RspBodyProductBean rspBodyProductBean = productListServiceImpl
							.getRspBodyProductBean();
					List<ProductBean> listTmp = new ArrayList<ProductBean>();
					List<ProductBean> list = rspBodyProductBean.getProductList();
					if (list == null || list.size() == 0) {
						// An empty batch only shows a no-more toast, and the list is left as it
						// was.
						Toast.makeText(ProductListActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					} else {
						listTmp.addAll(list);
						// New items go first: existing [A, B] plus a loaded [C] become [C, A, B].
						// productList is then refilled in place, and the adapter is notified.
						listTmp.addAll(productList);
						productList.clear();
						productList.addAll(listTmp);
						productListAdapter.notifyDataSetChanged();
					}
					// The pull indicators are stopped whether or not anything arrived.
					listViewOnLoad();
				} catch (Exception e) {
				}
			}
		};
		// A load-more passes 1 here, where the refresh passes 0.
		netDataLoader.loadData(productListServiceImpl, dataCallback, 1);
	}

	private void AddLoading() {
		// The overlay is held in loadingUI so that the first refresh callback can remove it from
		// productSecondLayout.
		loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
		pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		productSecondLayout.addView(loadingUI, pbLP);
	}

	//异步加载,刷新改成最新的时间
	private void listViewOnLoad() {
		// Both indicators are stopped, whichever pull is running. The header text becomes the
		// last-refresh label followed by the current time in the device's locale format.
		productListView.stopRefresh();
		productListView.stopLoadMore();
		productListView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time) + (new Date()).toLocaleString());
	}
}
