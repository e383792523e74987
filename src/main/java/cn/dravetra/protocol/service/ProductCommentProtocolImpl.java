/*
 * Fetches one page of comments for a product and builds a CommentListBean for each comment. The
 * request JSON, including the created paging timestamp, is Base64-encoded, URL-encoded and
 * appended to server_url. The reply's comments array fills the list of the response bean created
 * at the start. Comments with an avatar URL get a local path under the app's comment folder, named
 * from the user name.
 */
package cn.dravetra.protocol.service;

import android.util.Log;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductCommentBean;
import cn.dravetra.protocol.responseBean.RspBodyProductCommentBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCommentProtocolImpl extends ProtocolBase{
	public static RspBodyProductCommentBean dataProcess(
			ReqBodyProductCommentBean reqBodyProductCommentBean, String server_url) throws IOException,
			JSONException {
		RspBodyProductCommentBean rspBodyProductCommentBean = new RspBodyProductCommentBean();
		// 建立发送JSON对象
		JSONObject reqJsonObject = new JSONObject();
		//授权KEY
		reqJsonObject.putOpt("keyvalue", reqBodyProductCommentBean.getKeyValue());
		//站点ID
		reqJsonObject.putOpt("site_id", reqBodyProductCommentBean.getSiteId());
		//商品ID
		reqJsonObject.putOpt("id", reqBodyProductCommentBean.getProductId());
		//类型
		reqJsonObject.putOpt("type", reqBodyProductCommentBean.getType());
		//分页时间戳
		reqJsonObject.putOpt("created", reqBodyProductCommentBean.getCreated());
		
		String data = reqJsonObject.toString();
		String request_url = server_url + URLEncoder.encode(StringUtils.encodeBase64(data.getBytes()),"utf-8");
		Log.d("Protocol", "request_url:"+request_url);

		// 从服务器获取评论信息
		String rspData = ProtocolBase.getDataByReqServer(request_url);
		JSONObject rspJsonObject = new JSONObject(rspData);
		
		JSONArray infoArray = rspJsonObject.optJSONArray("comments");

		String mFileName = Constants.SDCARD_PATH
					+ "/"
					+ Constants.context.getResources().getString(
							R.string.appName)
					+ Constants.context.getResources().getString(
							R.string.PATH_MYCOMMENT);
		// Without a comments array, the bean is returned with no comments added, so this method
		// does not return null.
		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				CommentListBean commentListBean = new CommentListBean();

				commentListBean.setCreated(infoArray.getJSONObject(i).getInt(
						"created"));
				commentListBean.setContent(infoArray.getJSONObject(i)
						.getString("content"));
				commentListBean.setUserName(infoArray.getJSONObject(i)
						.getString("username"));
				commentListBean.setImgurl(infoArray.getJSONObject(i)
						.getString("headImg"));
				// User name a/b gives mycomment_a_b; comments by the same user name share one
				// path, and no file extension is added.
				String picturename = "mycomment" + "_"
						+ toFileNamePart(commentListBean.getUserName());
				//头像地址不为空时，获取图片保存路径
				if (commentListBean.getImgurl() != null && (!commentListBean.getImgurl().equals(""))) {
					commentListBean.setImgpath(mFileName + picturename);
				}
				rspBodyProductCommentBean.getCommentListBeans().add(commentListBean);
			}
			return rspBodyProductCommentBean;
		}
		return rspBodyProductCommentBean;
	}

	/**
	 * Replaces '/' and '\' with '_' so the user name stays within one path segment; a null name
	 * passes through and is concatenated as the text null.
	 */
	private static String toFileNamePart(String name) {
		if (name == null) {
			return null;
		}
		return name.replace('/', '_').replace('\\', '_');
	}
}
