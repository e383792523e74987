/*
 * Sends an add-or-edit address request and reads back the outcome. The request fields are put into
 * JSON with putOpt, which skips null values, then Base64-encoded and URL-encoded onto url and
 * passed to getDataByReqServer. The reply's ret, id and updatetime are copied into an
 * RspAddOrEditAddressBean, and each is 0 when absent.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.protocol.requestBean.ReqAddOrEditAddressBean;
import cn.dravetra.protocol.responseBean.RspAddOrEditAddressBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或者编辑地址实现
 */
public class AddOrEditAddressProtocolImpl extends ProtocolBase {
    /**
     * 处理解析请求
     * @param req 请求参数
     * @param url 请求url
     * @return 请求结果
     * @throws IOException IOException
     * @throws JSONException JSONException
     */
    public static RspAddOrEditAddressBean dataProcess(ReqAddOrEditAddressBean req, String url)
            throws IOException, JSONException {
        JSONObject json = new JSONObject();

        json.putOpt("keyvalue", req.getKeyvalue());
        json.putOpt("site_id", req.getSiteId());
        json.putOpt("user_id", req.getUserId());
        json.putOpt("type", req.getType());
        json.putOpt("name", req.getName());
        json.putOpt("mobile", req.getMobile());
        json.putOpt("province", req.getProvince());
        json.putOpt("city", req.getCity());
        json.putOpt("area", req.getArea());
        // The address is sent under key adress, the same key AddressListProtocolImpl reads back.
        json.putOpt("adress", req.getAddress());
        json.putOpt("zip_code", req.getZipcode());
        //修改
        if (req.getType() == 1) {
            json.putOpt("id", req.getId());
        }
        String param = json.toString();
        String strJson = url + URLEncoder.encode(StringUtils.encodeBase64(param.getBytes()), "utf-8");
        //向后台请求数据
        String result = getDataByReqServer(strJson);

        //返回的bean
        RspAddOrEditAddressBean address = new RspAddOrEditAddressBean();
        // Throws JSONException if the reply isn't a JSON object.
        JSONObject jsonType = new JSONObject(result);

        address.setRet(jsonType.optInt("ret"));
        address.setId(jsonType.optInt("id"));
        address.setUpdatetime(jsonType.optInt("updatetime"));
        return address;
    }
}
