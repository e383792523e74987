/*
 * Logs a member in by posting the set login request to the login endpoint and keeping the parsed
 * reply; it stores nothing locally. Callers set the request, call updateData, then read
 * getResponse; getMoreData does nothing.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqMemberLoginBean;
import cn.dravetra.protocol.responseBean.RspMemberLoginBean;
import cn.dravetra.protocol.service.MemberLoginProtocolImp;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class MemberLoginServiceImp extends BaseService {

	private ReqMemberLoginBean request;
	private RspMemberLoginBean response;

	public MemberLoginServiceImp(Context context) {
		super(context);
	}

	public ReqMemberLoginBean getRequest() {
		return request;
	}

	public void setRequest(ReqMemberLoginBean request) {
		this.request = request;
	}

	public RspMemberLoginBean getResponse() {
		return response;
	}

	public void setResponse(RspMemberLoginBean response) {
		this.response = response;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_LOGIN);
		// If dataProcess throws, the assignment is skipped and the previous response stays in
		// place, so check for the exception rather than reading getResponse.
		response = MemberLoginProtocolImp.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

}
