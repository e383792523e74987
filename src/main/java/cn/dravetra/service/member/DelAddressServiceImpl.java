/*
 * Deletes a shipping address, either from the local table by id or on the server by posting the
 * request set through setRequest. The two paths are independent, so a caller keeps them in step by
 * calling both.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.daoimpl.AddressDaoImpl;
import cn.dravetra.protocol.requestBean.ReqDelAddressBean;
import cn.dravetra.protocol.responseBean.RspDelAddressBean;
import cn.dravetra.protocol.service.DelAddressProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class DelAddressServiceImpl extends BaseService {

	private ReqDelAddressBean request;
	private RspDelAddressBean response;
	private AddressDaoImpl addrDao;
	
	public DelAddressServiceImpl(Context context) {
		super(context);
		this.addrDao = new AddressDaoImpl(context);
	}
	
	public ReqDelAddressBean getRequest() {
		return request;
	}

	public void setRequest(ReqDelAddressBean request) {
		this.request = request;
	}

	public RspDelAddressBean getResponse() {
		return response;
	}

	public void setResponse(RspDelAddressBean response) {
		this.response = response;
	}

	/**
	 * 删除地址
	 * @param id
	 * @return
	 */
	public int delete(int id){
		// Returns the number of local rows the DAO reports as deleted, typically 0 when no row has
		// that id.
		int rowNum = addrDao.delete(id);
		return rowNum;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_DEL_ADDRESS);
		// Endpoint is the accessLink base plus the delete-address path; the result replaces any
		// earlier response.
		response = DelAddressProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
		
	}

}
