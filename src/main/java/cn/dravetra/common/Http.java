package cn.dravetra.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务器的HTTP通信
 */
public class Http {
	private static final int TIMEOUT = 15000;

	/**
	 * GET请求，返回内容
	 */
	public static byte[] getWebContentByGet(String url) throws IOException {
		return request(url, null);
	}

	/**
	 * POST请求，body可以为空，返回内容
	 */
	public static byte[] getWebContentByPost(String url, byte[] body) throws IOException {
		return request(url, body == null ? new byte[0] : body);
	}

	private static byte[] request(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把要上传的图片压缩写入流
	 */
	public static void imageContentToUpload(ByteArrayOutputStream out, Bitmap bitmap) {
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
	}
}
