/*
 * Posts the set request to the love-list endpoint and keeps the parsed reply for the caller;
 * nothing is stored locally and getMoreData does nothing.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqLoveListBean;
import cn.dravetra.protocol.responseBean.RspLoveListBean;
import cn.dravetra.protocol.service.LoveListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class LoveListServiceImpl extends BaseService {

	private ReqLoveListBean request;
	private RspLoveListBean response;
	
	public LoveListServiceImpl(Context context) {
		super(context);
	}
	
	public ReqLoveListBean getRequest() {
		return request;
	}

	public void setRequest(ReqLoveListBean request) {
		this.request = request;
	}

	public RspLoveListBean getResponse() {
		return response;
	}

	public void setResponse(RspLoveListBean response) {
		this.response = response;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		// The URL is the access link string followed by the endpoint path; context is inherited
		// from BaseService because this class declares none. The request must be set first, and
		// response is overwritten with whatever dataProcess returns.
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_LOVE_LIST);
		response = LoveListProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

}
