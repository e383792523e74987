/*
 * 替身：微信 SDK 的 BaseResp，回应的公共部分。
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseResp {

	static final String KEY_ERRCODE = "_wxapi_errcode";

	/** 0 表示成功 */
	public int errCode;
	public String transaction;

	/** 写进 Bundle，放进 Intent 后由 IWXAPI.handleIntent 读出 */
	public void toBundle(Bundle bundle) {
		bundle.putInt(BaseReq.KEY_COMMAND, BaseReq.COMMAND_RESP);
		bundle.putInt(KEY_ERRCODE, errCode);
		bundle.putString(BaseReq.KEY_TRANSACTION, transaction);
	}

	void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERRCODE, 0);
		transaction = bundle.getString(BaseReq.KEY_TRANSACTION);
	}
}
