/*
 * Shows a pull-to-refresh, load-more list of recommended apps with a top ad image, fetched by a
 * service object that a network loader runs. onCreate builds the list and asks for the first load.
 * The pull-down and load-more callbacks set paging parameters on the shared service and call
 * loadData with a mode code. loadData's callback stores the service's results in the activity's
 * fields and swaps the list adapter. The service is created once and reused, so parameters set
 * before a load carry into that fetch, and the list shows a no-data adapter when the result is
 * empty.
 */
package cn.dravetra.ui.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.RecomSoftBean;
import cn.dravetra.dataaccess.bean.RecomSoftTopAdBean;
import cn.dravetra.dataaccess.daoimpl.AdScanDaoImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.more.RecomSoftServiceImpl;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.util.Date;
import java.util.List;

/**
 * 应用推荐模块
 *
 */
public class RecomSoftActicity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	/** 推荐列表  ***/
	private XListView reconListView;
	/** 应用推荐数据  ***/
	private List<RecomSoftBean> recomSoftBeans;
	/** 无数据适配器 ***/
	private  ListNoDataAdapter listNoDataAdapter;
	/** 应用推荐 适配器  ***/
	private  RecomSoftListAdapter recomSoftListAdapter;
	/** 应用推荐数据加载  **/
	private RecomSoftServiceImpl recomSoftServiceImpl;
	
	/** 专区顶部图片信息  **/
	private RecomSoftTopAdBean recomSoftTopAdBean;
	
	/**
	 * A new loader is assigned on every loadData call.
	 */
	private NetDataLoader netDataLoader;
	
	
	private View footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, since they cannot be changed
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.recom_soft);
		initView();
		// This first load creates the shared service that onRefresh and onLoadMore later
		// configure, so those callbacks depend on it having run.
		loadData(0);
	}

/**
* 监听 查看更多
*/
AdapterView.OnItemClickListener itemClickLenter=new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only a tap on the footer view is handled, and taps on other rows do nothing.
		if(arg1.equals(footerView))
		{
		
			if(recomSoftBeans.size()>0&&recomSoftBeans!=null)
			{
				RecomSoftBean recomSoftBean=recomSoftBeans.get(recomSoftBeans.size()-1);
				@SuppressWarnings("unused")
				String url=recomSoftBean.getUrl();
			}
		}
	}
};
	
	private void initView() {
		reconListView=(XListView)this.findViewById(R.id.recom_soft_listView);
		reconListView.setOnItemClickListener(itemClickLenter);
		this.findViewById(R.id.top_return_Button).setOnClickListener(this);
		reconListView.setDividerHeight(0);
		reconListView.setCacheColorHint(0);
		reconListView.setIXListViewListener(this);
		reconListView.setPullRefreshEnable(true);
		reconListView.setPullLoadEnable(true);
	}


	/**
	 * 加载应用推荐数据
	 * 0：首次加载，1：加载更多，2：下拉刷新
	 */
	public void loadData(final int type){
		netDataLoader=new NetDataLoader();
		AppUtil.addLoading(this);
		// The service is created lazily and kept, so paging parameters set just before this call
		// survive into the request.
		if(recomSoftServiceImpl==null){
			recomSoftServiceImpl=new RecomSoftServiceImpl(this);
		}
		DataCallback dataCallback=new DataCallback(){
			public void dataLoaded(BaseService service) {
				try {
					RecomSoftServiceImpl recomSoftServiceImpl=(RecomSoftServiceImpl)service;
					// Mode 0 takes both the list and the top ad. Mode 1 keeps the earlier top ad
					// and ends the load-more spinner. Mode 2 refreshes the ad but rebuilds the
					// list only when the service reports new data.
					switch (type) {
					case 0:
						recomSoftBeans=recomSoftServiceImpl.getResult();
						recomSoftTopAdBean = recomSoftServiceImpl.getRecomSoftTopAdBean();
						setData(recomSoftBeans,recomSoftTopAdBean);
						break;
					case 1:
						recomSoftBeans=recomSoftServiceImpl.getResult();
						setData(recomSoftBeans,recomSoftTopAdBean);
						reconListView.stopLoadMore();
						break;
					case 2:
						recomSoftTopAdBean = recomSoftServiceImpl.getRecomSoftTopAdBean();
						recomSoftBeans=recomSoftServiceImpl.getResult();
						if(recomSoftServiceImpl.isNew()) {
							setData(recomSoftBeans,recomSoftTopAdBean);
						
						}
						reconListView.stopRefresh();
						break;
					default:
						break;
					}
					
					AppUtil.removeLoading(RecomSoftActicity.this);
					
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
				// This sits outside the try, so the header's last-refresh time updates on every
				// callback, even when handling above throws.
				setFreshTime();
			}
		};
		// A refresh is sent to the loader as mode 0, the same code as a first load, and only this
		// callback's captured type tells the two apart.
		if(type == 2) {
			netDataLoader.loadData(recomSoftServiceImpl,dataCallback, 0);
		} else {
			netDataLoader.loadData(recomSoftServiceImpl,dataCallback, type);
		}
		
	}
	

	/***
	 * 首次加载数据 
	 */
	private void setData(List<RecomSoftBean> recomSoftBeans,RecomSoftTopAdBean recomSoftTopAdBean) {
		// Each call builds a fresh adapter from the whole list rather than appending, so a
		// load-more replaces the shown rows with whatever the service returned.
		if(recomSoftBeans!=null&&recomSoftBeans.size()>0){
			recomSoftListAdapter=new RecomSoftListAdapter(this, recomSoftBeans,recomSoftTopAdBean);
			reconListView.setAdapter(recomSoftListAdapter);	
		}else{
			listNoDataAdapter=new ListNoDataAdapter(this, getResources().getString(R.string.recom_soft_no_data));
			reconListView.setAdapter(listNoDataAdapter);
		}
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RecomSoftActicity.this.setResult(Activity.RESULT_OK, null);
			RecomSoftActicity.this.finish();
			RecomSoftActicity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.top_return_Button:
			RecomSoftActicity.this.finish();
			RecomSoftActicity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
		case R.id.ad_top_image:
			AdScanDaoImpl adScanDaoImpl=new AdScanDaoImpl(this);
			// The first click inserts the ad id with the current time in seconds. Later clicks
			// pass info[0] and info[1] plus one to update.
			int[] info= adScanDaoImpl.queryOne(recomSoftTopAdBean.getId());
			if(info==null){
				adScanDaoImpl.insert(recomSoftTopAdBean.getId(),(int)(System.currentTimeMillis()/1000));
			}else{
				adScanDaoImpl.update(info[0], info[1]+1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Both paging parameters are reset to zero before reloading in mode 2.
		recomSoftServiceImpl.setParameter(0, 0);
		loadData(2);
	}

	@Override
	public void onLoadMore() {
		// The last item's sort order is passed with -1 for the next page. With one or no items,
		// the previous request's parameters stay unchanged.
		if(recomSoftBeans!=null&&recomSoftBeans.size()>1){
			recomSoftServiceImpl.setParameter(recomSoftBeans.get(recomSoftBeans.size()-1).getSortOrder(), -1);
		}
		loadData(1);
	}
	
	private void setFreshTime(){
		// The header text is the last-time label followed by the current time in the default
		// locale's format.
		reconListView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time)+new Date().toLocaleString());
	}
}
