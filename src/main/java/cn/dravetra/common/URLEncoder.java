package cn.dravetra.common;

import java.io.UnsupportedEncodingException;

/**
 * URL编码
 */
public class URLEncoder {

	public static String encode(String s, String enc) throws UnsupportedEncodingException {
		return java.net.URLEncoder.encode(s, enc);
	}
}
