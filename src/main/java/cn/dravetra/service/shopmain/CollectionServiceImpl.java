/*
 * Adds or removes one collected item for the current user. setParameter picks the item by type and
 * id. isDelete(true) switches only the next updateData to the delete interface. getRet returns the
 * int the protocol call gave for the last request.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.protocol.requestBean.ReqCollectionBean;
import cn.dravetra.protocol.service.CollectedProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class CollectionServiceImpl extends BaseService {
	private String url = ""; // 接口地址
	/**
	 * Holds 0 until the first request completes, and keeps the previous result if dataProcess
	 * throws.
	 */
	private int ret; // 操作结果
	private boolean del = false; // 删除标识
	private ReqCollectionBean reqCollectionBean; // 收藏请求
	private int infoId; // 收藏信息的ID
	private int infoType;// 收藏信息的类型

	public CollectionServiceImpl(Context context) {
		super(context);
		reqCollectionBean = new ReqCollectionBean();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String keyValue;
		int sitId = Integer.parseInt(context.getResources().getString(
				R.string.siteId));
		String seckey = context.getResources().getString(R.string.SECKEY);

		keyValue = Encry.md5s(sitId + seckey);
		reqCollectionBean.setType(infoType);
		reqCollectionBean.setUserId(Constants.USER_ID);
		reqCollectionBean.setSiteId(Integer.parseInt(context.getResources()
				.getString(R.string.siteId)));
		reqCollectionBean.setInfoId(infoId);
		reqCollectionBean.setKeyvalue(keyValue);

		// 删除标识只对本次请求有效
		if (del) {
			url = context.getResources().getString(R.string.accessLink)

					+ context.getResources().getString(
							R.string.INTERFACE_MEMBER_COLLECTION_DEL);
			del = false;
		} else
			url = context.getResources().getString(R.string.accessLink)
					+ context.getResources().getString(
							R.string.INTERFACE_MEMBER_COLLECTION);
		ret = CollectedProtocolImpl.dataProcess(reqCollectionBean, url);
	}

	@Override
	public void getMoreData() {
	}

	public void setParameter(int infoType, int infoId) {
		this.infoType = infoType;
		this.infoId = infoId;
	}

	public void isDelete(boolean del) {
		this.del = del;
	}

	public int getRet() {
		return this.ret;
	}
}
