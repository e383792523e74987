/*
 * Fetches the introduce entries for the category given at construction and caches them locally by
 * category id. updateData always sends version 0, so any reply with a positive version replaces
 * all of that category's rows, first by deleteAll(catid) and then by insert. isNew records that
 * this happened at least once. getPicBeanListByCatid reads cached rows for whatever id it is
 * passed.
 */
package cn.dravetra.service.more;

import android.content.Context;

import cn.dravetra.dataaccess.bean.IntroduceBean;
import cn.dravetra.dataaccess.daoimpl.MoreExpandPicDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyMoreExpandBean;
import cn.dravetra.protocol.responseBean.RspBodyMoreExpandBean;
import cn.dravetra.protocol.service.MoreExpandProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MoreExpandListServiceImpl  extends BaseService{
	private MoreExpandPicDaoImpl moreExpandPicDaoImpl;
	private RspBodyMoreExpandBean rspBodyMoreExpandBean;
	private ReqBodyMoreExpandBean reqBodyMoreExpandBean;
	/**
	 * Sent as cats_id and used to scope the deletion; it is fixed for the life of the instance.
	 */
	private int catid=0;
	/**
	 * Set to true before the delete and insert run, so it stays true even if either throws. It is
	 * never reset.
	 */
	private boolean  isNew = false;

	public MoreExpandListServiceImpl(Context context,int catid){
		super(context);
		moreExpandPicDaoImpl = new MoreExpandPicDaoImpl(context);
		// This response object is replaced by the result of dataProcess on each updateData call.
		rspBodyMoreExpandBean = new RspBodyMoreExpandBean();
		reqBodyMoreExpandBean = new ReqBodyMoreExpandBean();
		this.catid = catid;
	}


	/**
	 * The parameter shadows the field, so the query uses the caller's id, not the one given to the
	 * constructor.
	 */
	public List<IntroduceBean> getPicBeanListByCatid(int catid){
		List<IntroduceBean> introduceBeans  = null;
		introduceBeans = moreExpandPicDaoImpl.query(catid);
		return introduceBeans;
	}


	@Override
	public void updateData() throws IOException, JSONException {
		// Because the request always reports version 0, no version slot is read or written. Every
		// reply with a version above 0 counts as new.
		int oldVer = 0;
		reqBodyMoreExpandBean.setVer(oldVer);
		String rStr  = Integer.parseInt(context.getResources().getString(R.string.siteId))
		+context.getResources().getString(R.string.SECKEY) ;
		String keyvalue = Encry.md5s(rStr);

		reqBodyMoreExpandBean.setKeyvalue(keyvalue);
		reqBodyMoreExpandBean.setSit_id(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		reqBodyMoreExpandBean.setCats_id(catid);

		String url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_MORE_EXPAND);
		rspBodyMoreExpandBean= MoreExpandProtocolImpl.dataProcess(reqBodyMoreExpandBean, url);
		if (rspBodyMoreExpandBean != null && rspBodyMoreExpandBean.getVer() > oldVer) {
			isNew = true;
			List<IntroduceBean> introduceBeans = rspBodyMoreExpandBean.getIntroduces();
			//delete
			moreExpandPicDaoImpl.deleteAll(catid);
			moreExpandPicDaoImpl.insert(introduceBeans);
		}
	}


	@Override
	public void getMoreData() {

	}
	public Boolean getIsNew(){
		return isNew;
	}

}
