/*
 * Loads the product list for one tag from the index-tag interface. setTagId and setparameter store
 * the tag id and sort order. updateData and getMoreData both send these, with the site id and key
 * value, in a reused request bean. Each reply replaces the last one, and getInfoBeanList reads
 * from it. The request carries no page field, so getMoreData repeats the same query as updateData.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.requestBean.ReqBodyExpandBean;
import cn.dravetra.protocol.responseBean.RspBodyExpandDetilBean;
import cn.dravetra.protocol.service.ExpandsProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class ExpandLabeServiceImpl extends BaseService {
	private String url = ""; // 接口地址
	private ReqBodyExpandBean reqBodyExpandBean; // 发出数据消息体
	private RspBodyExpandDetilBean rspBodyExpandDetilBean; // 接收数据消息体
	/**
	 * Sent as 0 if setTagId is never called.
	 */
	private int tagId; // 标签Id
	private int sortOrder = 0;// 排序方式

	public ExpandLabeServiceImpl(Context context) {
		super(context);
		reqBodyExpandBean = new ReqBodyExpandBean();
		// Gives getInfoBeanList a bean to read before the first request.
		rspBodyExpandDetilBean = new RspBodyExpandDetilBean();

	}

	public List<ProductBean> getInfoBeanList() {
		return rspBodyExpandDetilBean.getInfoList();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String keyvalue;
		int sitId = Integer.parseInt(context.getResources().getString(
				R.string.siteId));
		String seckey = context.getResources().getString(R.string.SECKEY);
		keyvalue = Encry.md5s(sitId + seckey);
		reqBodyExpandBean.setKeyValue(keyvalue);
		reqBodyExpandBean.setSiteId(Integer.parseInt(context.getResources()
				.getString(R.string.siteId)));
		reqBodyExpandBean.setTagId(tagId);
		reqBodyExpandBean.setSortOrder(sortOrder);

		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_INDEX_TAG);

		// Because the reply is replaced, the list reflects only the most recent call.
		rspBodyExpandDetilBean = ExpandsProtocolImpl.dataProcess(
				reqBodyExpandBean, url);
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		// Unlike updateData, the URL is built first here, but the order does not change the
		// request that is sent.
		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_INDEX_TAG);
		String keyvalue;
		int sitId = Integer.parseInt(context.getResources().getString(
				R.string.siteId));
		String seckey = context.getResources().getString(R.string.SECKEY);
		keyvalue = Encry.md5s(sitId + seckey);
		reqBodyExpandBean.setKeyValue(keyvalue);
		reqBodyExpandBean.setSiteId(Integer.parseInt(context.getResources()
				.getString(R.string.siteId)));
		reqBodyExpandBean.setTagId(tagId);
		reqBodyExpandBean.setSortOrder(sortOrder);

		rspBodyExpandDetilBean = ExpandsProtocolImpl.dataProcess(
				reqBodyExpandBean, url);
	}

	/**
	 * Takes effect on the next updateData or getMoreData; the list already held is not re-sorted.
	 */
	public void setparameter(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

}
