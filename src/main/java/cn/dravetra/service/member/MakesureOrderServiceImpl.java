/*
 * Confirms an order with the server and edits a locally stored order. updateData posts the set
 * request to the order-confirm endpoint and keeps the reply. update writes an order row straight
 * through the order DAO without any network call. The two are independent, so a caller that wants
 * the local row to match the confirmed order must call update itself.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.dataaccess.daoimpl.OrderDaoImpl;
import cn.dravetra.protocol.requestBean.ReqMakesureOrderBean;
import cn.dravetra.protocol.responseBean.RspMakesureOrderBean;
import cn.dravetra.protocol.service.MakesureOrderProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class MakesureOrderServiceImpl extends BaseService {

	private ReqMakesureOrderBean request;
	private RspMakesureOrderBean response;
	private OrderDaoImpl orderDao;
	
	public MakesureOrderServiceImpl(Context context) {
		super(context);
		orderDao = new OrderDaoImpl(context);
	}

	public ReqMakesureOrderBean getRequest() {
		return request;
	}

	public void setRequest(ReqMakesureOrderBean request) {
		this.request = request;
	}

	public RspMakesureOrderBean getResponse() {
		return response;
	}

	public void setResponse(RspMakesureOrderBean response) {
		this.response = response;
	}
	
	/*
	 * 修改订单
	 */
	public int update(OrderBean o){
		// Returns the DAO's row count as is.
		int rowNum = orderDao.update(o);
		return rowNum;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_ORDER_MAKESURE);
		response = MakesureOrderProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

}
