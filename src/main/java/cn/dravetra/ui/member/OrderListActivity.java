package cn.dravetra.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.protocol.requestBean.ReqOrderListBean;
import cn.dravetra.protocol.responseBean.RspOrderListBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.OrderListServiceImpl;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表：按版本号同步订单到本地，再从本地分页显示
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private XListView lvOrder;          // 订单列表
	private List<OrderBean> orderList;
	private OrderAdapter adapter;
	private OrderListServiceImpl ols;
	private NetDataLoader net;
	private String telephone;           // 卖家电话，订单详情里联系卖家用

	// 上拉加载更多监听
	XListView.IXListViewListener ln = new XListView.IXListViewListener() {

		public void onRefresh() {
		}

		public void onLoadMore() {
			loadMore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_list);

		initView();
		setOrderListView();
	}

	private void initView() {
		net = new NetDataLoader();
		ols = new OrderListServiceImpl(this);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		((TextView) findViewById(R.id.member_list_title)).setText("我的订单");
		lvOrder = (XListView) findViewById(R.id.member_list_view);
		lvOrder.setIXListViewListener(ln);
		lvOrder.setPullRefreshEnable(false);
		lvOrder.setOnItemClickListener(this);
	}

	/**
	 * 同步订单后显示最新的订单
	 */
	private void setOrderListView() {
		AppUtil.addLoading(this);
		ReqOrderListBean request = new ReqOrderListBean();
		String keyvalue = Encry.md5s(getString(R.string.siteId) + getString(R.string.SECKEY)); // 获取加密密钥
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setCondition(0); // 全部订单
		ols.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(OrderListActivity.this);
				RspOrderListBean response = ols.getResponse();
				if (response != null) {
					telephone = response.getTelephone();
				}
				orderList = ols.getOrderList(0, 0); // 本地最新的20条
				if (orderList != null) {
					adapter = new OrderAdapter(OrderListActivity.this, orderList);
					lvOrder.setAdapter(adapter);
					if (orderList.size() >= 20) // 满一页时可加载更多
						lvOrder.setPullLoadEnable(true);
				} else {
					lvOrder.setAdapter(new ListNoDataAdapter(OrderListActivity.this, "您还没有订单！"));
				}
			}
		};
		net.loadData(ols, callback, 0);
	}

	/**
	 * 加载更多：本地比最后一条更早的订单
	 */
	private void loadMore() {
		List<OrderBean> list = ols.getOrderList(1, orderList.get(orderList.size() - 1).getCreateTime());
		if (list != null) {
			orderList.addAll(list);
			adapter.refresh();
		} else {
			lvOrder.setPullLoadEnable(false); // 没有更多时不启用
		}
		lvOrder.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 由于列表有Header，减1才是真正的position
		if (orderList != null && position > 0 && position - 1 < orderList.size()) {
			OrderBean order = orderList.get(position - 1);
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("order", order);
			intent.putExtra("goods", (Serializable) ols.getOrderGoods(order.getId()));
			intent.putExtra("telephone", telephone);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) { // 订单已取消、确认收货、支付或评价，重新同步
			setOrderListView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		}
	}

}
