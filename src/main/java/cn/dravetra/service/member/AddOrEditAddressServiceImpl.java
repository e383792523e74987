/*
 * Saves a shipping address locally through the address DAO and, separately, submits an add-or-edit
 * request to the server. The local insert and update do not depend on updateData. For the server
 * call, a caller sets the request, calls updateData, then reads the response.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.dataaccess.daoimpl.AddressDaoImpl;
import cn.dravetra.protocol.requestBean.ReqAddOrEditAddressBean;
import cn.dravetra.protocol.responseBean.RspAddOrEditAddressBean;
import cn.dravetra.protocol.service.AddOrEditAddressProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class AddOrEditAddressServiceImpl extends BaseService {

	private ReqAddOrEditAddressBean request;
	private RspAddOrEditAddressBean response;
	private AddressDaoImpl addrDao;
	
	public AddOrEditAddressServiceImpl(Context context) {
		super(context);
		addrDao = new AddressDaoImpl(context);
	}

	public ReqAddOrEditAddressBean getRequest() {
		return request;
	}

	public void setRequest(ReqAddOrEditAddressBean request) {
		this.request = request;
	}

	public RspAddOrEditAddressBean getResponse() {
		return response;
	}

	public void setResponse(RspAddOrEditAddressBean response) {
		this.response = response;
	}

	/**
	 * 添加收货地址
	 * @param addr
	 * @return
	 */
	public long insert(AddressInfoBean addr){
		// Returns the row id the DAO reports for the new address.
		long rowId = addrDao.insert(addr);
		return rowId;
	}
	
	/**
	 * 修改收货地址
	 * @param addr
	 * @return
	 */
	public int update(AddressInfoBean addr){
		// Returns the number of local rows the DAO reports as changed.
		int rowNum = addrDao.update(addr);
		return rowNum;
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		// Endpoint is the accessLink base plus the add-or-edit-address path, built from the
		// context inherited from BaseService.
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_ADD_OR_EDIT_ADDRESS);
		// setRequest must be called first; the protocol's result replaces any earlier response.
		response = AddOrEditAddressProtocolImpl.dataProcess(request, url);
	}

	@Override
	public void getMoreData() {
		
	}

}
