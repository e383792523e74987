/*
 * Requests branch data for a site and a version and maps the JSON reply into a RspBodyBranchBean
 * holding the server's version, the branches to store and the ids to delete. The request is sent
 * as Base64 text, URL-encoded and appended to the url, the same way as the other protocol calls.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.Branch;
import cn.dravetra.protocol.requestBean.ReqBodyServiceBean;
import cn.dravetra.protocol.responseBean.RspBodyBranchBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchProtocolImpl extends ProtocolBase
{
    
    public static RspBodyBranchBean dataProcess(ReqBodyServiceBean reqBodyServiceBean,String url) throws IOException, JSONException
    {
    	//构造请求协议
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", reqBodyServiceBean.getKeyValue());
		reqJsonObject.put("ver", reqBodyServiceBean.getVer());
		reqJsonObject.put("site_id", reqBodyServiceBean.getSiteId());
		String dataStr = reqJsonObject.toString();
    	//发送数据,获取返回值
    	String rspData = getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"));
    	//构造返回值对象
    	RspBodyBranchBean rspBodyBranchBean = new RspBodyBranchBean();
    	JSONObject rspJsonObject = new JSONObject(rspData);
    	rspBodyBranchBean.setVer(rspJsonObject.optInt("ver"));

    	
    	// A missing branchs array leaves the list empty; fields missing from an entry become 0 or
    	// empty text through optInt and optString.
    	JSONArray branchArray = rspJsonObject.optJSONArray("branchs");
    	if (branchArray!= null){
    		for (int i = 0; i < branchArray.length(); i++){
				Branch branch = new Branch();
				branch.setId(branchArray.getJSONObject(i).optInt("id"));
				branch.setName(branchArray.getJSONObject(i).optString("name"));
				//暂时只记录坐标,不解析坐标的具体含义
				branch.setContactWay(branchArray.getJSONObject(i).optString("contact_way"));
				branch.setAddress(branchArray.getJSONObject(i).optString("address"));
				branch.setCoordinate(branchArray.getJSONObject(i).optString("coordinate"));
				rspBodyBranchBean.getBranchs().add(branch);
			}
    	}
    	
    	JSONArray dels = rspJsonObject.optJSONArray("dels");
    	if (dels!= null){
    		int length = dels.length();
    		int[] del = new int[length];
			for (int i = 0; i < length; i++){
				// Unlike the branch fields, getInt is strict: an entry that is not an object or
				// lacks an integer id throws JSONException, and the whole call fails.
				del[i] = dels.getJSONObject(i).getInt("id");
			}
			rspBodyBranchBean.setDels(del);
    	}
    	
    	return rspBodyBranchBean;
    }
}
