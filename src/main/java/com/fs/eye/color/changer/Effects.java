/*
 * Makes a grey copy of a bitmap by drawing it onto a new bitmap of the same size through a color
 * filter whose saturation is zero.
 */
package com.fs.eye.color.changer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Effects {

	/**
	 * A grey copy of the same size, in RGB_565, the form android.media.FaceDetector reads.
	 */
	public static Bitmap toGrayscale(Bitmap original) {
		Bitmap gray = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation zero turns each pixel into a grey of matching brightness.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		// Drawn at 0,0 with no scaling, so the copy lines up with the source pixel for pixel.
		new Canvas(gray).drawBitmap(original, 0, 0, paint);
		return gray;
	}
}
