package cn.dravetra.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * Base64编码（不换行）
	 */
	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String encodeBase64(String str) {
		try {
			return encodeBase64(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 时间戳（秒）按格式转为日期
	 */
	public static String TimeStamp2Date(String pattern, Long timestamp) {
		return new SimpleDateFormat(pattern).format(new Date(timestamp * 1000));
	}
}
