/*
 * Scales a bitmap to a given width and height, stretching each axis on its own.
 */
package com.example.doctorappdemo.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放
 */
public class ZoomBitmap {

	/** 把图片缩放到 newWidth x newHeight */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		// Each factor is target over source; for example, 200x100 scaled to 100x100 gives factors
		// of 0.5 and 1.0.
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
	}
}
