/*
 * Gives access to locally stored weibo entries through a WeiBoDaoimpl. There is no server sync:
 * updateData and getMoreData do nothing.
 */
package cn.dravetra.service.more;

import android.content.Context;

import cn.dravetra.dataaccess.bean.WeiBoBean;
import cn.dravetra.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.dravetra.service.BaseService;

import java.util.ArrayList;
import java.util.List;

public class WeiBoServiceImpl  extends BaseService{
	/**
	 * Static but reassigned by each constructor, so all callers share the DAO of the most recently
	 * built service. Before any construction it is null, and getWeiboSets catches the resulting
	 * exception.
	 */
	private static WeiBoDaoimpl weiBoDaoimpl;
	Context context;
	public WeiBoServiceImpl(Context context) {
		super(context);
		weiBoDaoimpl = new WeiBoDaoimpl(context);
		this.context = context;
	 }

	/**
	 * Starts from an empty list, so a failed query returns that empty list rather than null.
	 */
	public static List<WeiBoBean> getWeiboSets(){
		List<WeiBoBean> weiBoBeans = new ArrayList<WeiBoBean>();
		try {
			weiBoBeans = weiBoDaoimpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weiBoBeans;
	}
	
	/*
	 * Deletes the entries of the given weibo type; true if at least one was removed.
	 */
	public boolean deletByType(int weiboType) {
		int resultCount = weiBoDaoimpl.delete(weiboType);
		boolean flag = false;
		if(resultCount >= 1) {
			flag = true;
		}
		return flag;
	}

	@Override
	public void getMoreData() {}
	@Override
	public void updateData() {}

}
