/*
 * Builds a detail request for one info item and fetches it over the network. The constructor fills
 * in the site id and an MD5 digest of the raw site id string followed by the SECKEY resource
 * string. setInfoId must be called before updateData, which posts the request to accessLink plus
 * the detail interface path. getInfoBean then reads the item from the response that updateData
 * stored.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.protocol.requestBean.ReqBodyInfoDetailBean;
import cn.dravetra.protocol.responseBean.RspBodyInfoDetailBean;
import cn.dravetra.protocol.service.InfoDetailProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class InfoDetailServiceImpl extends BaseService {
	
	ReqBodyInfoDetailBean reqBodyBean;
	RspBodyInfoDetailBean rspBodyBean;
	
	public InfoDetailServiceImpl(Context context) {
		super(context);
		reqBodyBean = new ReqBodyInfoDetailBean();
		reqBodyBean.keyvalue = Encry.md5s(context.getResources().getString(R.string.siteId)
				+context.getResources().getString(R.string.SECKEY)); 
		reqBodyBean.siteId = Integer.parseInt(context.getResources().getString(R.string.siteId));
	}

	public void setInfoId(int infoId) {
		reqBodyBean.InfoId = infoId;
	}

	public ActionInfoBean getInfoBean() {
		// Works only after updateData has run, because rspBodyBean stays null until then.
		return rspBodyBean.infoBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_INFO_DETAIL); 
		rspBodyBean = InfoDetailProtocolImpl.dataProcess(reqBodyBean, url);	
	}

	@Override
	public void getMoreData() {
		
	}
}
