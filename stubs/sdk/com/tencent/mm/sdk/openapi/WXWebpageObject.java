/*
 * 替身：微信 SDK 的 WXWebpageObject，消息里的网页。
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
