/*
 * 替身：微信 SDK 的 IWXAPI，扮演本机的微信客户端。
 * 发出的请求和回应不离开本进程，只记下最后一个，供测试查看；
 * handleIntent 读出放在 Intent extras 里的请求（BaseReq.toBundle）或回应（BaseResp.toBundle），交给 onReq / onResp。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

public class IWXAPI {

	private BaseReq lastReq;
	private BaseResp lastResp;

	IWXAPI() {
	}

	/** 向微信注册应用：模拟的微信总是接受 */
	public boolean registerApp(String appId) {
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return false;
		}
		switch (bundle.getInt(BaseReq.KEY_COMMAND, 0)) {
		case BaseReq.COMMAND_REQ:
			handler.onReq(new GetMessageFromWX.Req(bundle));
			return true;
		case BaseReq.COMMAND_RESP:
			BaseResp resp = new BaseResp();
			resp.fromBundle(bundle);
			handler.onResp(resp);
			return true;
		default:
			return false;
		}
	}

	public synchronized boolean sendReq(BaseReq req) {
		lastReq = req;
		return true;
	}

	public synchronized boolean sendResp(BaseResp resp) {
		lastResp = resp;
		return true;
	}

	/** 最后一个发给微信的请求（测试用） */
	public synchronized BaseReq getLastReq() {
		return lastReq;
	}

	/** 最后一个回给微信的回应（测试用） */
	public synchronized BaseResp getLastResp() {
		return lastResp;
	}
}
