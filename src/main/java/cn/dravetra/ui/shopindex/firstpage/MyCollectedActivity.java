/*
 * Shows the user's collected items on two tabs, products and action news, in one ListView. The
 * focusType field records the active tab and decides which list, adapter, delete call and detail
 * screen every handler uses. Each list is fetched once through NetDataLoader and kept in a field;
 * after that, switching tabs reuses the stored list. Long-pressing a row records its position in
 * onCreateContextMenu. onContextItemSelected then deletes that entry on the server and from the
 * local list, and shows a no-data row once the list is empty.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dravetra.BaseActivity;
import cn.dravetra.PublicMethod;
import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.CollectedListServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;

import java.io.Serializable;
import java.util.List;

/**
 * 我的关注
 * 
 */
public class MyCollectedActivity extends BaseActivity implements OnClickListener {
	private ListView  collectedListView;
	private CollectedProductAdapter collectedProductAdapter;
	private List<ProductBean> productBeans;
	private List<ActionInfoBean> actionInfoBeans;
	private CollectedActionNewsAdapter collectedActionNewsAdapter;
	private ListNoDataAdapter listNoDataAdapter;
	/**
	 * 0 means the products tab and 1 the action-news tab; the two lists and adapters are only used
	 * while their tab is active.
	 */
	private int focusType = 0;
	private  NetDataLoader netDataLoader;
	private PublicMethod publicMethod;
	private LinearLayout buttonLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.my_collected);
		publicMethod = new PublicMethod(this);
		netDataLoader = new NetDataLoader();// 无刷新网络加载类
		initView();
		// The products tab is the one shown when the screen opens.
		loadProductData(0);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if(focusType == 0){
			// The delete entry is added only when the active list has items, so the no-data row
			// offers no delete.
			if (productBeans.size() > 0) {
				AdapterContextMenuInfo acmi = (AdapterContextMenuInfo) menuInfo;
				// The position is saved here because onContextItemSelected receives only the menu
				// item, not the row.
				this.selectPosition = acmi.position;
				menu.setHeaderTitle("操作");
				menu.add(1, 1, 1, "删除");
			}
		}else if(focusType == 1){
			if (actionInfoBeans.size() > 0) {
				AdapterContextMenuInfo acmi = (AdapterContextMenuInfo) menuInfo;
				this.selectPosition = acmi.position;
				menu.setHeaderTitle("操作");
				menu.add(1, 1, 1, "删除");
			}
		}
	}

	private int selectPosition;
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				if(focusType == 0){
					// The first argument to DeleteCollection follows focusType. The id is read
					// before the entry is removed from the local list, so positions stay matched
					// to the adapter.
					publicMethod.DeleteCollection(0, productBeans.get(selectPosition).getId());
					productBeans.remove(selectPosition);
					if (productBeans.size() > 0) {
						collectedProductAdapter.notifyDataSetChanged();
					}else{
						// After the last product is removed, the adapter is swapped for the
						// product no-data row instead of being refreshed.
						setOnData();
					}
				}else if(focusType == 1){
					publicMethod.DeleteCollection(1, actionInfoBeans.get(selectPosition).getId());
					actionInfoBeans.remove(selectPosition);
					if (actionInfoBeans.size() > 0) {
						collectedActionNewsAdapter.notifyDataSetChanged();
					}else{
						setOnData(getResources().getString(R.string.collected_news_nodata));
					}
				}
				break;
			}
		return true;
	}

	private void initView() {
		findViewById(R.id.product_collected_text).setOnClickListener(this);
		findViewById(R.id.action_collected_text).setOnClickListener(this);
		buttonLayout = (LinearLayout)findViewById(R.id.button_layout);
		collectedListView = (ListView) findViewById(R.id.collected_listview);
		// Registers this activity as the creator of the list's context menu, so
		// onCreateContextMenu runs on long press.
		collectedListView.setOnCreateContextMenuListener(this);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		collectedListView.setCacheColorHint(0);// 取消混合缓存
		collectedListView.setOnItemClickListener(listItemClickListener);// 设置点击功能商品详细项监听
	}

	private void loadProductData(int type) {
		// A list that is not null has already been fetched, so the stored data or no-data row is
		// shown without another request.
		if (productBeans != null) {
			if (productBeans.size() == 0) {
				setOnData();
			}else{
				collectedListView.setAdapter(collectedProductAdapter);
			}
		} else {
			AppUtil.addLoading(this);
			CollectedListServiceImpl collectedListServiceImpl = new CollectedListServiceImpl(this);
			DataCallback dataCallback = new DataCallback() {
				@Override
				public void dataLoaded(final BaseService baseService) {
					// The result is stored only if no non-empty list is there yet. The adapter is
					// created only on the first non-empty load and then reused by later tab
					// switches.
					if(productBeans == null || productBeans.size() == 0){
						CollectedListServiceImpl collectedListServiceImpl = (CollectedListServiceImpl) baseService;
						productBeans =collectedListServiceImpl.getProductBeans();
						if (productBeans.size() != 0) {
							if(collectedProductAdapter == null){
								collectedProductAdapter = new CollectedProductAdapter(MyCollectedActivity.this, productBeans);
								collectedListView.setAdapter(collectedProductAdapter);
							}
						}
					}
					// The no-data row covers both a fresh empty result and an already stored empty
					// list; the loading indicator is removed either way.
					if (productBeans.size() == 0) {
						setOnData();
					}
					AppUtil.removeLoading(MyCollectedActivity.this);
				}
			};
			netDataLoader.loadData(collectedListServiceImpl, dataCallback, 0);// 子线程加载数据
		}
	}
	
	/**
	 * Uses the product no-data text; the overload below takes the message, which is how the news
	 * tab shows its own text.
	 */
	private void setOnData(){
		listNoDataAdapter = new ListNoDataAdapter(this, getResources().getString(R.string.collected_product_nodata));
		collectedListView.setAdapter(listNoDataAdapter);
	}
	
	private void setOnData(String string){
		listNoDataAdapter = new ListNoDataAdapter(this, string);
		collectedListView.setAdapter(listNoDataAdapter);
	}
	
	private void loadNewsData(int type){
		if (actionInfoBeans != null) {
			if (actionInfoBeans.size() == 0) {
				listNoDataAdapter = new ListNoDataAdapter(this, getResources().getString(R.string.collected_news_nodata));
				collectedListView.setAdapter(listNoDataAdapter);
			}else{
				collectedListView.setAdapter(collectedActionNewsAdapter);
			}
		} else {
			AppUtil.addLoading(this);
			CollectedListServiceImpl collectedListServiceImpl = new CollectedListServiceImpl(this);
			// This parameter call is the only way the news request differs from the product
			// request.
			collectedListServiceImpl.setParameter(0, 1);
			DataCallback dataCallback = new DataCallback() {
				@Override
				public void dataLoaded(final BaseService baseService) {
					if(actionInfoBeans == null ||actionInfoBeans.size() == 0){
						CollectedListServiceImpl collectedListServiceImpl = (CollectedListServiceImpl) baseService;
						actionInfoBeans =collectedListServiceImpl.getActionInfoBeans();
						if (actionInfoBeans.size() != 0) {
							collectedActionNewsAdapter = new CollectedActionNewsAdapter(MyCollectedActivity.this, actionInfoBeans);
							collectedListView.setAdapter(collectedActionNewsAdapter);
						}
					}
					if (actionInfoBeans.size() == 0) {
						listNoDataAdapter = new ListNoDataAdapter(MyCollectedActivity.this, getResources().getString(R.string.collected_news_nodata));
						collectedListView.setAdapter(listNoDataAdapter);
					}
					AppUtil.removeLoading(MyCollectedActivity.this);
				}
			};
			netDataLoader.loadData(collectedListServiceImpl, dataCallback, 0);// 子线程加载数据
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			setResult(Activity.RESULT_OK, null);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.product_collected_text:
			// A tap reloads only when it switches tabs; tapping the tab already shown does
			// nothing.
			if(focusType == 1){
				focusType = 0;
				buttonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg1));
				loadProductData(0);
			}
			break;
		case R.id.action_collected_text:
			if(focusType == 0){
				focusType = 1;
				buttonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg2));
				loadNewsData(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能列表项的监听
	 */
	private OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			if(focusType == 0){
				// The size check keeps a tap on the no-data row from reading the list; intent then
				// stays null and nothing starts.
				if (productBeans.size() > 0) {
					ProductBean productBean = productBeans.get(position);
					if (productBean != null) {
						intent = new Intent(MyCollectedActivity.this, GoodsDetailActivity.class);
						// The whole product list is passed with the tapped index, so the detail
						// screen gets every collected product and knows which one to start on.
						intent.putExtra("productList", (Serializable)productBeans);
						intent.putExtra("currentItem", position);
					}
				}
			}else if(focusType == 1){
				if (actionInfoBeans.size() > 0) {
					ActionInfoBean actionInfoBean = actionInfoBeans.get(position);
					if (actionInfoBean != null) {
						intent = new Intent(MyCollectedActivity.this, InfoDetailActivity.class);
						intent.putExtra("actionInfoBean", actionInfoBean);
					}
				}
			}
			if (intent != null) {
				MyCollectedActivity.this.startActivity(intent);
			}
		}
	};
	
	/**
	 * Back leaves with RESULT_OK and the same slide animation as the return button. The method
	 * returns false for every key, including back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK, null);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		return false;
	}
}
