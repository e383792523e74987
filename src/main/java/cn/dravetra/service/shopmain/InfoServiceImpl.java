/*
 * Keeps a local table of info items in step with the server using a version number. updateData
 * sends the version stored in slot 5 of Constants.VERDAO. When the server answers with a higher
 * version, it removes the listed ids, inserts the new items, trims the table and records the new
 * version; isnewData reports whether that happened. getInfoBeanList reads only the local table.
 * getMoreData resends the last request and keeps the reply without applying it to the table.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.daoimpl.ActionInfoDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyInfoBean;
import cn.dravetra.protocol.responseBean.RspBodyInfoBean;
import cn.dravetra.protocol.service.InfoProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class InfoServiceImpl extends BaseService {
	
	private ActionInfoDaoImpl actionInfoDaoImpl ;
	private ReqBodyInfoBean reqBodyInfoBean ;
	private RspBodyInfoBean rspBodyInfoBean ; 
	private int sortOrder;
	private String url = "";
	private boolean isnewData = false ;
	
	public InfoServiceImpl(Context context) {
		super(context);
		actionInfoDaoImpl = new ActionInfoDaoImpl(context);
		reqBodyInfoBean = new ReqBodyInfoBean();
		rspBodyInfoBean = new RspBodyInfoBean();
	}

	public List<ActionInfoBean> getInfoBeanList() {
		List<ActionInfoBean> actionInfoBeans = null;
		try {
			// Any DAO failure is printed and null is returned instead of an exception.
			actionInfoBeans = actionInfoDaoImpl.query();
			return actionInfoBeans;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actionInfoBeans;
	}
	
	@Override
	public void updateData() throws IOException, JSONException  {
			int oldInfoVer = Constants.VERDAO.getVersion(5);
			// String concatenation turns the parsed site id back into decimal text before hashing.
			String keyValue = Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))
					+context.getResources().getString(R.string.SECKEY));
			reqBodyInfoBean.setKeyValue(keyValue);
			reqBodyInfoBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
			reqBodyInfoBean.setVer(oldInfoVer);
			url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_INFO);
			rspBodyInfoBean = (RspBodyInfoBean) InfoProtocolImpl.dataProcess(reqBodyInfoBean, url);
			// A null response leaves isnewData at the value from the previous call.
			if (rspBodyInfoBean != null ) {
				if (rspBodyInfoBean.getVer() > oldInfoVer) {
					isnewData = true ;
					List<ActionInfoBean> infos = rspBodyInfoBean.getInfoList();
					Integer[] infoDelIds = rspBodyInfoBean.getDelIds();
					actionInfoDaoImpl.delete(infoDelIds);
					actionInfoDaoImpl.insert(infos);
					int n = actionInfoDaoImpl.queryInfoCount();
					// Trims the table down to as many rows as this response inserted. For example,
					// with 30 rows stored after inserting 12, the 18 oldest are deleted.
					if (n > infos.size()) {
						int in = infos.size();
						actionInfoDaoImpl.deleteOldest(n - in);
					}
					Constants.VERDAO.update(5, rspBodyInfoBean.getVer());
				}else {
					isnewData = false ;
				}
			}
	
	}

	@Override
	public void getMoreData() throws IOException, JSONException   {
		
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_INFO);
		rspBodyInfoBean = (RspBodyInfoBean) InfoProtocolImpl.dataProcess(reqBodyInfoBean, url);
		
	}

	public boolean isnewData() {
		return isnewData;
	}

	public void setparameter(int sortOrder) {
		this.sortOrder = sortOrder ;
	}
}
