package com.fs.eye.color.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class LoadImage {

	/**
	 * Decodes the picture at the Uri, sampled down by a power of two while both sides stay at or
	 * above the requested size, then scaled down to that size. Returns null when the picture can't
	 * be read.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Context context, Uri uri, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream bounds = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(bounds, null, options);
			bounds.close();

			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
					&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			InputStream pixels = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, options);
			pixels.close();
			if (bitmap != null && reqWidth > 0 && reqHeight > 0 && bitmap.getWidth() > reqWidth)
				bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
			return bitmap;
		} catch (IOException e) {
			Log.e("LoadImage", "can't read " + uri, e);
			return null;
		}
	}
}
