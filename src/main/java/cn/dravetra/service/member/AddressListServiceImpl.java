/*
 * Fetches the member's address list from the server and merges it into the local address table
 * while keeping the local default choice. It also exposes local reads of the default address and
 * the address list, and a local update. updateData needs the request set first; the server list is
 * written locally as part of the same call.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.dataaccess.daoimpl.AddressDaoImpl;
import cn.dravetra.protocol.requestBean.ReqAddressListBean;
import cn.dravetra.protocol.responseBean.RspAddressListBean;
import cn.dravetra.protocol.service.AddressListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class AddressListServiceImpl extends BaseService{

	private ReqAddressListBean request;
	private RspAddressListBean response;
	private AddressDaoImpl addrDao; 
	
	public AddressListServiceImpl(Context context) {
		super(context);
		addrDao = new AddressDaoImpl(context);
	}

	public ReqAddressListBean getRequest() {
		return request;
	}

	public void setRequest(ReqAddressListBean request) {
		this.request = request;
	}

	public RspAddressListBean getResponse() {
		return response;
	}

	public void setResponse(RspAddressListBean response) {
		this.response = response;
	}

	/**
	 * 更新地址
	 * @param addr
	 * @return
	 */
	public int update(AddressInfoBean addr){
		int rows = addrDao.update(addr);
		return rows;
	}

	/**
	 * 获取默认地址
	 * @return
	 */
	public AddressInfoBean getDefaultAddr(){
		AddressInfoBean addr = null;
		try{
			// Returns null when the DAO throws; the exception is only printed.
			addr = addrDao.queryDefaultAddr();
		}catch (Exception e) {
			e.printStackTrace();
		}	
		return addr;
	}
	
	/**
	 * 获取所有地址列表数据
	 * @param mintime
	 * @return
	 */
	public List<AddressInfoBean> getAddressList(int mintime){
		// Passes mintime straight to the DAO query; exceptions are not caught here.
		List<AddressInfoBean> list = addrDao.query(mintime);
		return list;
	}
	
	
	@Override
	public void updateData() throws IOException, JSONException {
		String url = context.getString(R.string.accessLink)+context.getString(R.string.INTERFACE_ADDERSS_LIST);
		response = AddressListProtocolImpl.dataProcess(request, url);
		// A null response or a null list leaves local addresses unchanged.
		if(response!=null && response.getAddrList()!=null){
			List<AddressInfoBean> list = response.getAddrList();
			// The default is read once before the loop, because each pass deletes the local row it
			// might be stored in.
			AddressInfoBean def = getDefaultAddr();
			for (AddressInfoBean addr : list) {
				addrDao.delete(addr.getId());  // 服务器上改过的地址替换本地的旧记录，保留默认地址
				// Example: local default id 12 and server ids 12 and 15 give 12 isCheck 1 and 15
				// isCheck 0; if getDefaultAddr returned null, every address gets 0.
				addr.setIsCheck(def != null && def.getId() == addr.getId() ? 1 : 0);
				addrDao.insert(addr);
			}
		}
	}

	@Override
	public void getMoreData() {
		
	}

}
