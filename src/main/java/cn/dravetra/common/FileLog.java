/*
 * Adds a dated line to a log file in the app's log folder on the SD card. The whole current file
 * is read, the new line is joined on, and the full text is written back. Being synchronized, calls
 * in this process cannot interleave between that read and write.
 */
package cn.dravetra.common;

import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写日志到文件
 * 
 */
public class FileLog {
	private static final String logFileName = "log.txt";

	public static synchronized void log(String info) {
		String path = Constants.SDCARD_PATH
				+ Constants.context.getResources().getString(R.string.PATH_LOG);
		String txt = FileIOUtil.readTxtFile(path + logFileName);

		// The stamp ends in spaces, so it stays apart from the info text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);

		txt += str + info + "\r\n";
		byte[] wrightArea = null;
		try {
			wrightArea = txt.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		FileIOUtil.writeFile(Constants.SDCARD_PATH
				+ Constants.context.getResources().getString(R.string.PATH_LOG),
				logFileName, wrightArea, true);
	}
}
