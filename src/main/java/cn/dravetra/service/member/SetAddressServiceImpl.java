/*
 * Saves a delivery address on the server and edits a stored address locally. updateData posts the
 * set request to the set-address endpoint and keeps the reply. update writes an AddressInfoBean
 * through the address DAO with no network call. The two steps are separate, so keeping the server
 * and local copies equal is up to the caller.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.dataaccess.daoimpl.AddressDaoImpl;
import cn.dravetra.protocol.requestBean.ReqSetAddressBean;
import cn.dravetra.protocol.responseBean.RspSetAddressBean;
import cn.dravetra.protocol.service.SetAddressProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class SetAddressServiceImpl extends BaseService {

	private ReqSetAddressBean request;
	private RspSetAddressBean response;
	private AddressDaoImpl dao;

	public SetAddressServiceImpl(Context context) {
		super(context);
		dao = new AddressDaoImpl(context);
	}
	
	public ReqSetAddressBean getRequest() {
		return request;
	}

	public void setRequest(ReqSetAddressBean request) {
		this.request = request;
	}

	public RspSetAddressBean getResponse() {
		return response;
	}

	public void setResponse(RspSetAddressBean response) {
		this.response = response;
	}

	/*
	 * 修改地址
	 */
	public int update(AddressInfoBean a) {
		// Returns the DAO's row count as is.
		int rowNum = dao.update(a);
		return rowNum;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_SET_ADDRESS);
		response = SetAddressProtocolImpl.dataProcess(request, url);

	}

	@Override
	public void getMoreData() {

	}

}
