/*
 * Sends a single lucky-draw request for one draw id and keeps the server's reply. setparameter
 * must set the draw id before updateData runs. updateData fills in the site id, an MD5 digest of
 * the site id and SECKEY, the current user id and the current time, then posts to accessLink plus
 * the lucky-draw path. getluckyDrawRspBean returns the reply from the last call.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.protocol.requestBean.LuckyDrawReqBean;
import cn.dravetra.protocol.responseBean.LuckyDrawRspBean;
import cn.dravetra.protocol.service.LuckyDrawProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class LuckyDrawServiceImpl extends BaseService {
	
	private LuckyDrawReqBean luckyDrawReqBean;
	private LuckyDrawRspBean luckyDrawRspBean;
	private int luckyId;
	private String url = "";
		
	public LuckyDrawServiceImpl(Context context) {
		super(context);
		luckyDrawReqBean = new LuckyDrawReqBean();
		luckyDrawRspBean = new LuckyDrawRspBean();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String keyValue = Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))
				+context.getResources().getString(R.string.SECKEY));
		luckyDrawReqBean.setKeyvalue(keyValue);
		luckyDrawReqBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		luckyDrawReqBean.setUserId(Constants.USER_ID);
		luckyDrawReqBean.setId(luckyId);
		// The current time is sent in whole seconds since the Unix epoch and narrowed to int; for
		// example, 1700000000123 ms becomes 1700000000.
		luckyDrawReqBean.setCreated((int)(System.currentTimeMillis()/1000));
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_LUCKY_DRAW);
		luckyDrawRspBean = LuckyDrawProtocolImpl.dataProcess(luckyDrawReqBean, url);
	}

	public LuckyDrawRspBean getluckyDrawRspBean() {
		return luckyDrawRspBean;
	}
	
	@Override
	public void getMoreData() {
		
	}
	
	public void setparameter(int luckyId) {
		this.luckyId = luckyId;
	}
}
