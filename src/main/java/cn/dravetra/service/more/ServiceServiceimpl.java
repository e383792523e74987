/*
 * Syncs the locally stored branch list with the server. updateData sends the version in slot 20,
 * the key digest and the site id to the branch interface. On a reply with a higher version, it
 * deletes the branch ids the server marks as removed, inserts the returned branches and then
 * records the new version. getBranchs reads the stored branches straight from the DAO.
 */
package cn.dravetra.service.more;

import android.content.Context;

import cn.dravetra.dataaccess.bean.Branch;
import cn.dravetra.dataaccess.daoimpl.SubbranchDaoimpl;
import cn.dravetra.protocol.requestBean.ReqBodyServiceBean;
import cn.dravetra.protocol.responseBean.RspBodyBranchBean;
import cn.dravetra.protocol.service.BranchProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class ServiceServiceimpl  extends BaseService{
	private SubbranchDaoimpl subbranchDaoimpl;
	private RspBodyBranchBean rspBodyBranchBean;

	public ServiceServiceimpl(Context context) {
		super(context);
		subbranchDaoimpl = new SubbranchDaoimpl(context);
	}


	/**
	 * No exception handling here, so any failure from the query reaches the caller.
	 */
	public List<Branch> getBranchs(){
		List<Branch> branchs;
		branchs = subbranchDaoimpl.query();
		return branchs;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		ReqBodyServiceBean reqBodyServiceBean = new ReqBodyServiceBean();
		int ver = Constants.VERDAO.getVersion(20);
		String rStr  = Integer.parseInt(context.getResources().getString(R.string.siteId))+context.getResources().getString(R.string.SECKEY) ;
		String keyvalue = Encry.md5s(rStr);
		reqBodyServiceBean.setKeyValue(keyvalue);
		reqBodyServiceBean.setVer(ver);
		reqBodyServiceBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		String url = context.getResources().getString(R.string.accessLink)+ context.getResources().getString(R.string.INTERFACE_BRANCH);
		rspBodyBranchBean = BranchProtocolImpl.dataProcess(reqBodyServiceBean, url);
		// A null reply leaves rows and version untouched. For example, stored 4 with reply 5 runs
		// delete, insert and sets slot 20 to 5, while reply 4 does nothing.
		if (rspBodyBranchBean != null) {
			int ver_number = rspBodyBranchBean.getVer();
			if(ver_number > ver){  // update
				List<Branch> branchs = rspBodyBranchBean.getBranchs();
				// delete
				subbranchDaoimpl.delete(rspBodyBranchBean.getDels());
				// insert
				subbranchDaoimpl.insert(branchs);
				// Written after both DAO calls, so if either throws, the old version remains and
				// the next sync requests from it again.
				Constants.VERDAO.update(20, ver_number);
			}
		}
	}


	@Override
	public void getMoreData() {


	}

}
