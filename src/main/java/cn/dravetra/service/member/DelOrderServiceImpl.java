/*
 * Cancels an order on the server through updateData and offers a local order update. The caller
 * sets the request, calls updateData, reads the response, and can use update to change the local
 * order row.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.dataaccess.daoimpl.OrderDaoImpl;
import cn.dravetra.protocol.requestBean.ReqDelOrderBean;
import cn.dravetra.protocol.responseBean.RspDelOrderBean;
import cn.dravetra.protocol.service.DelOrderProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class DelOrderServiceImpl extends BaseService {

	private ReqDelOrderBean request;
	private RspDelOrderBean response;
	private OrderDaoImpl orderDao;
	
	public DelOrderServiceImpl(Context context) {
		super(context);
		orderDao = new OrderDaoImpl(context);
	}

	public ReqDelOrderBean getRequest() {
		return request;
	}

	public void setRequest(ReqDelOrderBean request) {
		this.request = request;
	}

	public RspDelOrderBean getResponse() {
		return response;
	}

	public void setResponse(RspDelOrderBean response) {
		this.response = response;
	}

	/**
	 * Returns the number of local order rows the DAO reports as changed.
	 */
	public int update(OrderBean order){
		int rowNum = orderDao.update(order);
		return rowNum;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		// Uses the INTERFACE_ORDER_CANCEL path, so the request is sent to the order-cancel
		// endpoint.
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_ORDER_CANCEL);
		response = DelOrderProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
		
	}

}
