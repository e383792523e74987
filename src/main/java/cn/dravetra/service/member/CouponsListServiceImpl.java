/*
 * Requests the member's coupon list from the server through updateData and keeps the parsed
 * response for the caller.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqBodyCouponsListBean;
import cn.dravetra.protocol.responseBean.RspBodyCouponsListBean;
import cn.dravetra.protocol.service.CouponsListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class CouponsListServiceImpl extends BaseService {

	/**
	 * Public fields with no accessors; callers assign request before updateData and read response
	 * after it.
	 */
	public ReqBodyCouponsListBean request;
	public RspBodyCouponsListBean response;
	
	public CouponsListServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_COUPONS_LIST);
		response = CouponsListProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
		
	}

}
