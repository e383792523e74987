/*
 * Keeps a local prize list in step with the server and reads it back. updateData sends the version
 * stored under key 9. When the reply carries a newer version, it inserts the returned prizes and
 * saves that version only if the insert reports success. getMoreData queries with version -1 and
 * leaves storage alone.
 */
package cn.dravetra.service.member;

import android.content.Context;

import cn.dravetra.dataaccess.bean.PrizeBean;
import cn.dravetra.dataaccess.daoimpl.PrizeDaoImpl;
import cn.dravetra.dataaccess.daoimpl.UserVersionDaoImpl;
import cn.dravetra.protocol.requestBean.ReqPrizeListBean;
import cn.dravetra.protocol.responseBean.RspPrizeListBean;
import cn.dravetra.protocol.service.PrizeListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class PrizeListServiceImpl extends BaseService {

	private ReqPrizeListBean request;
	private RspPrizeListBean response;
	private PrizeDaoImpl prizeDao;
	
	public PrizeListServiceImpl(Context context) {
		super(context);
		prizeDao = new PrizeDaoImpl(context);
	}

	public ReqPrizeListBean getRequest() {
		return request;
	}

	public void setRequest(ReqPrizeListBean request) {
		this.request = request;
	}

	public RspPrizeListBean getResponse() {
		return response;
	}

	public void setResponse(RspPrizeListBean response) {
		this.response = response;
	}
	
	/**
	 * Reads only the local store; call updateData first to refresh it.
	 */
	public List<PrizeBean> getPrizeList(){
		List<PrizeBean> list = prizeDao.query();
		return list;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		UserVersionDaoImpl verDao = new UserVersionDaoImpl(context);
		int oldVer = verDao.query(Constants.USER_ID, 9);
		request.setVer(oldVer);
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_PRIZE_LIST);
		response = PrizeListProtocolImpl.dataProcess(request, url);
		if(response != null){
			int nowVer = response.getVer();
			// Example: with stored 2 and reply 4, the prizes are inserted and 4 is stored if
			// insert returns true. If it returns false, the version stays 2 and the next
			// updateData requests from 2 again. Nothing is deleted before the insert.
			if(nowVer > oldVer){
				List<PrizeBean> prizeList = response.getPrizeList();
				if(prizeDao.insert(prizeList)){
					verDao.update(Constants.USER_ID, 9, nowVer);
				}
			}
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		request.setVer(-1);
		String url = context.getString(R.string.accessLink)
				+ context.getString(R.string.INTERFACE_PRIZE_LIST);
		response = PrizeListProtocolImpl.dataProcess(request, url);
	}

}
