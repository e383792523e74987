/*
 * Fetches the member's comment list: updateData posts the set request to the member comment list
 * endpoint and stores the parsed reply for getResponse. There is no local caching and no version
 * check, and getMoreData is empty, so a refresh comes from changing the request and calling
 * updateData again.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqMemberCommentListBean;
import cn.dravetra.protocol.responseBean.RspMemberCommentListBean;
import cn.dravetra.protocol.service.MemberCommentListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class MemberCommentListServiceImpl extends BaseService {

	private ReqMemberCommentListBean request;
	private RspMemberCommentListBean response;
	
	public MemberCommentListServiceImpl(Context context) {
		super(context);
	}

	public ReqMemberCommentListBean getRequest() {
		return request;
	}

	public void setRequest(ReqMemberCommentListBean request) {
		this.request = request;
	}

	public RspMemberCommentListBean getResponse() {
		return response;
	}

	public void setResponse(RspMemberCommentListBean response) {
		this.response = response;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// The request must be set before this call; response is replaced with whatever the
		// protocol returns.
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_MEMBER_COMMENT_LIST);
		response = MemberCommentListProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

}
