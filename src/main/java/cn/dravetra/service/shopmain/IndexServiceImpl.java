/*
 * Keeps the home page's cached top items and expand tags in step with the server and answers
 * queries about them. updateData reads the local version of each list, sends both with a site key
 * to the index endpoint, and for each list whose returned version is higher deletes the given ids,
 * inserts the new rows and stores the new version. getNew and the two Useable checks read the
 * response kept from the last updateData, so they return false until a call has returned a
 * response.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ExpandTagBean;
import cn.dravetra.dataaccess.bean.InfoBean;
import cn.dravetra.dataaccess.daoimpl.AdvertisementDaoimpl;
import cn.dravetra.dataaccess.daoimpl.ShopExpandDaoimpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyIndexBean;
import cn.dravetra.protocol.responseBean.RspBodyIndexBean;
import cn.dravetra.protocol.service.IndexProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class IndexServiceImpl extends BaseService {
	private VersionDaoImpl versionDao; // 缓存版本数据类对象
	private ShopExpandDaoimpl shopExpandDaoimpl;
	private AdvertisementDaoimpl advertisementDaoimpl;
	private RspBodyIndexBean rspBodyIndexBean; // 首页请求后返回消息体
	private Context context;
	/**
	 * Read during updateData and not refreshed after the new version is stored, so getNew compares
	 * against the pre-update value.
	 */
	private int tagsVer; // 推荐标签的版本，用于获取新数据依据

	public IndexServiceImpl(Context context) {
		super(context);
		this.context = context;
		advertisementDaoimpl = new AdvertisementDaoimpl(context);
		shopExpandDaoimpl = new ShopExpandDaoimpl(context);
		versionDao = new VersionDaoImpl(context);
	}

	/**
	 * Returns null instead of throwing when the query fails, so callers must check for null.
	 */
	public List<InfoBean> getTopList() {
		List<InfoBean> advBeanList = null;
		try {
			advBeanList = advertisementDaoimpl.queryTop();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return advBeanList;
	}

	/**
	 * Same null-on-failure rule as getTopList.
	 */
	public List<ExpandTagBean> getExpandList() {
		List<ExpandTagBean> expandTagBeans = null;
		try {
			expandTagBeans = shopExpandDaoimpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expandTagBeans;
	}

	// 返回的标签版本比本地新时为true
	public boolean getNew() {
		boolean bRet = false;
		// For example, local 3 and server 5 gives true, while equal versions give false.
		if (rspBodyIndexBean != null && rspBodyIndexBean.getTagsVer() > tagsVer) {
			bRet = true;
		}
		return bRet;
	}

	public boolean isRecommendUseable() {
		if (rspBodyIndexBean != null && rspBodyIndexBean.isRecommendUseable())
			return true;
		else
			return false;
	}

	public boolean isSpecailOfferUseable() {
		if (rspBodyIndexBean != null && rspBodyIndexBean.isSpecialOfferUseable())
			return true;
		else
			return false;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int infoType = 1;
		ReqBodyIndexBean reqBodyIndexBean=new ReqBodyIndexBean();
		int advVer = versionDao.getVersion(1);
		// 推荐标签的本地版本
		tagsVer = versionDao.getVersion(2);
		String keyValue;
		// The digest input is the parsed site id followed directly by the key string, and a
		// non-numeric siteId throws NumberFormatException.
		keyValue = Encry.md5s(Integer.parseInt(context.getResources()
				.getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY));
		reqBodyIndexBean.setKeyValue(keyValue);
		reqBodyIndexBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		reqBodyIndexBean.setAdVer(advVer);
		reqBodyIndexBean.setTagsVer(tagsVer);
		String url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_INDEX);
		// Cleared first so that if dataProcess throws, the getters report no data rather than a
		// stale response.
		rspBodyIndexBean = null;
		rspBodyIndexBean = (RspBodyIndexBean) IndexProtocolImpl.dataProcess(reqBodyIndexBean, url); 
		if (rspBodyIndexBean != null) {
			if (rspBodyIndexBean.getAdVer() > advVer) {
				// The version is stored only after the delete and insert, so if either throws, the
				// same update is requested again on the next call.
				advertisementDaoimpl.deleteTop( rspBodyIndexBean.getAdDelIds());
				advertisementDaoimpl.insertTop(rspBodyIndexBean.getInfos());
				versionDao.update(infoType, rspBodyIndexBean.getAdVer());
			
			}

			if (rspBodyIndexBean.getTagsVer() > tagsVer) {
				shopExpandDaoimpl.delete(rspBodyIndexBean.getExpandDelIds());
				shopExpandDaoimpl.insert(rspBodyIndexBean.getExpandTags());
			
			
				versionDao.update(2, rspBodyIndexBean.getTagsVer());
			}
		}
	}

	@Override
	public void getMoreData() {
	}
}
