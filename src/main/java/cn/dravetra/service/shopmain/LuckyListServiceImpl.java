/*
 * Keeps a local lucky list in step with the server and serves follow-up pages straight from the
 * network. updateData sends the version from slot 6 of Constants.VERDAO together with the current
 * sortOrder. A higher version in the reply applies its deletions and insertions to the table, caps
 * it at 20 rows and stores the new version. getLuckyBeans reads the table. getMoreData asks again
 * with version -1, and getMoreLuckyBeans returns that reply's list without storing it.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.dataaccess.daoimpl.LuckyListDaoImpl;
import cn.dravetra.protocol.requestBean.ReqLuckylistBean;
import cn.dravetra.protocol.responseBean.RspLuckyListBean;
import cn.dravetra.protocol.service.LuckyListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class LuckyListServiceImpl extends BaseService {

	private RspLuckyListBean rspLuckyListBean;
	private ReqLuckylistBean reqLuckylistBean;
	private LuckyListDaoImpl luckyListDaoImpl ;
	private Boolean isnewData = false ;
	private int oldVer;
	private String url = "";
	private int sortOrder = 0;
	/**
	 * Counts calls to getNew so that the first one can report new data unconditionally.
	 */
	private int i = 0;
	
	public LuckyListServiceImpl(Context context) {
		super(context);
		rspLuckyListBean = new RspLuckyListBean();
		reqLuckylistBean = new ReqLuckylistBean();
		luckyListDaoImpl = new LuckyListDaoImpl(context) ;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		oldVer = Constants.VERDAO.getVersion(6);
		String keyValue=Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))+
				context.getResources().getString(R.string.SECKEY));
		reqLuckylistBean.setKeyvalue(keyValue);
		reqLuckylistBean.setSite_id(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		reqLuckylistBean.setSortOrder(sortOrder);
		reqLuckylistBean.setVer(oldVer);
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_LUCKY);
		rspLuckyListBean = LuckyListProtocolImpl.dataProcess(reqLuckylistBean, url);
		if (rspLuckyListBean != null) {
			if (rspLuckyListBean.getVer() > oldVer) {
				isnewData = true;
				luckyListDaoImpl.delete(rspLuckyListBean.getDels());
				luckyListDaoImpl.insert(rspLuckyListBean.getLuckyBeans());
				int n = luckyListDaoImpl.queryInfoCount();
				// For example, with 26 rows after inserting, the 6 oldest are deleted, leaving 20.
				if (n > 20) {
					luckyListDaoImpl.deleteOldest(n - 20);
				}
				Constants.VERDAO.update(6, rspLuckyListBean.getVer());
			} 
		}
	}

	/**
	 * The first call always returns true. Later calls compare the version of whichever reply
	 * arrived last, from updateData or getMoreData, with oldVer as updateData last read it.
	 */
	public boolean getNew() {
		if (i == 0) {
			i++ ;
			return true ;
		} else {
			i++ ;
			return rspLuckyListBean.getVer() > oldVer; 
		}
	}
	
	public List<LuckyBean> getLuckyBeans() {
		return luckyListDaoImpl.query();
	}
	
	public List<LuckyBean> getMoreLuckyBeans() {
		return rspLuckyListBean.getLuckyBeans();
	}
	
	@Override
	public void getMoreData() throws IOException, JSONException {
		reqLuckylistBean.setSortOrder(sortOrder);
		reqLuckylistBean.setVer(-1);
		url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_LUCKY);
		rspLuckyListBean= LuckyListProtocolImpl.dataProcess(reqLuckylistBean, url);
	}
	
	public void setParameter(int sortOrder) {
		this.sortOrder = sortOrder ;
	}
}
