/*
 * Fetches the user's address list and turns it into AddressInfoBean objects. keyvalue, site_id,
 * user_id and updatetime go into JSON, which is Base64-encoded, URL-encoded as UTF-8 and appended
 * to url for getDataByReqServer. Each object in the reply's infos array becomes one bean, in array
 * order, collected into the returned RspAddressListBean.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.protocol.requestBean.ReqAddressListBean;
import cn.dravetra.protocol.responseBean.RspAddressListBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地址列表实现
 */
public class AddressListProtocolImpl extends ProtocolBase {

    /**
     * 获取地址列表实现
     * @param req 请求参数
     * @param url 请求url
     * @return 请求结果
     * @throws IOException IOException
     * @throws JSONException JSONException
     */
    public static RspAddressListBean dataProcess(ReqAddressListBean req, String url) throws IOException,
            JSONException {
        JSONObject json = new JSONObject();

        json.putOpt("keyvalue", req.getKeyvalue());
        json.putOpt("site_id", req.getSiteId());
        json.putOpt("user_id", req.getUserId());
        json.putOpt("updatetime", req.getUpdatetime());
        String param = json.toString();
        String strJson = url + URLEncoder.encode(StringUtils.encodeBase64(param.getBytes()), "utf-8");

        //向后台请求数据
        String result = getDataByReqServer(strJson);

        RspAddressListBean addressListBean = new RspAddressListBean();

        JSONObject jsonType = new JSONObject(result);
        // optJSONArray yields null when infos is missing or isn't an array.
        JSONArray infos = jsonType.optJSONArray("infos");

        // When infos is null or empty, setAddrList is never called, so the bean keeps whatever
        // list it starts with.
        if (infos != null && infos.length() > 0) {
            List<AddressInfoBean> addrList = new ArrayList<AddressInfoBean>();
            for (int i = 0; i < infos.length(); i++) {
                // Fields missing from an entry become 0 for ints and empty strings for text.
                JSONObject json2 = infos.optJSONObject(i);
                AddressInfoBean addr = new AddressInfoBean();
                addr.setId(json2.optInt("id"));
                addr.setName(json2.optString("name"));
                addr.setMobile(json2.optString("mobile"));
                addr.setProvince(json2.optString("province"));
                addr.setCity(json2.optString("city"));
                addr.setArea(json2.optString("area"));
                // Read from key adress, matching the key AddOrEditAddressProtocolImpl sends.
                addr.setAddress(json2.optString("adress"));
                addr.setZipcode(json2.optString("zip_code"));
                addr.setUpdatetime(json2.optInt("updatetime"));
                addrList.add(addr);
            }
            addressListBean.setAddrList(addrList);
        }
        return addressListBean;
    }
}
