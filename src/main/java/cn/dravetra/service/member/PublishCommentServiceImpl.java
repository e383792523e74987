/*
 * Publishes a comment: updateData posts the set request to the publish-comment endpoint and keeps
 * the parsed reply for getResponse. Nothing is written locally and getMoreData is empty.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqPublishCommentBean;
import cn.dravetra.protocol.responseBean.RspPublishCommentBean;
import cn.dravetra.protocol.service.PublishCommentProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class PublishCommentServiceImpl extends BaseService {

	private ReqPublishCommentBean request;
	private RspPublishCommentBean response;
	
	public PublishCommentServiceImpl(Context context) {
		super(context);
	}

	public ReqPublishCommentBean getRequest() {
		return request;
	}

	public void setRequest(ReqPublishCommentBean request) {
		this.request = request;
	}

	public RspPublishCommentBean getResponse() {
		return response;
	}

	public void setResponse(RspPublishCommentBean response) {
		this.response = response;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// The URL joins the access link and endpoint strings; context is inherited from
		// BaseService. If dataProcess throws, the earlier response is left in place.
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_PUBLISH_COMMENT);
		response = PublishCommentProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

}
