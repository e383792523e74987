/*
 * Registers a member with the server and manages locally stored weibo account records. updateData
 * posts the set request to the register endpoint and keeps the reply. insertWeibo and deleteWeibo
 * go straight to the DAO without any network call.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.WeiBoBean;
import cn.dravetra.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.dravetra.protocol.requestBean.ReqMemberRegisterBean;
import cn.dravetra.protocol.responseBean.RspMemberRegisterBean;
import cn.dravetra.protocol.service.MemberRegisterProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class MemberRegisterServiceImpl extends BaseService {

	private ReqMemberRegisterBean request;
	private RspMemberRegisterBean response;
	private WeiBoDaoimpl weiboDao;

	public MemberRegisterServiceImpl(Context context) {
		super(context);
		weiboDao = new WeiBoDaoimpl(context);
	}

	public ReqMemberRegisterBean getRequest() {
		return request;
	}

	public void setRequest(ReqMemberRegisterBean request) {
		this.request = request;
	}

	public RspMemberRegisterBean getResponse() {
		return response;
	}

	
	/**
	 * Same effect as setRequest; either can supply the registration request.
	 */
	public void setReqMemberRegBean(ReqMemberRegisterBean reqMemberRegisterBean) {
		this.request = reqMemberRegisterBean;
	}

	public void setResponse(RspMemberRegisterBean response) {
		this.response = response;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_REGISTER);
		// Uses the context inherited from BaseService; the request must be set beforehand by
		// either setter.
		response = MemberRegisterProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

	

	/**
	 * 添加用户登陆的微博帐号信息
	 * 
	 * @param weibo
	 */
	public void insertWeibo(WeiBoBean weibo) {
		weiboDao.insert(weibo);
	}

	/**
	 * 删除用户微博登陆帐号数据
	 */
	public void deleteWeibo(int weiboType) {
		// Deletion is keyed by weibo type, not by a record id.
		weiboDao.delete(weiboType);
	}

}
