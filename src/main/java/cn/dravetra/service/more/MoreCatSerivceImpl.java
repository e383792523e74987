/*
 * Syncs the more-section category list from the server into a local table. updateData sends the
 * version in slot 13, the key digest and the site id to the more-cats interface. When the reply
 * carries a higher version, it removes the ids the server lists as deleted, inserts the returned
 * categories and then saves the new version. isfinish is set when updateData exits by any path, so
 * a caller can poll getfinish to learn that the attempt ended.
 */
package cn.dravetra.service.more;

import android.content.Context;

import cn.dravetra.dataaccess.bean.MoreCatBean;
import cn.dravetra.dataaccess.daoimpl.MoreCatDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyMoreCatBean;
import cn.dravetra.protocol.responseBean.RspBodyMoreCatBean;
import cn.dravetra.protocol.service.MoreCatProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MoreCatSerivceImpl  extends BaseService{
	
	private RspBodyMoreCatBean rspBodyMoreCatBean;
	private ReqBodyMoreCatBean reqBodyMoreCatBean;
	private MoreCatDaoImpl moreCatDaoImpl;
	/**
	 * Set only in updateData's finally block and never cleared, so after the first call it stays
	 * true for the life of this instance.
	 */
	private boolean isfinish = false;
	public MoreCatSerivceImpl(Context context) {
		super(context);
		moreCatDaoImpl = new MoreCatDaoImpl(context);
	}
	
	
	/**
	 * Returns null if the DAO query throws.
	 */
	public List<MoreCatBean> getMoreCatBeans() {
		List<MoreCatBean> moreCatBeans = null;
		try {
			moreCatBeans = moreCatDaoImpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moreCatBeans;
	}


	@Override
	public void updateData() throws IOException, JSONException {
		reqBodyMoreCatBean = new ReqBodyMoreCatBean();
		int oldVer = Constants.VERDAO.getVersion(13);
		String rStr  = Integer.parseInt(context.getResources().getString(R.string.siteId))
		+context.getResources().getString(R.string.SECKEY) ;
		String keyvalue = Encry.md5s(rStr);

		reqBodyMoreCatBean.setVer(oldVer);
		reqBodyMoreCatBean.setKeyvalue(keyvalue);
		reqBodyMoreCatBean.setSit_id(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		String url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_MORE_CATS);
		try {
			rspBodyMoreCatBean= MoreCatProtocolImpl.dataProcess(reqBodyMoreCatBean, url);

			// Rows change incrementally: only the listed ids are removed, not the whole table. The
			// version is stored after both DAO calls, so if either throws, slot 13 keeps its old
			// value and the next sync sends it again.
			if (rspBodyMoreCatBean != null && rspBodyMoreCatBean.getVer() > oldVer) {
				List<MoreCatBean> moreCatBeans = rspBodyMoreCatBean.getCates();

				// delete
				int[] ids = rspBodyMoreCatBean.getDels();
				moreCatDaoImpl.delete(ids);

				moreCatDaoImpl.insert(moreCatBeans);
				Constants.VERDAO.update(13, rspBodyMoreCatBean.getVer());
			}
		}
		finally {
		 // Runs even when the request or a DAO call throws, so getfinish reports that the attempt
		 // ended, not that it succeeded.
		 isfinish = true;
		}
	}


	@Override
	public void getMoreData() {

	}

	public boolean getfinish(){
		return isfinish;
	}

}
