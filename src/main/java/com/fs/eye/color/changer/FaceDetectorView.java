/*
 * A custom view that shows the Image with two draggable eye markers and the magnifier preview.
 * One-finger touches either grab a marker, when one is hit inside the image, or pan the image.
 * Two-finger touches go to a ScaleGestureDetector for pinch zoom. onDraw paints the image and its
 * markers first, then the preview on top. currentAction 3 stands for panning, alongside the two
 * eye constants.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class FaceDetectorView extends View implements View.OnTouchListener {

	public final static int IS_LEFT_EYE = 1;
	public final static int IS_RIGHT_EYE = 2;

	float scaleFactor = 1.0f;
	FaceDetection faceDetection;
	EyeMarker touchedMarker;
	int  currentAction = 3;
	int width, height;
	Image image;
	ScaleGestureDetector detector;

	public FaceDetectorView(Context context, int width, int height, Image image) {
		super(context);
		this.image = image;
		this.width = width;
		this.height = height;
		setOnTouchListener(this);
		// FaceDetection gets the Image's working bitmap, which is the same size as the original,
		// so the detected coordinates are in bitmap pixels.
		this.faceDetection = new FaceDetection(context, this.image.getBitmap(), this.image);
		detector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		image.onImageDraw(canvas, faceDetection);
		faceDetection.displayPreview(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getPointerCount()<2) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:  
				faceDetection.setTouchUp(false);
				// isTouch also stores the touch point as the pan start, so panning in ACTION_MOVE
				// begins from here.
				if(image.isTouch(event.getX(), event.getY())) {
					if(this.faceDetection.eye1.isMarkerTouched(event.getX(), event.getY())) {
						currentAction = IS_LEFT_EYE;
						this.touchedMarker = this.faceDetection.eye1;
						faceDetection.cMarker = touchedMarker;
					} else if (this.faceDetection.eye2.isMarkerTouched(event.getX(), event.getY())) {
						currentAction = IS_RIGHT_EYE;
						this.touchedMarker = this.faceDetection.eye2;
						faceDetection.cMarker = touchedMarker;
					} else {
						// Stores the touch relative to the image's scaled top-left, the same frame
						// that displayPreview adds getLeft/getTop back to.
						faceDetection.setmX(event.getX()-image.getLeft());
						faceDetection.setmY(event.getY()-image.getTop());
						currentAction = 3;
						faceDetection.cMarker = null;
					} 
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:{
				if(currentAction == 3) {
					// Panning moves the image centre by the finger's change since the last event,
					// then takes the current point as the new reference.
					float dX = event.getX() - image.getPrevX();
					image.setcX(image.getcX()+dX);
					float dY = event.getY() - image.getPrevY();
					image.setcY(image.getcY()+dY);
					image.setPrevX(event.getX());
					image.setPrevY(event.getY());
				} else {
					// Dividing by scaleFactor turns screen movement into bitmap pixels. At zoom 2,
					// a 20-pixel drag moves the marker 10 pixels.
					float dX = (event.getX()-image.getLeft() - this.touchedMarker.getPreX())/this.scaleFactor;
					float dY = (event.getY()-image.getTop() - this.touchedMarker.getPreY())/this.scaleFactor;
					// A step is applied only if it keeps the centre inside the original bitmap.
					// The reference point is updated only then, so a rejected step is added to the
					// next one.
					if( (touchedMarker.getCx() + dX) <= image.getOriginalBitmap().getWidth() && (touchedMarker.getCx()+ dX) >= 0) {
						touchedMarker.setCx(touchedMarker.getCx()+dX);
						touchedMarker.setPreX(event.getX()-image.getLeft());
					}
					if((touchedMarker.getCy()+dY)<=image.getOriginalBitmap().getHeight() && (touchedMarker.getCy() + dY) >= 0) {
						touchedMarker.setCy(touchedMarker.getCy()+dY);
						touchedMarker.setPreY(event.getY()-image.getTop());
					}
					this.faceDetection.setmX(event.getX()-image.getLeft());
					this.faceDetection.setmY(event.getY()-image.getTop());
				}
				invalidate();
				return true;
			}
			case MotionEvent.ACTION_UP:{
				faceDetection.cMarker = null;
				faceDetection.setTouchUp(true);
				invalidate();
				return true;
			}
			default:
				break;
			}
		} else {
			// Two-finger input only zooms; it always returns false.
			detector.onTouchEvent(event);
			// The finger that stays pans on from where it is now.
			if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				image.setPrevX(event.getX(event.getActionIndex() == 0 ? 1 : 0));
				image.setPrevY(event.getY(event.getActionIndex() == 0 ? 1 : 0));
			}
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private class ScaleListener extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each pinch step multiplies the running zoom, which is then pushed to the Image for
			// drawing and hit testing.
			scaleFactor *= detector.getScaleFactor();
			image.setScaleFactor(scaleFactor);
			invalidate();
			return true;
		}
	}
}
