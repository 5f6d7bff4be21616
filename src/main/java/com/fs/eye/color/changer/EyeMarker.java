/*
 * Holds a marker bitmap centred at (cx, cy) in image coordinates and draws it there. It hit-tests
 * touches against it in view coordinates, using the owning Image's scale factor and left/top
 * offset. preX and preY keep the last accepted touch.
 */
package com.fs.eye.color.changer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public class EyeMarker {

	Bitmap eyeMarker;
	Image image;
	float cx, cy;
	float preX, preY;

	public EyeMarker(Image image, Bitmap eyeMarker) {
		this.image = image;
		this.eyeMarker = eyeMarker;
	}

	public float getCx() {
		return cx;
	}

	public void setCx(float cx) {
		this.cx = cx;
	}

	public float getCy() {
		return cy;
	}

	public void setCy(float cy) {
		this.cy = cy;
	}

	public float getPreX() {
		return preX;
	}

	public void setPreX(float preX) {
		this.preX = preX;
	}

	public float getPreY() {
		return preY;
	}

	public void setPreY(float preY) {
		this.preY = preY;
	}

	/**
	 * Subtracts half the bitmap size so that (cx, cy) is the centre, not the top-left corner.
	 */
	void onDrawMarker(Canvas canvas) {

		canvas.drawBitmap(eyeMarker, cx - 0.5f * eyeMarker.getWidth(), cy
				- 0.5f * eyeMarker.getHeight(), null);
	}

	boolean isMarkerTouched(float touchX, float touchY) {
		// Scales the centre and half-size into view units and shifts the touch by the image's left
		// and top. Example: cx 100, scale 2 and a 40-wide marker give left 160 and right 240.
		double left = cx * image.getScaleFactor() - 0.5f * eyeMarker.getWidth()
				* image.getScaleFactor();
		double right = cx * image.getScaleFactor() + 0.5f
				* eyeMarker.getWidth() * image.getScaleFactor();
		double top = cy * image.getScaleFactor() - 0.5f * eyeMarker.getWidth()
				* image.getScaleFactor();
		double bottom = cy * image.getScaleFactor() + 0.5f
				* eyeMarker.getWidth() * image.getScaleFactor();
		if (left <= touchX - image.getLeft()
				&& touchX - image.getLeft() <= right
				&& top <= touchY - image.getTop()
				&& touchY - image.getTop() <= bottom) {
			preX = touchX - image.getLeft();
			preY = touchY - image.getTop();
			Log.i("eye", "left touched ");

			return true;
		}

		Log.i("eye", "left not touched ");
		return false;
	}
}
