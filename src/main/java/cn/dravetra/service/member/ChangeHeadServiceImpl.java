/*
 * Uploads a new member head image: updateData sends the request together with its data payload to
 * the upload endpoint and keeps the protocol's response.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqChangeHeadBean;
import cn.dravetra.protocol.responseBean.RspChangeHeadBean;
import cn.dravetra.protocol.service.ChangeHeadProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class ChangeHeadServiceImpl extends BaseService {

	private ReqChangeHeadBean request;
	private RspChangeHeadBean response;
	
	public ChangeHeadServiceImpl(Context context) {
		super(context);
	}

	public ReqChangeHeadBean getRequest() {
		return request;
	}

	public void setRequest(ReqChangeHeadBean request) {
		this.request = request;
	}

	public RspChangeHeadBean getResponse() {
		return response;
	}

	public void setResponse(RspChangeHeadBean response) {
		this.response = response;
	}

	
	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_MEMBER_UPLOAD);
		// request.getData() is called here, so updateData throws NullPointerException if no
		// request was set; the data goes as a separate argument next to the request.
		response = ChangeHeadProtocolImpl.dataProcess(request, url , request.getData());
	}

	@Override
	public void getMoreData() {
		
	}

}
