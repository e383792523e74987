/*
 * Keeps recommended products cached locally and fetches further pages from the server. updateData
 * reads the version in slot 21 through its own VersionDaoImpl and sends it with the site id and an
 * MD5 digest of site id plus SECKEY. When the reply carries a higher version, it applies the
 * reply's deletions and new products to the table and saves that version. getRecomProductBeanList
 * reads the cached table. getMoreData requests version -1 with the stored sortOrder, and
 * getMoreRecomProductBeanList returns that reply's products without caching them.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.RecomProductDaoImpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.protocol.requestBean.RecomProductReqBean;
import cn.dravetra.protocol.responseBean.RspRecomProductBean;
import cn.dravetra.protocol.service.ProductRecomProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class RecomProductServiceImpl extends BaseService {
	
	private RecomProductReqBean recomProductReqBean;
	private RspRecomProductBean rspRecomProductBean;
	
	private RecomProductDaoImpl recomProductDaoImpl;
	private VersionDaoImpl versionDao;
	
	private String url = "";
	private int sortOrder = 0;
	private int oldInfoVer=0;
	
	public RecomProductServiceImpl(Context context) {
		super(context);
		recomProductDaoImpl = new RecomProductDaoImpl(context);
		recomProductReqBean = new RecomProductReqBean();
		versionDao = new VersionDaoImpl(context);
	}


	public List<ProductBean> getRecomProductBeanList() {
		return recomProductDaoImpl.query();
	}

	
	public List<ProductBean> getMoreRecomProductBeanList() {
		// Returns null when the last fetch threw or produced no reply, since both fetch methods
		// clear the field first.
		return rspRecomProductBean==null?null:rspRecomProductBean.getRecomProduct();
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
		// Cleared first so that if dataProcess throws, getMoreRecomProductBeanList returns null
		// instead of an earlier reply's products.
		rspRecomProductBean = null;
		oldInfoVer = versionDao.getVersion(21);
		String keyValue = Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))
				+context.getResources().getString(R.string.SECKEY));
		recomProductReqBean.setKeyvalue(keyValue);
		recomProductReqBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		recomProductReqBean.setVer(oldInfoVer);
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_PRODUCT_RECOM);
		rspRecomProductBean = ProductRecomProtocolImpl.dataProcess(recomProductReqBean, url);
		if (rspRecomProductBean != null && rspRecomProductBean.getVer() > oldInfoVer) {
			List<ProductBean> productBeans = rspRecomProductBean.getRecomProduct();
			int[] infoDelIds = rspRecomProductBean.getDels();
			recomProductDaoImpl.delete(infoDelIds);
			recomProductDaoImpl.insert(productBeans);
			versionDao.update(21, rspRecomProductBean.getVer());
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		rspRecomProductBean = null;
		String keyValue = Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))
				+context.getResources().getString(R.string.SECKEY));
		recomProductReqBean.setKeyvalue(keyValue);
		recomProductReqBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		// Version -1 is sent instead of the stored version, and this reply is never written to the
		// table or the version slot.
		recomProductReqBean.setVer(-1);
		recomProductReqBean.setSortOrder(sortOrder);
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_PRODUCT_RECOM);
		rspRecomProductBean = ProductRecomProtocolImpl.dataProcess(recomProductReqBean, url);
	}

	public void setparameter(int sortOrder) {
		this.sortOrder = sortOrder;
	}


}
