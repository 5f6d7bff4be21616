/*
 * Holds the original bitmap and a working copy that markers are painted onto, drawn centred at
 * (cX, cY) and scaled about that centre. isTouch and the edge getters use the same scaled bounds,
 * so hit tests, drawing and coordinate conversion stay in step.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;

public class Image {
	
	private Bitmap originalBitmap;
	private float scaleFactor =1.0f;
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private float cX, cY;
	private float prevX, prevY;
	private Paint transPaint;
	private int width, height;
	Context context;
	
	public Image(Context context, int width, int height, Bitmap originalBitmap) {
		this.context = context;
		this.originalBitmap = originalBitmap;
		bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.drawBitmap(this.originalBitmap, 0, 0, null);
		// The image starts centred in the given view size.
		this.cX = width*0.5f;
		this.cY = height*0.5f;
		this.width = width;
		this.height = height;
	}
	
	public boolean isTouch(float x, float y) {
		// Hit-tests against the scaled rectangle around the centre, edges included; a hit also
		// records the pan start point.
		if((cX-bitmap.getWidth()*scaleFactor/2)<=x && x<=(cX+(bitmap.getWidth()*scaleFactor)/2)
				&& (cY-(bitmap.getHeight()*scaleFactor)/2)<=y && y<=(cY+(bitmap.getHeight()*scaleFactor)/2) ) {
			this.prevX = x;
			this.prevY = y;
			Log.i("ondraw", "prevx "+this.prevX);
			return true;
		}	
		return false;
	}
	
	void onImageDraw(Canvas canvas, FaceDetection detection) {
		// The working bitmap is rebuilt from the original on each draw, so markers moved since the
		// last frame leave no trace.
		bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		bitmapCanvas.drawBitmap(originalBitmap, 0, 0, null);
		detection.eye1.onDrawMarker(bitmapCanvas);
		detection.eye2.onDrawMarker(bitmapCanvas);
		canvas.save();
		// Scaling about (cX, cY) keeps the image centre fixed while zooming.
		canvas.scale(scaleFactor, scaleFactor, this.cX, this.cY);
		Log.i("ondraw", "ondraw cx is "+this.cX+" instance is "+this);
		canvas.drawBitmap(bitmap, cX-bitmap.getWidth()*0.5f, cY-bitmap.getHeight()*0.5f, null);
		canvas.restore();
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public float getcX() {
		return cX;
	}

	public void setcX(float cX) {
		this.cX = cX;
		Log.i("ondraw", "set cx is "+cX+" instance is "+this);
	}

	public float getcY() {
		return cY;
	}

	public void setcY(float cY) {
		this.cY = cY;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public float getPrevX() {
		return prevX;
	}

	public float getPrevY() {
		return prevY;
	}

	public void setPrevX(float prevX) {
		this.prevX = prevX;
	}

	public void setPrevY(float prevY) {
		this.prevY = prevY;
	}
	float getLeft() {
		// The screen x of the scaled left edge. A 400-wide bitmap at zoom 1.5 centred at x 300
		// gives 0.
		return this.cX-(this.bitmap.getWidth()*0.5f)*this.scaleFactor;
	}
	float getRight() {
		return this.cX+(this.bitmap.getWidth()*0.5f)*this.scaleFactor;
	}
	float getTop() {
		return this.cY-(this.bitmap.getHeight()*0.5f)*this.scaleFactor;
	}
	float getBottom() {
		return this.cY+(this.bitmap.getHeight()*0.5f)*this.scaleFactor;
	}
	public Bitmap getOriginalBitmap() {
		return originalBitmap;
	}

}
