/*
 * Sends a Weibo account binding to the server and reads back the binding result. dataProcess only
 * forwards to dataProcess_2, which copies the request bean's fields into a JSON object,
 * Base64-encodes its text, URL-encodes that and appends it to server_url. It then fetches the
 * reply through ProtocolBase.getDataByReqServer and copies the reply's ret, uid and used integers
 * into a new RspBodyOauthBean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;
import cn.dravetra.protocol.requestBean.ReqBodyOauthBean;
import cn.dravetra.protocol.responseBean.RspBodyOauthBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微博的协议处理类
 * 
 */
public class OauthProtocolImpl extends ProtocolBase {

	/**
	 * 绑定微博请求处理
	 * 
	 * @param reqBodyBaseBean
	 * @throws JSONException
	 * @throws IOException
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String server_url)
			throws IOException, JSONException {
		return dataProcess_2(reqBodyBaseBean, server_url);
	}

	/**
	 * 绑定微博请求处理
	 * 
	 * @param reqBodyBaseBean
	 * @throws JSONException
	 * @throws IOException
	 */
	public static RspBodyOauthBean dataProcess_2(ReqBodyBaseBean reqBodyBaseBean, String server_url)
			throws IOException, JSONException {

		// The caller must pass a ReqBodyOauthBean; any other subtype fails here with
		// ClassCastException before a request is built.
		ReqBodyOauthBean reqBodyOauthBean = (ReqBodyOauthBean) reqBodyBaseBean;

		// putOpt skips a key whose value is null, so unset bean fields are left out of the request
		// JSON rather than sent as null.
		JSONObject reqJsonObject = new JSONObject();
		// 站点_id
		reqJsonObject.putOpt("site_id", reqBodyOauthBean.getSite_id());
		// 类型
		reqJsonObject.putOpt("weibo_type", reqBodyOauthBean.getWeibo_type());
		// 登录名
		reqJsonObject.putOpt("weibo_user_name", reqBodyOauthBean
				.getWeibo_user_name());
		// 头像url
		reqJsonObject.putOpt("profile_image", reqBodyOauthBean.getProfile_image());
		// 微博用户ID
		reqJsonObject.putOpt("weibo_user_id", reqBodyOauthBean.getWeibo_user_id());
		// 令牌
		reqJsonObject.putOpt("oauth_token", reqBodyOauthBean.getOauth_token());
		// 令牌秘密
		reqJsonObject.putOpt("oauth_token_secret", reqBodyOauthBean
				.getOauth_token_secret());
		// 令牌有效期
		reqJsonObject.putOpt("expires-in", reqBodyOauthBean.getExpires_in());
		// MAC地址
		reqJsonObject.putOpt("mac_addr", reqBodyOauthBean.getMac_addr());

		String reqData = reqJsonObject.toString();
		// 请求数据base64编码后拼接到地址
		String request_url = server_url
				+ URLEncoder.encode(StringUtils.encodeBase64(reqData.getBytes()),
						"utf-8");
		// 获取返回数据
		String rspData = getDataByReqServer(request_url);

		// 保存返回数据
		RspBodyOauthBean rspBodyOauthBean = new RspBodyOauthBean();
		// A reply that is not JSON object text throws JSONException to the caller; the optInt
		// calls below yield 0 for any missing or non-numeric field, so an absent uid cannot be
		// told apart from a uid of 0.
		JSONObject rspJsonObject = new JSONObject(rspData);

		// 服务器继续处理标志
		rspBodyOauthBean.setRet(rspJsonObject.optInt("ret"));
		// 绑定用户ID
		rspBodyOauthBean.setUid(rspJsonObject.optInt("uid"));
		// 绑定方式
		rspBodyOauthBean.setUsed(rspJsonObject.optInt("used"));

		return rspBodyOauthBean;
	}

}
