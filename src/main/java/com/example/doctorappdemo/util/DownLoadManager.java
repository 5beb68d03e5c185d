/*
 * Streams a file from a URL to external storage and updates a ProgressDialog as the bytes arrive.
 */
package com.example.doctorappdemo.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包, 进度显示在对话框上
 */
public class DownLoadManager {

	/** 下载到SD卡根目录, 文件名取地址的最后一段; SD卡不可用时抛出IOException */
	public static File getFileFromServer(String path, ProgressDialog pd) throws IOException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new IOException("SD卡不可用");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		// 文件的大小
		pd.setMax(conn.getContentLength());
		// If the server sends no content length, the maximum is -1.
		InputStream is = conn.getInputStream();
		// The file is named after the text following the last slash: .../app.apk gives app.apk, a
		// path with no slash uses the whole string, and an existing file is overwritten.
		File file = new File(Environment.getExternalStorageDirectory(), path.substring(path.lastIndexOf("/") + 1));
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 当前下载量
				pd.setProgress(total);
			}
		} finally {
			fos.close();
			is.close();
		}
		return file;
	}
}
