/*
 * 替身：微信 SDK 的 BaseReq，请求的公共部分。
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseReq {

	static final String KEY_COMMAND = "_wxapi_command";
	static final String KEY_TRANSACTION = "_wxapi_transaction";
	static final int COMMAND_REQ = 1;
	static final int COMMAND_RESP = 2;

	/** 唯一标识一个请求 */
	public String transaction;

	/** 写进 Bundle，放进 Intent 后由 IWXAPI.handleIntent 读出 */
	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_COMMAND, COMMAND_REQ);
		bundle.putString(KEY_TRANSACTION, transaction);
	}
}
