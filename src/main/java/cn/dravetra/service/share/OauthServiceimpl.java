/*
 * Wraps the local store of account records kept per user type and makes no network calls;
 * updateData and getMoreData do nothing. Each lookup catches any exception, prints it and returns
 * a fallback value instead of throwing.
 */
package cn.dravetra.service.share;

import android.content.Context;

import cn.dravetra.dataaccess.bean.WeiBoBean;
import cn.dravetra.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.dravetra.protocol.requestBean.ReqBodyOauthBean;
import cn.dravetra.service.BaseService;

import java.util.ArrayList;
import java.util.List;

public class OauthServiceimpl extends BaseService {
	private ReqBodyOauthBean reqBodyOauthBean; // 请求消息实体
	private WeiBoDaoimpl userDaoimpl; // 用户对象

	public OauthServiceimpl(Context context) {
		super(context);
		userDaoimpl = new WeiBoDaoimpl(context);
		reqBodyOauthBean = new ReqBodyOauthBean();
	}

	public ReqBodyOauthBean getReqBodyOauthBean() {
		return reqBodyOauthBean;
	}

	/**
	 * Returns what delete returns, or 0 if delete throws.
	 */
	public int logout(int userType) {
		int bRet = 0;
		try {
			bRet = userDaoimpl.delete(userType);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bRet;
	}

	public List<WeiBoBean> getUserList() {
		// Starts as an empty list, so a failing query yields an empty list rather than null.
		List<WeiBoBean> dbList = new ArrayList<WeiBoBean>();
		try {
			dbList = userDaoimpl.query();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return dbList;
	}

	public WeiBoBean getUserInfo(int userType) {
		// Left null if the lookup throws.
		WeiBoBean userBean = null;
		try {
			userBean = userDaoimpl.getUserInfo(userType);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return userBean;
	}

	@Override
	public void updateData() {
	}

	@Override
	public void getMoreData() {
	}
}
