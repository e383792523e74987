/*
 * Sends a coupon request to the get-coupons interface and holds the reply. The caller supplies the
 * whole request through setRequest before updateData. This class adds nothing to the request; it
 * only joins the URL from the accessLink and INTERFACE_GET_COUPONS resources, using the context
 * inherited from BaseService.
 */
package cn.dravetra.service.share;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqGetCouponsBean;
import cn.dravetra.protocol.responseBean.RspGetCouponsBean;
import cn.dravetra.protocol.service.GetCouponsProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class GetCouponsServiceImpl extends BaseService {
	private ReqGetCouponsBean  request; // 请求类
	private RspGetCouponsBean response;   // 返回类

	public GetCouponsServiceImpl(Context context) {
		super(context);
	}

	
	public ReqGetCouponsBean getRequest() {
		return request;
	}

	public void setRequest(ReqGetCouponsBean request) {
		this.request = request;
	}

	public RspGetCouponsBean getResponse() {
		return response;
	}

	public void setResponse(RspGetCouponsBean response) {
		this.response = response;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url =context.getString(R.string.accessLink)+ context.getString(R.string.INTERFACE_GET_COUPONS);
		
		// The request is passed as it was last set, and it stays null if setRequest was never
		// called.
		response = GetCouponsProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
	}
}
