/*
 * 替身：微信 SDK 的 IWXAPIEventHandler，接收微信发来的请求和回应。
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
