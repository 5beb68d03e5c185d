/*
 * Writes a Bitmap to a file path, choosing the image format from the file extension.
 */
package com.example.doctorappdemo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到SD卡
 */
public class BitmapUtil {

	/** 按文件名的后缀保存为 png 或 jpg; 没有图片时不留空文件 */
	public static void saveBitmapToSDCard(Bitmap bitmap, String path) throws IOException {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The check ignores case: a.PNG saves as PNG, and anything else, such as a.jpeg or
			// a.webp, saves as JPEG.
			Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			bitmap.compress(format, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
