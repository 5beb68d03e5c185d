/*
 * Gets a bitmap for a URL in three tiers: a map of soft references in memory, a file in external
 * storage named after the URL's last path segment, and the network. A memory hit is returned at
 * once. Otherwise downLoad returns null, and a new thread decodes the file, or downloads, caches
 * and saves the image, then posts the result to the listener through the Handler.
 */
package com.example.doctorappdemo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** 异步下载bitmap的类 以文件的格式保存在本地 */
public class ImageLoaders {
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the loader, so construct
	 * the loader on the main thread if callbacks must run there.
	 */
	private Handler handler = new Handler();
	// 声明bmp的软引用
	private Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

	// 下载结束后的监听
	private BitmapDownLoaderListener listener;

	/***
	 * 下载图片
	 */
	public Bitmap downLoad(final String url, final BitmapDownLoaderListener myListener) {
		// 如果map集合中有软引用
		if (map.containsKey(url)) {
			SoftReference<Bitmap> cacheSoftReference = map.get(url);
			// 取出软引用中的值
			Bitmap bmp = cacheSoftReference.get();
			if (bmp != null)
				return bmp;
		}
		// 如果 map中没有下载过
		listener = myListener;
		new Thread() {
			@Override
			public void run() {
				// The path is the storage root plus the URL text from its last "/". For example,
				// ".../img/a.png" maps to root + "/a.png", so two URLs ending in the same file
				// name share one file.
				String  filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+url.substring(url.lastIndexOf("/"), url.length());
				try {
					File file = new File(filePath);
					// A file hit is decoded and delivered but is not put into the map, so the next
					// request for this URL reads the file again.
					if (file.exists()) {
						FileInputStream fileInput = new FileInputStream(file);
						Bitmap	bmp = BitmapFactory.decodeStream(fileInput);
						refreshMain(url, bmp, myListener);
					} else {
						// 下载图片
						Bitmap bmp = BitmapFactory.decodeStream(new URL(url).openStream());
						// 加入软引用
						map.put(url, new SoftReference<Bitmap>(bmp));
						BitmapUtil.saveBitmapToSDCard(bmp, filePath);
						refreshMain(url, bmp, myListener);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				super.run();
			};
		}.start();
		// Null means the request is pending; the bitmap arrives later through completeDownload on
		// the Handler's thread.
		return null;
	}

	// 刷新主线程中调用回调方法
	private void refreshMain(final String url, final Bitmap bmp, final BitmapDownLoaderListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.completeDownload(url, bmp);
			}
		});
	}

	public interface BitmapDownLoaderListener {
		void completeDownload(String url, Bitmap bmp);
	}
}
