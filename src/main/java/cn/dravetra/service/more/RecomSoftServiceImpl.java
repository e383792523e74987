/*
 * Keeps a local store of recommended apps and one top advertisement in line with a remote service,
 * using version numbers saved under keys 11 (apps) and 12 (ad) in Constants.VERDAO. setParameter
 * supplies the order and an app version, where -1 forces the app list to refresh. updateData sends
 * a signed request and, when the response carries newer versions, replaces the ad, applies
 * deletions, inserts apps, trims the table to 20 rows and saves the new versions. getResult and
 * getRecomSoftTopAdBean then read the stored data back.
 */
package cn.dravetra.service.more;

import android.content.Context;

import cn.dravetra.dataaccess.bean.RecomSoftBean;
import cn.dravetra.dataaccess.bean.RecomSoftTopAdBean;
import cn.dravetra.dataaccess.daoimpl.RecomSoftDaoImpl;
import cn.dravetra.protocol.requestBean.ReqRecomSoftBean;
import cn.dravetra.protocol.responseBean.RspRecomSoftBean;
import cn.dravetra.protocol.service.RecomSoftProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class RecomSoftServiceImpl extends BaseService{
	private Context context;
	private RecomSoftDaoImpl recomSoftDaoImpl;
	private ReqRecomSoftBean reqRecomSoftBean;
	private RspRecomSoftBean rspRecomSoftBean;
	private int oldAppVer;
	private int oldAdVer;
	private int order=0;
	private int appVer;
	private List<RecomSoftBean> recomSoftBeans;
	public RecomSoftServiceImpl(Context context) {
		super(context);
		this.context = context;
		rspRecomSoftBean = new RspRecomSoftBean();
		recomSoftDaoImpl = new RecomSoftDaoImpl(context);
		reqRecomSoftBean = new ReqRecomSoftBean();
	}
	public List<RecomSoftBean> getResult() {
		recomSoftDaoImpl = new RecomSoftDaoImpl(context);
		recomSoftBeans = recomSoftDaoImpl.query();
		return recomSoftBeans;
	}
	
	public RecomSoftTopAdBean getRecomSoftTopAdBean() {
		return recomSoftDaoImpl.queryAd();
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		oldAppVer = Constants.VERDAO.getVersion(11);
		oldAdVer = Constants.VERDAO.getVersion(12);
		
		// The key is the MD5 of the site id, parsed as an int, followed by the secret key string.
		// A siteId of "007" therefore contributes "7".
		String rStr  = Integer.parseInt(context.getResources().getString(R.string.siteId))+context.getResources().getString(R.string.SECKEY);
		String keyvalue = Encry.md5s(rStr);
		reqRecomSoftBean.setKeyvalue(keyvalue);
		reqRecomSoftBean.setSit_id(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		reqRecomSoftBean.setPlatform(0);
		// appVer stays 0 until setParameter is called. A value of -1 is sent unchanged, and the
		// check further down then forces the app list to be stored again.
		if (appVer == -1) {
			reqRecomSoftBean.setApp_ver(appVer);
		}else {
			reqRecomSoftBean.setApp_ver(oldAppVer);
		}
		
		reqRecomSoftBean.setAd_ver(oldAdVer);
		reqRecomSoftBean.setOrder(order);
		String url = context.getResources().getString(R.string.accessLink)+ context.getResources().getString(R.string.INTERFACE_RECOM);
		rspRecomSoftBean = RecomSoftProtocolImpl.dataProcess(reqRecomSoftBean, url);
		// On a null response, the stored data and versions stay unchanged.
		if (rspRecomSoftBean != null) {
			//AD
			if(rspRecomSoftBean.getAdVer() > oldAdVer){
				// The old ad is deleted, and only the first ad in the response is inserted.
				List<RecomSoftTopAdBean> recomSoftTopAdBeans = rspRecomSoftBean.getRecomSoftTopAdBeans();
				// delete
				recomSoftDaoImpl.deleteAd();
				//insert
				recomSoftDaoImpl.insertAd(recomSoftTopAdBeans.get(0));
				// The version is saved only after the insert succeeds, so an exception leaves the
				// old version in place.
				Constants.VERDAO.update(12, rspRecomSoftBean.getAdVer());
			}
	        //APP
			if(appVer == -1 || rspRecomSoftBean.getAppVer() > oldAppVer) {
				int[] ids = rspRecomSoftBean.getDels();
				if(ids != null) {
					recomSoftDaoImpl.delete(ids);
				}
				// insert
				recomSoftBeans = rspRecomSoftBean.getRecomSoftBeans();
		    	recomSoftDaoImpl.insert(recomSoftBeans);
		    	// Trims the table by row count. For example, n = 27 deletes the 7 oldest rows and
		    	// leaves 20.
		    	int n = recomSoftDaoImpl.queryInfoCount();
				// keep at most 20 entries
				if(n > 20){
					recomSoftDaoImpl.deleteOldest(n-20);
				}
				Constants.VERDAO.update(11, rspRecomSoftBean.getAppVer());
			}
		}
	}

	/**
	 * Compares the last response with the versions read at the start of the last updateData.
	 * Before any update, both old versions are 0.
	 */
	public boolean isNew() {
		boolean flag = false;
		if (rspRecomSoftBean.getAppVer() > oldAppVer || rspRecomSoftBean.getAdVer() > oldAdVer) {
			flag =  true;
		}
		return flag;
	}
	
	@Override
	public void getMoreData() throws IOException, JSONException {
	// Repeats the full update with the order last given to setParameter.
	updateData();
	}
	public List<RecomSoftBean> getRecomSoftBeans() {
		return recomSoftBeans;
	}

	public void setParameter(int order,int appVer) {
		this.order = order;
		this.appVer = appVer ;
	}
}
