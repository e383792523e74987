/*
 * Fetches the comments for one item, chosen by site, id, type and a created value. It builds a
 * RspCommentListBean of comments plus the ids of deleted comments. Each comment gets a local
 * avatar file path under Constants.SDCARD_PATH and the app's folder name. Only the path is set;
 * nothing is downloaded or written here.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.CommentBean;
import cn.dravetra.protocol.requestBean.ReqCommentListBean;
import cn.dravetra.protocol.responseBean.RspCommentListBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页购物，周边购物，留言评论列表接口
 * 
 * @ClassName: CommentListProtocolImpl
 */

public class CommentListProtocolImpl extends ProtocolBase {

	public static RspCommentListBean dataProcess(
			ReqCommentListBean reqCommentListBean, String url)
			throws IOException, JSONException {
		// 构造请求协议
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqCommentListBean.getKeyvalue());
		reqJsonObject.putOpt("site_id", reqCommentListBean.getSite_id());
		reqJsonObject.putOpt("id", reqCommentListBean.getInfo_id());
		reqJsonObject.putOpt("type", reqCommentListBean.getType());
		reqJsonObject.putOpt("created", reqCommentListBean.getCreated());
		String dataStr = reqJsonObject.toString();
		// 发送数据,获取返回值
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"));
		// Constants.context must already be set, because the folder name is read from string
		// resources. The path is built even when no comments come back.
		String pathStr = Constants.SDCARD_PATH
				+ "/"
				+ Constants.context.getResources().getString(R.string.appName)
				+ Constants.context.getResources().getString(
						R.string.PATH_SHOP_INDEX);
		// 构造返回值对象
		JSONObject rspJsonObject = new JSONObject(rspData);
		RspCommentListBean rspCommentListBean = new RspCommentListBean();
		JSONArray commentsArray = rspJsonObject.optJSONArray("comments");
		JSONArray dels = rspJsonObject.optJSONArray("dels");
		if (commentsArray != null && commentsArray.length() > 0) {
			for (int i = 0; i < commentsArray.length(); i++) {
				CommentBean commentBean = new CommentBean();
				commentBean.setCreated(commentsArray.getJSONObject(i)
						.optInt("created"));
				commentBean.setContent(commentsArray.getJSONObject(i)
						.optString("content"));
				commentBean.setUsername(commentsArray.getJSONObject(i)
						.optString("username"));
				commentBean.setHeadImgUrl(commentsArray.getJSONObject(i)
						.optString("headImg"));

				// The timestamp and loop index keep names distinct within one call, e.g. at 123456
				// ms the third comment gets comment__picThumb_123456_2.png.
				String fileName = 	"comment__picThumb_" + System.currentTimeMillis() + "_" + i + ".png";
				commentBean.setHeadImgPath(pathStr+fileName);

				rspCommentListBean.getComments().add(commentBean);
			}
		}
		if (dels != null && dels.length() > 0) {
			int[] del = new int[dels.length()];
			for (int i = 0; i < dels.length(); i++) {
				// optInt turns an entry without an id into 0 instead of failing, unlike the branch
				// parser's getInt. An entry that is not an object still throws from getJSONObject.
				del[i] = dels.getJSONObject(i).optInt("id");
			}
			rspCommentListBean.setDels(del);
		}
		return rspCommentListBean;
	}
}
