/*
 * Marks or unmarks one product as liked for the current user. setParameter sets the product id,
 * and isDelete(true) selects the cancel interface for the next updateData only. getRet exposes the
 * int result of the last call.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqEnjogBean;
import cn.dravetra.protocol.service.EnjoyProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class EnjoyServiceImpl extends BaseService{
	private String url = ""; // 接口地址
	private int ret; // 操作结果
	private boolean isDel = false; // 删除标识
	private ReqEnjogBean reqEnjogBean;// 喜欢请求类
	/**
	 * Defaults to 0 until setParameter is called, and that 0 is then sent as the product id.
	 */
	private int infoId; // 商品ID
	
	public EnjoyServiceImpl(Context context) {
		super(context);
		reqEnjogBean = new ReqEnjogBean();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String keyvalue;
		int sitId = Integer.parseInt(context.getResources().getString(
				R.string.siteId));
		String seckey = context.getResources().getString(R.string.SECKEY);
		keyvalue = Encry.md5s(sitId + seckey);
		reqEnjogBean.setUserId(Constants.USER_ID);
		reqEnjogBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		reqEnjogBean.setProductId(infoId);
		reqEnjogBean.setKeyvalue(keyvalue);
		if(isDel){
			url = context.getResources().getString(R.string.accessLink)
			+ context.getResources().getString(R.string.INTERFACE_MEMBER_ENJOY_DEL);//取消喜欢的接口
			// Reset before dataProcess runs, so even after a failed cancel, later calls go to the
			// like interface.
			isDel = false;
		}
		else 
			url = context.getResources().getString(R.string.accessLink)
					+ context.getResources().getString(R.string.INTERFACE_MEMBER_ENJOY);
		ret = EnjoyProtocolImpl.dataProcess(reqEnjogBean, url);
	}

	@Override
	public void getMoreData() {
	}
	
	public void setParameter( int infoId) {
		this.infoId = infoId;
	}

	public void isDelete(boolean isDel) {
		this.isDel = isDel;
	}
	
	public int getRet(){
		return this.ret;
	}
}
