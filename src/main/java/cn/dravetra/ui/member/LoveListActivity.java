/*
 * Shows the signed-in user's liked goods in an XListView, loaded page by page from a service, and
 * lets the user open an item's detail screen or delete it with a long press. onCreate sets up the
 * views and requests the first page. Scrolling to the end calls setLoveListView(true), which pages
 * from the last item's loveCreated value and appends to loveList. loveList is the same object the
 * adapter holds, so changes followed by adapter.refresh appear on screen. The position field is
 * written in onCreateContextMenu and later read by deleteLove, so those calls must happen in that
 * order.
 */
package cn.dravetra.ui.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.requestBean.ReqDelLoveBean;
import cn.dravetra.protocol.requestBean.ReqLoveListBean;
import cn.dravetra.protocol.responseBean.RspDelLoveBean;
import cn.dravetra.protocol.responseBean.RspLoveListBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.DelLoveServiceImpl;
import cn.dravetra.service.member.LoveListServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.io.Serializable;
import java.util.List;

/**
 * 喜好列表
 * 
 */
public class LoveListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private XListView lvLove;      // 喜欢列表
	/**
	 * Stays null until the first page arrives; it is shared with the adapter and passed whole to
	 * the detail screen.
	 */
	private List<ProductBean> loveList; // 喜欢列表:当删除喜欢商品时需要
	private int lastPosition;    // 刷新完成后停留的位置
	/**
	 * Data index, already shifted past the list header; it is set on long press and used by
	 * deleteLove.
	 */
	private int position;        //获取长按的位置
	private GoodsLoveAdapter adapter;
	private NetDataLoader net;

	// 上拉、下拉监听
	XListView.IXListViewListener ln = new XListView.IXListViewListener() {

		// Pull-to-refresh is disabled in initView, so this stays empty.
		public void onRefresh() {
		}

		public void onLoadMore() {
			setLoveListView(true);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_goods_list);

		initView();
		// false asks for the first page, with created set to 0.
		setLoveListView(false);
	}

	private void initView(){
		net = new NetDataLoader();
		findViewById(R.id.member_love_back_btn).setOnClickListener(this);   //返回按钮
		lvLove = (XListView) findViewById(R.id.member_love_list);    //喜欢列表
		lvLove.setIXListViewListener(ln);               //设置监听
		lvLove.setPullRefreshEnable(false);     // 设置下拉刷新不可用
		lvLove.getRefreshableView().setOnCreateContextMenuListener(this);
		lvLove.setOnItemClickListener(this);
		// This loading indicator is removed in the page callback.
		AppUtil.addLoading(this);
	}
	
	/**
	 * 请求数据显示列表
	 */
	private void setLoveListView(boolean isShowMore){
		ReqLoveListBean request = new ReqLoveListBean();
		// The list and delete requests both send the same keyvalue, produced by Encry.md5s over
		// the siteId string followed by another string resource.
		String keyvalue =  Encry.md5s(getString(R.string.siteId)+getString(R.string.SECKEY)); //获取加密密钥
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		// Paging works through a created cursor. 0 asks for the first page; otherwise the last
		// loaded item's loveCreated asks for the items that follow it. This branch reads the last
		// element of loveList, and load-more is only enabled once the first page held more than 10
		// items.
		if(!isShowMore){
		    request.setCreated(0);
		}else{
			request.setCreated(loveList.get(loveList.size()-1).getLoveCreated());     //最后一条消息的发布时间
			// Remembered so the list can scroll back to the old last row after new items are
			// appended.
			lastPosition = lvLove.getCount()-1;                //停留在末尾
		}
		final LoveListServiceImpl ls= new LoveListServiceImpl(this);
		ls.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {
			
			@Override
			public void dataLoaded(BaseService baseService) {
				RspLoveListBean response = ls.getResponse();
				
				// On the first page, a null list shows the empty-state tip instead of an adapter.
				// Load-more is enabled only when more than 10 items arrive: 11 items turn it on,
				// while exactly 10 leave it off.
				if(!isShowMore){     //初始化
					if(response!=null){
						loveList = response.getLoveList();
						if(loveList!=null){
							adapter = new GoodsLoveAdapter(loveList,LoveListActivity.this);
							lvLove.setAdapter(adapter);   //设置Adapter
							if(loveList.size()>10)             //大于10条显示加载更多
								lvLove.setPullLoadEnable(true);
						}else{
							((TextView)findViewById(R.id.no_data_tip_textview)).setText("您还未添加喜欢的商品！");
							findViewById(R.id.no_data_tip).setVisibility(View.VISIBLE);
						}
					}
				}else{  //加载更多
					if(response!=null){
						// A null or empty page means nothing further remains, so load-more is
						// switched off. Whenever a response arrives, the footer's loading state is
						// stopped.
						if(response.getLoveList()!=null&&response.getLoveList().size()>0){
							loveList.addAll(response.getLoveList());
							lvLove.setSelection(lastPosition);    //设置停留的位置
							adapter.refresh();
						}else{
							lvLove.setPullLoadEnable(false); //没有更多时不启用
						}
						lvLove.stopLoadMore(); //停止加载更多功能
					}
				}
				// Runs after both the first page and load-more, including when response is null.
				AppUtil.removeLoading(LoveListActivity.this);
			}
		};
		net.loadData(ls, callback, 0);
	}
	
	/**
	 * 删除喜欢
	 */
	private void deleteLove(){
		// The liked item at the long-pressed index supplies the id sent as productId.
		int id = loveList.get(position).getId();
		ReqDelLoveBean request = new ReqDelLoveBean();
		String keyvalue = Encry.md5s(getString(R.string.siteId)+getString(R.string.SECKEY)); //获取加密密钥
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);	
		request.setProductId(id);
		// The callback removes this indicator first, whatever the outcome.
		AppUtil.addLoading(this);
		
		final DelLoveServiceImpl dls = new DelLoveServiceImpl(this);
		dls.setRequest(request);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			
			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(LoveListActivity.this);
				RspDelLoveBean response = dls.getResponse();
				
				// Only ret 1 counts as success. The item then leaves the shared list, and the ids
				// of the remaining items, joined by commas, are saved as likes_id in the member
				// preferences. For example, ids 3, 8 and 12 with 8 deleted give "3,12"; an emptied
				// list stores an empty string.
				if(response!=null&&response.getRet()==1){  //删除成功
					loveList.remove(position);
					adapter.refresh();
					/*更新喜欢集合字符串*/
					String idStr = "";                         
					for (ProductBean lp: loveList) {
						idStr+=(idStr.equals("")?"":",")+lp.getId();
					} 
					SharedPreferences member = getSharedPreferences(Constants.MEMBER_KEY, MODE_PRIVATE);
					member.edit().putString("likes_id", idStr).commit();
					
					Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "失败了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(dls, dataCallback, 0);
	}

	// 长按事件响应
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;  
		// The menu is offered only when this index falls within loveList, and deleteLove later
		// uses the stored value.
		position = info.position-1;               //由于列表有Header，减1才是真正的position
		if(position<=loveList.size()-1){  
			menu.setHeaderTitle("操作");
			menu.add(Menu.FIRST,Menu.FIRST, 1, "删除");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu.FIRST is the id given to the delete item in onCreateContextMenu.
		switch (item.getItemId()){
			case Menu.FIRST:
				deleteLove();
				break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.member_love_back_btn:   //返回
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Uses the same header offset as the long press. The whole list and the tapped index go to
		// the detail screen, and the cast needs the list's runtime type to be Serializable.
		if(position-1<=loveList.size()-1){
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			intent.putExtra("productList",(Serializable) loveList);
			intent.putExtra("currentItem", position-1);    
			startActivity(intent);
		}
	}

}
