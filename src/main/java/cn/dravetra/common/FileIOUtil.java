package cn.dravetra.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileIOUtil {

	/**
	 * 保存图片数据到文件
	 */
	public static void saveImage(byte[] data, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data);
		fos.close();
	}

	/**
	 * 读文本文件，文件不存在时返回空串
	 */
	public static String readTxtFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			fis.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 写文件
	 * @param append 是否追加
	 */
	public static void writeFile(String dir, String fileName, byte[] data, boolean append) {
		try {
			File path = new File(dir);
			path.mkdirs();
			FileOutputStream fos = new FileOutputStream(new File(path, fileName), append);
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除目录下的文件
	 */
	public static void deleteFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFilesRecursion(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFilesRecursion(f.getAbsolutePath());
			}
		}
		file.delete();
	}
}
