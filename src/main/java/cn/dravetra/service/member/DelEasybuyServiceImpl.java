/*
 * Removes an easy-buy entry, either locally by id or on the server via updateData with the request
 * set beforehand. The local and server deletions are separate calls.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.daoimpl.EasybuyDaoImpl;
import cn.dravetra.protocol.requestBean.ReqDelEasybuyBean;
import cn.dravetra.protocol.responseBean.RspDelEasybuyBean;
import cn.dravetra.protocol.service.DelEasybuyProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class DelEasybuyServiceImpl extends BaseService {

	private ReqDelEasybuyBean request;
	private RspDelEasybuyBean response;
	private EasybuyDaoImpl easyDao;
	
	public DelEasybuyServiceImpl(Context context) {
		super(context);
		easyDao = new EasybuyDaoImpl(context);
	}

	public ReqDelEasybuyBean getRequest() {
		return request;
	}

	public void setRequest(ReqDelEasybuyBean request) {
		this.request = request;
	}

	public RspDelEasybuyBean getResponse() {
		return response;
	}

	public void setResponse(RspDelEasybuyBean response) {
		this.response = response;
	}

	public int delete(int id){
		// The DAO deletes by id array, so the single id is wrapped in a one-element array; the
		// DAO's row count is returned.
		int[] ids = {id};
		int rowNum = easyDao.delete(ids);
		return rowNum;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_MEMBER_DEL_EASYBUY);
		// Sends the current request to the easy-buy delete path and overwrites the previous
		// response.
		response = DelEasybuyProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
		
	}

}
