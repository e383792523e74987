package cn.dravetra.util;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class Encry {

	/**
	 * 字符串的MD5值（32位小写十六进制）
	 */
	public static String md5s(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plainText.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				buf.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
			}
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
