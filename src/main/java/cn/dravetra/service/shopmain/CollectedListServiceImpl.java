/*
 * Fetches the signed-in user's collected items from the collection-list interface. setParameter
 * stores created and collectType; updateData puts them, with the site id, key value and
 * Constants.USER_ID, into a reused request bean. The reply replaces the previous one, and
 * getProductBeans and getActionInfoBeans read their lists from it. Paging is left to the caller:
 * getMoreData just re-runs updateData, so the next page needs new values through setParameter
 * first.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.requestBean.ReqBodyCollectedListBean;
import cn.dravetra.protocol.responseBean.RspBodyCollectBean;
import cn.dravetra.protocol.service.CollectedListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class CollectedListServiceImpl extends BaseService {
	private String url = ""; // 接口地址
	private ReqBodyCollectedListBean reqBodyCollectedListBean; // 收藏列表请求消息体
	private RspBodyCollectBean rspBodyCollectBean;// 收藏列表返回消息体

	private int created = 0; // 请求的created参数
	private int collectType = 0; // 收藏类型

	public CollectedListServiceImpl(Context context) {
		super(context);
		reqBodyCollectedListBean = new ReqBodyCollectedListBean();
		// Created up front so that both getters have a bean to read before the first request.
		rspBodyCollectBean = new RspBodyCollectBean();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String keyValue;
		int sitId = Integer.parseInt(context.getResources().getString(
				R.string.siteId));
		String seckey = context.getResources().getString(R.string.SECKEY);

		keyValue = Encry.md5s(sitId + seckey);
		reqBodyCollectedListBean
				.setSiteId(Integer.parseInt(context.getResources().getString(
						R.string.siteId)));
		reqBodyCollectedListBean.setKeyValue(keyValue);
		// USER_ID is read on each call, so the request uses whatever value it holds at that
		// moment.
		reqBodyCollectedListBean.setUserid(Constants.USER_ID);
		reqBodyCollectedListBean.setCreated(created);
		reqBodyCollectedListBean.setType(collectType);
		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(
						R.string.INTERFACE_MEMBER_COLLECTED_LIST);
		// The whole reply is replaced, and lists from earlier calls are not kept.
		rspBodyCollectBean = CollectedListProtocolImpl.dataProcess(
				reqBodyCollectedListBean, url);
	}

	public List<ProductBean> getProductBeans() {
		return rspBodyCollectBean.getProductBeans();
	}

	public List<ActionInfoBean> getActionInfoBeans() {
		return rspBodyCollectBean.getActionInfoBean();
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		updateData();
	}

	/**
	 * 设置收藏列表请求参数
	 * 
	 * @param created
	 *            ：请求的created参数
	 * @param collectType
	 *            ：收藏类型
	 */
	public void setParameter(int created, int collectType) {
		this.created = created;
		this.collectType = collectType;
	}
}
