/*
 * 替身：微信 SDK 的 SendMessageToWX，应用发消息给微信的请求。
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		/** 发到朋友圈；默认 0 为发给好友 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
