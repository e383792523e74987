/*
 * Changes an easy-buy entry on the server and in local storage. updateData posts the set request
 * to the set-easybuy endpoint and keeps the reply. update passes an EasyBuyBean and the isChecked
 * flag straight to the easy-buy DAO without a network call. The two are independent, so a caller
 * changing both must call each.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.dataaccess.daoimpl.EasybuyDaoImpl;
import cn.dravetra.protocol.requestBean.ReqSetEasybuyBean;
import cn.dravetra.protocol.responseBean.RspSetEasybuyBean;
import cn.dravetra.protocol.service.SetEasybuyProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class SetEasybuyServiceImpl extends BaseService {

	private ReqSetEasybuyBean request;
	private RspSetEasybuyBean response;
	private EasybuyDaoImpl easyDao;
	
	public SetEasybuyServiceImpl(Context context) {
		super(context);
		easyDao = new EasybuyDaoImpl(context);
	}

	public ReqSetEasybuyBean getRequest() {
		return request;
	}

	public void setRequest(ReqSetEasybuyBean request) {
		this.request = request;
	}

	public RspSetEasybuyBean getResponse() {
		return response;
	}

	public void setResponse(RspSetEasybuyBean response) {
		this.response = response;
	}
	
	/*
	 * 修改地址
	 */
	public int update(EasyBuyBean e, boolean isChecked){
		// isChecked is handed to the DAO untouched, and the DAO decides how it affects the stored
		// row; the DAO's row count is returned as is.
		int rowNum = easyDao.update(e,isChecked);
		return rowNum;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_MEMBER_SET_EASYBUY);
		response = SetEasybuyProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {

	}

}
