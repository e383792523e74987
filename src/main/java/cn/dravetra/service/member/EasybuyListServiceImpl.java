/*
 * Keeps a local copy of the user's easy-buy list in step with the server and reads it back.
 * updateData sends the stored list version. Only when the server answers with a newer version does
 * it delete the listed ids, replace the changed rows and save the new version. getMoreData fetches
 * with version -1 and leaves the local store alone. Callers must set a request before either fetch
 * and read the outcome through getResponse.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.dataaccess.daoimpl.EasybuyDaoImpl;
import cn.dravetra.dataaccess.daoimpl.UserVersionDaoImpl;
import cn.dravetra.protocol.requestBean.ReqEasyListBean;
import cn.dravetra.protocol.responseBean.RspEasyListBean;
import cn.dravetra.protocol.service.EasyListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class EasybuyListServiceImpl extends BaseService {

	private ReqEasyListBean request;
	private RspEasyListBean response;
	/**
	 * Own copy of the constructor's context, used to build DAOs and to read the URL strings.
	 */
	private Context context;
	private EasybuyDaoImpl easyDao;
	
	public EasybuyListServiceImpl(Context context) {
		super(context);
		this.context = context;
		easyDao = new EasybuyDaoImpl(context);
	}

	public ReqEasyListBean getRequest() {
		return request;
	}

	public void setRequest(ReqEasyListBean request) {
		this.request = request;
	}

	public RspEasyListBean getResponse() {
		return response;
	}

	public void setResponse(RspEasyListBean response) {
		this.response = response;
	}

	public List<EasyBuyBean> getEasybuyList(){
		List<EasyBuyBean> list = easyDao.query();
		return list;
	}
	
	//获取默认地址
	public EasyBuyBean getDefEasyBuyBean(){
		EasybuyDaoImpl easybuyDaoImpl = new EasybuyDaoImpl(context);
		return easybuyDaoImpl.queryDefault();
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		UserVersionDaoImpl verDao = new UserVersionDaoImpl(context);
		// Stored version under key 19 for this user; the same key is written back below, so the
		// two must stay equal.
		int oldVer = verDao.query(Constants.USER_ID, 19);
		request.setVer(oldVer);
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_MEMBER_EASYBUY_LIST);
		response = EasyListProtocolImpl.dataProcess(request, url);
		if(response != null){
			int nowVer = response.getVer();
			// Example: stored 3 and server 5 gives a full sync and stores 5; a server version of 3
			// or lower leaves the local rows and version unchanged.
			if(nowVer > oldVer){
				List<EasyBuyBean> list = response.getList();
				int[] ids = response.getIds();
				if(ids != null){
					easyDao.delete(ids);
				}
				if(list != null){
					for(EasyBuyBean e : list){  // 服务器上改过的易购单先删去本地的旧记录
						easyDao.delete(new int[]{ e.getId() });
					}
					easyDao.insert(list);
				}
				// Written after the deletes and the insert, so the version moves forward only once
				// those calls have returned.
				verDao.update(Constants.USER_ID, 19, nowVer);
			}
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		request.setVer(-1);
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_MEMBER_EASYBUY_LIST);
		response = EasyListProtocolImpl.dataProcess(request, url);
	}

}
