/*
 * Keeps the special-offers page cached locally and fetches further pages from the server.
 * updateData reads the version in slot 4 and sends it with sort order 0, the site id and an MD5
 * digest of site id plus SECKEY. When the reply's version is higher, it applies the reply's
 * deletions and new entries to the table and saves that version. getThridPageBeans reads the
 * cache. getMoreData sends version -1 with the sortOrder set by setparameter, and
 * getMoreThridPageBeans returns that reply's entries without caching them.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ThridPageBean;
import cn.dravetra.dataaccess.daoimpl.ThirdPageDaoImpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.protocol.requestBean.ThirdPageReqBean;
import cn.dravetra.protocol.responseBean.ThirdPageRspBean;
import cn.dravetra.protocol.service.ThirdPageProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class ThirdPageServiceImpl extends BaseService {
	
	private ThirdPageReqBean thirdPageReqBean;
	private ThirdPageRspBean thirdPageRspBean;
	
	private ThirdPageDaoImpl thirdPageDaoImpl;
	private VersionDaoImpl versionDao;
	
	private int sortOrder = 0;
	private int oldInfoVer=0;
	private String url ="";
	
	public ThirdPageServiceImpl(Context context) {
		super(context);
		thirdPageDaoImpl = new ThirdPageDaoImpl(context);
		thirdPageReqBean = new ThirdPageReqBean();
		thirdPageRspBean = new ThirdPageRspBean();
		versionDao = new VersionDaoImpl(context);
	}


	public List<ThridPageBean> getThridPageBeans() {
		return thirdPageDaoImpl.query();
	}



	public List<ThridPageBean> getMoreThridPageBeans() {
		// Returns null when the last fetch threw, because both fetch methods clear the response
		// before requesting.
		return thirdPageRspBean == null ? null : thirdPageRspBean.getThridPageBeans();
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		thirdPageRspBean = null;
		oldInfoVer = versionDao.getVersion(4);
		String keyValue = Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY));
		thirdPageReqBean.setVer(oldInfoVer);
		thirdPageReqBean.setKeyvalue(keyValue);
		thirdPageReqBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		// The first page is always requested with sort order 0, whatever setparameter stored; that
		// value only affects getMoreData.
		thirdPageReqBean.setSortOrder(0);
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_SPECIAL_OFFERS);
		thirdPageRspBean = ThirdPageProtocolImpl.dataProcess(thirdPageReqBean, url);
		// For example, with stored version 3, a reply with version 5 applies its changes, while a
		// reply with version 3 leaves the table and version untouched.
		if (thirdPageRspBean.getVer() > oldInfoVer) {
			thirdPageDaoImpl.delete(thirdPageRspBean.getDels());
			thirdPageDaoImpl.insert(thirdPageRspBean.getThridPageBeans());
			versionDao.update(4, thirdPageRspBean.getVer());
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		thirdPageRspBean = null;
		String keyValue = Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))
				+context.getResources().getString(R.string.SECKEY));
		thirdPageReqBean.setKeyvalue(keyValue);
		thirdPageReqBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		thirdPageReqBean.setVer(-1);
		thirdPageReqBean.setSortOrder(sortOrder);
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_SPECIAL_OFFERS);
		thirdPageRspBean = ThirdPageProtocolImpl.dataProcess(thirdPageReqBean, url);
	}
	

	public void setparameter(int type) {
		sortOrder = type;
	}
}
