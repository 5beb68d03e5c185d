/*
 * Turns a picked image into a bitmap and saves bitmaps as JPEG files in the app's private files
 * directory. getPicked prefers a file path from the media cursor and decodes it through
 * getxtsldraw, which subsamples to the screen size. Without a path, it decodes the Uri's content
 * stream instead. creatfile returns null for a null bitmap, so a failed load flows through both
 * steps as null.
 */
package com.example.doctorappdemo.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选取的照片: 按屏幕大小读出, 再存成应用自己的文件
 */
public class Until {

	/** 读出路径上的图片, 比屏幕大的按2的倍数缩小; 读不出时返回null */
	public static Bitmap getxtsldraw(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only reads the image size into outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int sample = 1;
		// The sample doubles while the image at the next sample still covers the screen in both
		// directions. For example, a 4320x7680 image on a 1080x1920 screen passes at 2 and at 4,
		// then fails at 8 (540 < 1080), so the sample is 4.
		while (options.outWidth / (sample * 2) >= dm.widthPixels
				&& options.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 读出选取的图片: 游标第一行的DATA列有路径时同getxtsldraw; 文档或云端提供者不给游标或路径时从它的流里读;
	 * 读不出时返回null
	 */
	public static Bitmap getPicked(Context context, Uri uri, Cursor cursor) {
		int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// A null cursor, a missing DATA column (index -1), an empty cursor or an empty path all
		// send the lookup to the stream branch below.
		String path = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		if (!TextUtils.isEmpty(path)) {
			return getxtsldraw(context, path);
		}
		try {
			return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把图片以jpg存到应用的文件目录下, 返回文件路径; 没有图片或写入失败返回null */
	public static String creatfile(Context context, Bitmap bitmap, String name) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(context.getFilesDir(), name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// The finally block closes the stream even when compress or flush throws, and the
				// IOException then makes the method return null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
