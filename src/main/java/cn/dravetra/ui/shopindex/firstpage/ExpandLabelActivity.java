/*
 * Shows a paged list of products for one tag id taken from the launching intent, fetched through
 * NetDataLoader with an ExpandLabeServiceImpl. onCreate reads the tag id and title, sets up the
 * XListView, then calls loadData(0) for the first page. Scrolling to the end calls onLoadMore,
 * which copies the last product's sort order into sortOrder and calls loadData(1) to append the
 * next page. The load callbacks, the item click handler and onLoadMore all share the productBeans
 * list, and the click handler passes it whole to GoodsDetailActivity.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.ExpandLabeServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.search.SearchRrProductAdapter;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;
import cn.norvevik.component.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.List;

public class ExpandLabelActivity extends BaseActivity implements OnClickListener,IXListViewListener {

	/**
	 * Falls back to 0 when the launching intent has no "tag_id" extra.
	 */
	private int tagId;
	private NetDataLoader netDataLoader;
	private XListView expandListView;
	private List<ProductBean> productBeans;
	/**
	 * Sent as the service parameter, so it works as a paging cursor: 0 for the first page, then
	 * the sort order of the last product loaded so far.
	 */
	private int sortOrder = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.expand_product_list);
		netDataLoader = new NetDataLoader();
		Intent intent = getIntent();
		tagId =intent.getIntExtra("tag_id", 0);
		String  name =intent.getStringExtra("name");
		TextView  titeTextView = (TextView) findViewById(R.id.app_top_TextView);
		// When name is null or empty, the title keeps the text from the layout.
		if(name!=null&&name.length()>0)
			titeTextView.setText(name);
		initView();
		loadData(0);
	}
	
	private void initView(){
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		expandListView = (XListView) findViewById(R.id.expand_product_list);
		expandListView.setOnItemClickListener(listItemClickListener);
		expandListView.setDividerHeight(0);
		expandListView.setCacheColorHint(0);
		expandListView.setIXListViewListener(this);
		// Pull-to-refresh is off and only load-more is on, which is why onRefresh can stay empty.
		expandListView.setPullRefreshEnable(false);
		expandListView.setPullLoadEnable(true);
	}
	
	/**
	 * Type 0 replaces the list and type 1 appends to it. Type 2 is handed to the loader as 0. The
	 * callback's switch only has cases 0 and 1, so any other type only removes the loading
	 * overlay.
	 */
	private void loadData(final int type){
		AppUtil.addLoading(this);
		ExpandLabeServiceImpl expandLabeServiceImpl = new ExpandLabeServiceImpl(this);
		expandLabeServiceImpl.setTagId(tagId);
		expandLabeServiceImpl.setparameter(sortOrder);
		DataCallback dataCallback = new DataCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void dataLoaded(BaseService service) {
				ExpandLabeServiceImpl expandLabeServiceImpl = (ExpandLabeServiceImpl) service;
				switch (type) {
				case 0:
					// The result may be null or empty, and setData shows the no-data row in that
					// case.
					productBeans = expandLabeServiceImpl.getInfoBeanList();
					setData();
					break;
				case 1:
					List<ProductBean> proBeansList = expandLabeServiceImpl.getInfoBeanList();
					setMoreData(proBeansList);
					// The load-more footer is reset even when the page brought no new rows.
					expandListView.stopLoadMore();
					break;
				}
				// Runs after the switch for every type, so the overlay added at the start of
				// loadData is always cleared.
				AppUtil.removeLoading(ExpandLabelActivity.this);
			}
			
		};
		if(type==2){
			netDataLoader.loadData(expandLabeServiceImpl, dataCallback, 0);
		} else{
			netDataLoader.loadData(expandLabeServiceImpl, dataCallback, type);
		}
	}
	
	private void setData(){
		if(null!=productBeans && productBeans.size()>0){
			SearchRrProductAdapter ExpandAdapter = new SearchRrProductAdapter(this, productBeans);
			expandListView.setAdapter(ExpandAdapter);
		}else{
			// With no products, a single message row using the expand_nodata string takes the
			// place of the product rows.
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this, this.getResources().getString(R.string.expand_nodata));
			expandListView.setAdapter(listNoDataAdapter);
		}
	}
	
	private void setMoreData(List<ProductBean> productBeans){
        if(null!=productBeans && productBeans.size()>0){
        	// An empty page changes nothing. Otherwise the rows are appended to the shared list,
        	// and a new adapter over the whole list is set.
        	this.productBeans.addAll(productBeans);
        	SearchRrProductAdapter ExpandAdapter = new SearchRrProductAdapter(this, this.productBeans);
			expandListView.setAdapter(ExpandAdapter);
        }
	}
	
	private OnItemClickListener listItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(ExpandLabelActivity.this,
					GoodsDetailActivity.class);
			if (productBeans != null && productBeans.size() > 0) {
				// Click positions are one ahead of list indices, so tapping position 3 opens
				// productBeans index 2.
				ProductBean productBean = productBeans.get(position - 1);
				if (productBean != null) {
					// This cast works only if the list returned by the service is Serializable at
					// runtime.
					intent.putExtra("productList",(Serializable) productBeans);
					intent.putExtra("currentItem", position - 1);
					intent.putExtra("type_of_from", 3);
					intent.putExtra("info_id", tagId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_return_Button:
				// Returns RESULT_OK with no data.
				setResult(RESULT_OK, null);
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out );
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, null);
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out );
			// The activity is already finishing, so the key is not passed on to super.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onLoadMore() {
		// nothing loaded yet, so there is no last item to page from
		if (productBeans == null || productBeans.isEmpty()) {
			expandListView.stopLoadMore();
			return;
		}
		// For example, if the last loaded product has sort order 57, the next request sends 57.
		sortOrder = productBeans.get(productBeans.size() - 1).getSortOrder();
		loadData(1);
	}

	@Override
	public void onRefresh() {
		
	}
	
	
}
