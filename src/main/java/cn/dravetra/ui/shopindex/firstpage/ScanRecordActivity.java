/*
 * Shows two stored scan histories, scanned products and scanned activity info, in one ListView,
 * with two tab buttons whose current choice is held in focusType (0 products, 1 activity info).
 * onCreate builds the screen and loads the product tab first. Each load method queries its DAO
 * only when its cached list is null or empty, and the matching set method then attaches either a
 * data adapter or a ListNoDataAdapter showing a no-data message. Switching tabs empties the cached
 * list first, so the newly chosen tab is always read again from its DAO. The clear button deletes
 * the current tab's records, and tapping a row opens a detail screen for that product or info
 * item.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.ScanActionInfoDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ScanProductDaoImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.oblatec.R;

import java.io.Serializable;
import java.util.List;

/**
 * 首页扫描记录类
 *
 */
public class ScanRecordActivity extends Activity implements OnClickListener {
	/** 商品数据库操作类 */
	private ScanProductDaoImpl scanProductDaoImpl;
	/** 动态数据库操作类 */
	private ScanActionInfoDaoImpl scanActionInfoDaoImpl;

	/** 列表 */
	private ListView recordListView;

	/** 商品/动态信息切换按钮所在布局 */
	private LinearLayout buttonLayout;

	/** 列表的各项条目 */
	private ScanRecordAdapter scanRecordAdapter;
	/**
	 * Adapter for the activity info tab; the list shows either this adapter or scanRecordAdapter,
	 * never both at once.
	 */
	private ActionNewsAdapter actionNewsAdapter;
	/** 商品记录列表的数据 */
	private List<ProductBean> productBeans;
	/** 动态信息记录列表的数据 */
	private List<ActionInfoBean> actionInfoBeans;

	/** 当前获得焦点的按钮,0为商品的按钮,1为活动信息的按钮 */
	private int focusType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title bar is removed
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.scan_list);
		initView();
		// The product tab is loaded first, matching the initial focusType of 0.
		loadProductData();
	}

	/**
	 * 初始化控件并设置点击监听
	 */
	private void initView() {
		buttonLayout = (LinearLayout) this.findViewById(R.id.button_layout);
		this.findViewById(R.id.action_info_record_text).setOnClickListener(this);
		this.findViewById(R.id.product_record_text).setOnClickListener(this);
		this.findViewById(R.id.top_return_Button).setOnClickListener(this);
		this.findViewById(R.id.top_clear).setOnClickListener(this);
		recordListView = (ListView) findViewById(R.id.record_listview);
		recordListView.setOnItemClickListener(listItemClickListener);
		// A cache color hint of 0 (transparent) stops an opaque colour being drawn behind rows
		// while scrolling, and a divider height of 0 removes the row separators.
		recordListView.setCacheColorHint(0);
		recordListView.setDividerHeight(0);

	}

	private void loadProductData() {
		// The DAO is queried only when nothing is cached; a non-empty cached list is shown again
		// without a new query.
		if (productBeans == null || productBeans.size() == 0) {
			scanProductDaoImpl = new ScanProductDaoImpl(this);
			productBeans = scanProductDaoImpl.query();
			setProductData(productBeans);
		} else {
			setProductData(productBeans);
		}

	}

	private void setProductData(List<ProductBean> productBeans) {
		// A null or empty result puts a single no-data row in place of the product rows.
		if (productBeans != null && productBeans.size() > 0) {
			scanRecordAdapter = new ScanRecordAdapter(this, productBeans);
			recordListView.setAdapter(scanRecordAdapter);
		} else {
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this, getResources().getString(R.string.scan_product_nodata));
			recordListView.setAdapter(listNoDataAdapter);
		}
	}

	private void loadNewsData() {
		if (actionInfoBeans == null || actionInfoBeans.size() == 0) {
			scanActionInfoDaoImpl = new ScanActionInfoDaoImpl(this);
			actionInfoBeans = scanActionInfoDaoImpl.query();
			setNewsData(actionInfoBeans);
		} else {
			setNewsData(actionInfoBeans);
		}
	}

	private void setNewsData(List<ActionInfoBean> actionInfolist) {
		if (actionInfolist != null && actionInfolist.size() > 0) {
			actionNewsAdapter = new ActionNewsAdapter(this, actionInfolist);
			recordListView.setAdapter(actionNewsAdapter);
		} else {
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this, getResources().getString(R.string.scan_info_nodata));
			recordListView.setAdapter(listNoDataAdapter);
		}
	}

	/**
	 * 列表条目单击事件
	 */
	private OnItemClickListener listItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			ProductBean productBean = null;
			int currentItem = position;
			// 列表为空时显示的是无数据条目，不跳转
			if (focusType == 0) {
				// When the list is empty no product is read, so productBean stays null and no
				// intent is built.
				if (productBeans.size() > 0) {
					productBean = productBeans.get(currentItem);
				}
				if (productBean != null) {
					intent = new Intent(ScanRecordActivity.this, GoodsDetailActivity.class);
					// The whole list and the tapped index are sent to the detail screen, not just
					// the tapped product.
					intent.putExtra("productList", (Serializable) productBeans);
					intent.putExtra("currentItem", currentItem);
				}
			} else if (focusType == 1) {
				ActionInfoBean actionInfoBean = null;
				if (actionInfoBeans.size() > 0) {
					actionInfoBean = actionInfoBeans.get(currentItem);
				}
				if (actionInfoBean != null) {
					intent = new Intent(ScanRecordActivity.this, InfoDetailActivity.class);
					intent.putExtra("actionInfoBean", actionInfoBean);
				}
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_return_Button:
				// -1 is Activity.RESULT_OK; overridePendingTransition is called right after
				// finish() so that the closing uses the slide animation.
				ScanRecordActivity.this.setResult(-1, null);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;
			case R.id.top_clear:
				// clearAllRecode uses the opposite numbering from focusType: passing 1 clears
				// products and passing 0 clears activity info.
				if (focusType == 0) {
					clearAllRecode(1);
				} else if (focusType == 1) {
					clearAllRecode(0);
				}
				break;
			case R.id.product_record_text:
				if (focusType == 1) {
					// The cached list is emptied before loading, which makes loadProductData query
					// the DAO again.
					focusType = 0;
					if (productBeans != null) {
						productBeans.clear();
					}
					buttonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg1));
					loadProductData();
				}
				break;
			case R.id.action_info_record_text:
				if (focusType == 0) {
					focusType = 1;
					if (actionInfoBeans != null) {
						actionInfoBeans.clear();
					}
					buttonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg2));
					loadNewsData();
				}
				break;

			default:
				break;
		}

	}

	/**
	 * 清空所有的记录
	 *
	 * @param type 0为动态信息记录,1为商品记录
	 */
	private void clearAllRecode(int type) {
		// The DAO is created here only if it is still null, since its field is otherwise set only
		// by that tab's load method.
		if (type == 0) {
			actionInfoBeans.clear();
			if (scanActionInfoDaoImpl == null) {
				scanActionInfoDaoImpl = new ScanActionInfoDaoImpl(this);
			}
			scanActionInfoDaoImpl.delete();
		} else if (type == 1) {
			productBeans.clear();
			if (scanProductDaoImpl == null) {
				scanProductDaoImpl = new ScanProductDaoImpl(this);
			}
			scanProductDaoImpl.delete();
		}
		// The no-data message follows the tab on screen, e.g. focusType 1 shows the
		// scan_info_nodata text.
		int content;
		if (focusType == 0) {
			content = R.string.scan_product_nodata;
		} else {
			content = R.string.scan_info_nodata;
		}
		ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this, getResources().getString(content));
		recordListView.setAdapter(listNoDataAdapter);

	}

	/**
	 * 重写物理按键返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
				ScanRecordActivity.this.setResult(-1, null);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		// Back is handled here by finishing with the same result and animation as the return
		// button.
		return false;
	}

}
