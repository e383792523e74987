/*
 * Stores an easy-buy entry locally and sends an add-or-edit easy-buy request to the server. The
 * local insert and the server call are independent: updateData posts the request set through
 * setRequest, and the caller reads the response afterwards.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.dataaccess.daoimpl.EasybuyDaoImpl;
import cn.dravetra.protocol.requestBean.ReqAddOrEditEasybuyBean;
import cn.dravetra.protocol.responseBean.RspAddOrEditEasybuyBean;
import cn.dravetra.protocol.service.AddOrEditEasybuyProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddOrEditEasybuyServiceImpl extends BaseService {

	private ReqAddOrEditEasybuyBean request;
	private RspAddOrEditEasybuyBean response;
	private EasybuyDaoImpl easyDao;
	
	public AddOrEditEasybuyServiceImpl(Context context) {
		super(context);
		easyDao = new EasybuyDaoImpl(context);
	}

	public ReqAddOrEditEasybuyBean getRequest() {
		return request;
	}

	public void setRequest(ReqAddOrEditEasybuyBean request) {
		this.request = request;
	}

	public RspAddOrEditEasybuyBean getResponse() {
		return response;
	}

	public void setResponse(RspAddOrEditEasybuyBean response) {
		this.response = response;
	}

	public long insert(EasyBuyBean easybuy){
		// The DAO inserts lists, so the single bean is wrapped in a one-element list and the DAO's
		// long result is returned unchanged.
		List<EasyBuyBean> list = new ArrayList<EasyBuyBean>();
		list.add(easybuy);
		long rowId = easyDao.insert(list);
		return rowId;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		// Endpoint is the accessLink base plus the easy-buy add-or-edit path.
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_MEMBER_ADD_EDIT_EASYBUY);
		// Uses whatever request was set beforehand and overwrites the previous response.
		response = AddOrEditEasybuyProtocolImpl.dataProcess(request, url);
	}
 
	@Override
	public void getMoreData() {
		
	}

}
