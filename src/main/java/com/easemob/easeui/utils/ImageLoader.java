/*
 * Returns a bitmap for a URL from a soft-reference memory cache, or else fetches it from a file on
 * external storage or, failing that, the network. On a cache hit downLoad returns the bitmap at
 * once; otherwise it returns null and a background thread loads the image, saves network results
 * to the file, and posts the bitmap to the caller's listener through a Handler.
 */
package com.easemob.easeui.utils;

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

import com.example.doctorappdemo.util.BitmapUtil;

public class ImageLoader {
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared entry counts
	 * as a miss and starts a new load.
	 */
	private Map<String, SoftReference<Bitmap>>map=new HashMap<String, SoftReference<Bitmap>>();
	private BitmapDownLoaderListener listener;

	/**
	 * Built with no Looper argument, so it binds to the thread that creates the loader, and
	 * listener callbacks run on that thread.
	 */
	private Handler handler=new Handler();
	public Bitmap downLoad(final String url,final BitmapDownLoaderListener myListener){
		System.out.println("===路径：="+url);
		if (url!=null && url.length()>0) {
			if (map.containsKey(url) && url.length()>0) {
				SoftReference<Bitmap> softReference=map.get(url);
				if (softReference.get()!=null) {
					return softReference.get();
				}
			}
			this.listener=myListener;
			new Thread(){

				@Override
				public void run() {
					System.out.println("==url="+url);
					// cache file on external storage, named after the last path segment of the url
					String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ url.substring(url.lastIndexOf("/"), url.length());
					try {
						File file=new File(filePath);
						if (file.exists()) {
							Bitmap bitmap=BitmapFactory.decodeStream(new FileInputStream(file));
							refreshMain(url, bitmap, myListener);
						}else{
							Bitmap bitmap=BitmapFactory.decodeStream(new URL(url).openStream());
							map.put(url, new SoftReference<Bitmap>(bitmap));
							BitmapUtil.saveBitmapToSDCard(bitmap,filePath);
							refreshMain(url, bitmap, myListener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.run();
				}

			}.start();
		}
		return null;
	}




	public interface BitmapDownLoaderListener{
		public void completeDownload(String uri ,Bitmap bitmap) ;
	}

	private void refreshMain(final String url, final Bitmap bitmap, final BitmapDownLoaderListener listener) {
		handler.post(new Runnable(){

			@Override
			public void run() {
				if (listener!=null) {
					listener.completeDownload(url,bitmap);
				}
			}

		});
	}
}
