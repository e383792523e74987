/*
 * Synchronises the member's orders and their products between the server and the local order
 * store, and reads or edits them locally. updateData sends the version stored under key 14, then
 * acts on the request's condition. A condition of 0 applies the reply only when its version is
 * newer and saves that version. A condition of 1 applies it whatever the version. Other values
 * keep the reply without touching storage. Applying means deleting local rows for each returned
 * order, inserting the returned orders and products, and clearing the saved bill number.
 * getMoreData asks with version -1 and stores nothing.
 */
package cn.dravetra.service.member;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.OrderDaoImpl;
import cn.dravetra.dataaccess.daoimpl.UserVersionDaoImpl;
import cn.dravetra.protocol.requestBean.ReqOrderListBean;
import cn.dravetra.protocol.responseBean.RspOrderListBean;
import cn.dravetra.protocol.service.OrderListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class OrderListServiceImpl extends BaseService {

	private ReqOrderListBean request;
	private RspOrderListBean response;
	/**
	 * Shared by the local query and update helpers and by the sync in updateData.
	 */
	private OrderDaoImpl orderDao;

	public OrderListServiceImpl(Context context) {
		super(context);
		orderDao = new OrderDaoImpl(context);
	}

	public ReqOrderListBean getRequest() {
		return request;
	}

	public void setRequest(ReqOrderListBean request) {
		this.request = request;
	}

	public RspOrderListBean getResponse() {
		return response;
	}

	public void setResponse(RspOrderListBean response) {
		this.response = response;
	}

	/*
	 * 查询订单商品
	 */
	public List<ProductBean> getOrderGoods(int orderId) {
		List<ProductBean> list = orderDao.queryPdt(orderId);
		return list;
	}

	/*
	 * 查询订单
	 */
	public List<OrderBean> getOrderList(int orderSt, int type) {
		List<OrderBean> list = orderDao.query(orderSt, type);
		return list;
	}

	/*
	 * 修改订单
	 */
	public int update(OrderBean o) {
		int rowNum = orderDao.update(o);
		return rowNum;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		UserVersionDaoImpl verDao = new UserVersionDaoImpl(context);
		int oldVer = verDao.query(Constants.USER_ID, 14);
		request.setVer(oldVer);
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_ORDER_LIST);
		response = OrderListProtocolImpl.dataProcess(request, url);
		if(response != null){
			// The condition comes from the caller's request; only 0 and 1 have cases.
			int type = request.getCondition();
			switch (type) {
			case 0:
				if (response != null) {
					int nowVer = response.getVer();
					if (nowVer > oldVer) {
						List<OrderBean> orderList = response.getOrderList();
						List<ProductBean> orderProductList = response.getOrderProductList();
						if (orderList != null) {
							// Example: orders 7 and 8 with products 100 and 101 remove the product
							// rows (7,100), (7,101), (8,100) and (8,101), so every returned
							// product is cleared under every returned order.
							for (int i = 0; i < orderList.size(); i++) {
								int oid = orderList.get(i).getId();
								orderDao.delete(oid);
								if (orderProductList != null) {
									for (ProductBean p : orderProductList) {
										orderDao.deletePdt(oid, p.getId());
									}
								}
							}
							// Products are inserted only inside this branch, so a reply with
							// products but no order list writes nothing.
							orderDao.insert(orderList);
							orderDao.insertPdt(orderProductList);
						}
						verDao.update(Constants.USER_ID, 14, nowVer);
						if (request.getBillno() != "") {
							// Mode 0x0000 is private; commit writes the removal synchronously
							// before updateData returns.
							SharedPreferences member = context.getSharedPreferences(Constants.MEMBER_KEY, 0x0000);
							member.edit().remove("billno").commit();
						}
					}
				}
				break;
		
				// Same writes as case 0 but with no version comparison and no version saved, so
				// the stored version under key 14 is left as it was.
				case 1:
					if (response != null) {
						List<OrderBean> orderList = response.getOrderList();
						List<ProductBean> orderProductList = response.getOrderProductList();
						if (orderList != null) {
							for (int i = 0; i < orderList.size(); i++) {
								int oid = orderList.get(i).getId();
								orderDao.delete(oid);
								if (orderProductList != null) {
									for (ProductBean p : orderProductList) {
										orderDao.deletePdt(oid, p.getId());
									}
								}
							}
							orderDao.insert(orderList);
							orderDao.insertPdt(orderProductList);
						}
						if (request.getBillno() != "") {
							SharedPreferences member = context.getSharedPreferences(Constants.MEMBER_KEY, 0x0000);
							member.edit().remove("billno").commit();
						}
					}
					break;
			}
		}
	}

	
	@Override
	public void getMoreData() throws IOException, JSONException {
		request.setVer(-1);
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_ORDER_LIST);
		response = OrderListProtocolImpl.dataProcess(request, url);
	}

}
