/*
 * 替身：微信 SDK 的 GetMessageFromWX，微信向应用要一条消息（请求）和应用回给微信的消息（回应）。
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {

	public static class Req extends BaseReq {

		public Req(Bundle bundle) {
			transaction = bundle == null ? null : bundle.getString(KEY_TRANSACTION);
		}
	}

	public static class Resp extends BaseResp {

		public WXMediaMessage message;
	}
}
