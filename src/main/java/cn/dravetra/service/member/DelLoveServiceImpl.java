/*
 * Sends a delete-favourite request to the server through updateData and keeps the response; no
 * local data is touched.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqDelLoveBean;
import cn.dravetra.protocol.responseBean.RspDelLoveBean;
import cn.dravetra.protocol.service.DelLoveProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class DelLoveServiceImpl extends BaseService{

	private ReqDelLoveBean request;
	private RspDelLoveBean response;
	
	public DelLoveServiceImpl(Context context) {
		super(context);
	}

	public ReqDelLoveBean getRequest() {
		return request;
	}

	public void setRequest(ReqDelLoveBean request) {
		this.request = request;
	}

	public RspDelLoveBean getResponse() {
		return response;
	}

	public void setResponse(RspDelLoveBean response) {
		this.response = response;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// Endpoint is the accessLink base plus the delete-favourite path; setRequest must be
		// called first.
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_DEL_LOVE);
		response = DelLoveProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
		
	}

}
