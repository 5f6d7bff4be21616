/*
 * Finds faces in a bitmap with Android's FaceDetector and places two eye markers either side of
 * the first face's midpoint, or at a fixed spot in the middle when no face is found. The view's
 * touch handler sets cMarker and the finger position through setmX/setmY. displayPreview then uses
 * them to draw a magnifier: a patch of the original bitmap under the active marker, cut to a mask
 * shape, framed by a boundary image and drawn above the finger. The left/right getters sort the
 * two markers by x. After removeBitmaps, displayPreview draws nothing, because its null check on
 * eyeMask fails.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;
import android.util.Log;

public class FaceDetection {
	
	private int no_of_face_detected;
	private float[] coordX1, coordY1;
	private float[] eye_distance;
	Paint paint=new Paint();
	private Context context;
	private float mX,mY;
	Image image;
	EyeMarker cMarker;
	Bitmap eyeMarker, eyeMask, eyeBoundry, transPreview, markerCrop, crop;
	EyeMarker eye1, eye2;
	private boolean touchUp;
	Bitmap bitmap;
	Canvas transPreviewCanvas, markerCropCanvas;
	
	public FaceDetection(Context context, Bitmap mBitmap, Image image) {
	
		this.context=context;
		this.image=image;
		this.bitmap=mBitmap;
		// SRC_IN keeps drawn pixels only where the destination already has pixels, so the crop
		// drawn with this paint takes on the shape of the eye mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		eyeMarker=BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_markers_eye);
		eyeMask=BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_mask_eye);
		eyeBoundry=BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_preview_eyeboundry);
		// Both markers share the single eyeMarker bitmap and must exist before setImagedetect,
		// which writes their centres.
		eye1=new EyeMarker(this.image, this.eyeMarker);
		eye2=new EyeMarker(this.image, this.eyeMarker);
		setImagedetect(mBitmap);
		
		// Two reusable buffers: the preview is sized to the boundary frame and the crop buffer to
		// the marker image, so displayPreview allocates only the crop itself on each draw.
		transPreview=Bitmap.createBitmap(eyeBoundry.getWidth(), eyeBoundry.getHeight(), Bitmap.Config.ARGB_8888);
		transPreviewCanvas=new Canvas(transPreview);
		markerCrop=Bitmap.createBitmap(eyeMarker.getWidth(), eyeMarker.getHeight(), Bitmap.Config.ARGB_8888);
		markerCropCanvas=new Canvas(markerCrop);
		
	}
	
	public void setImagedetect(Bitmap bitmap) {
		
		this.no_of_face_detected=0;
		// Detection runs on a grayscale copy; the caller's bitmap is used only for its size in the
		// no-face branch.
		Bitmap gray=Effects.toGrayscale(bitmap);
		// At most 10 faces are searched for, matching the size of the result array.
		FaceDetector faceDetect=new FaceDetector(gray.getWidth(), gray.getHeight(), 10);                                                                                                                                   
		FaceDetector.Face []face=new FaceDetector.Face[10];                                                                                                                                                   
		
		// findFaces returns how many entries of the array it filled, so only indices below this
		// count are read.
		no_of_face_detected = faceDetect.findFaces(gray, face);
		PointF midPoint=new PointF();

		this.coordX1=new float[no_of_face_detected];
		this.coordY1=new float[no_of_face_detected];
		this.eye_distance=new float[no_of_face_detected];
		System.gc();

		Log.d("FaceSwap", "No. of facedetected "+this.no_of_face_detected );
		if(no_of_face_detected!=0)
		{
			for(int i=0; i<no_of_face_detected;i++)
			{
				FaceDetector.Face f = face[i];

				f.getMidPoint(midPoint);
				this.eye_distance[i]=f.eyesDistance();

				this.coordX1[i]=midPoint.x;
				this.coordY1[i]=midPoint.y;

				// The eyes are always placed from face 0, half the eye distance either side of its
				// midpoint and at its height. For example, midpoint (200,150) with distance 60
				// gives eyes at (170,150) and (230,150).
				eye1.cx = coordX1[0]-eye_distance[0]*0.5f;
				eye1.cy = coordY1[0];
				
				eye2.cx = coordX1[0]+eye_distance[0]*0.5f;
				eye2.cy = coordY1[0];
			}
		}
		else {
			// The fallback arrays hold one entry while the count stays 0, so callers should trust
			// the count rather than the array length. A 600x400 bitmap gives distance 198 and
			// midpoint (300,200), so the eyes sit at x 201 and 399.
			coordX1=new float[1];
			coordY1=new float[1];
			eye_distance=new float[1];
			
			eye_distance[0] = bitmap.getWidth() * 0.33f;
			coordX1[0] = bitmap.getWidth() * 0.5f;
			coordY1[0] = bitmap.getHeight() * 0.5f;
			eye1.cx = coordX1[0]-eye_distance[0]*0.5f;
			eye1.cy = coordY1[0];
			
			eye2.cx = coordX1[0]+eye_distance[0]*0.5f;
			eye2.cy = coordY1[0];
		}

	}
	
	public int getNo_of_face_detected() {
		return no_of_face_detected;
	}

	public float[] getCoordX1() {
		return coordX1;
	}
	
	public float[] getCoordY1() {
		return coordY1;
	}

	public float[] getEye_distance() {
		return eye_distance;
	}
	public void setTouchUp(boolean touchUp) {
		this.touchUp = touchUp;
	}
	void displayPreview(Canvas canvas) {

		
		// Draws only while a marker is being dragged, since the touch handler clears cMarker on
		// any other touch and on release.
		if(cMarker != null && eyeMask != null && eyeBoundry!= null) {
			// The buffer is cleared and refilled with the mask on every frame, so the SRC_IN draw
			// below sees only the mask's pixels.
			transPreviewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			transPreviewCanvas.drawBitmap(eyeMask, 0, 0, null);
		
		// Black fill means any part of the window that falls outside the image shows as black in
		// the magnifier.
		markerCropCanvas.drawColor(Color.BLACK);
		float scale = eyeBoundry.getWidth()/eyeMarker.getWidth();
		int left, top, width, height; //rect for the original image
		float dH, dW;  //extra edge map areas
		// Horizontal clamp at the left edge: the window starts at 0 and dW shifts the shorter crop
		// right inside the buffer. With a 100-wide marker and cx 30, width is 80 and dW is 20.
		if(cMarker.getCx()-eyeMarker.getWidth()*0.5f <= 0) {
			left = 0;
			width = (int)(cMarker.getCx()+eyeMarker.getWidth()*0.5f);
			dW = eyeMarker.getWidth()-width;
		}
		else if(cMarker.getCx()+eyeMarker.getWidth()*0.5f >= image.getOriginalBitmap().getWidth()) {
			// At the right edge, the width runs only to the bitmap's edge. With a 500-wide image
			// and cx 480, left is 430 and width is 70; the crop sits at offset 0, leaving black on
			// the right.
			left = (int) (cMarker.getCx()-eyeMarker.getWidth()*0.5f);
			width = (int) (eyeMarker.getWidth()*0.5f + (image.getOriginalBitmap().getWidth()-cMarker.getCx()));
			dW = 0f;
		}
		else {
			// With the full window inside the image, the offset works out to 0.
			left = (int) (cMarker.getCx()-eyeMarker.getWidth()*0.5f);
			width = eyeMarker.getWidth();
			dW = eyeMarker.getWidth() - width;
		}
		
		// The same clamping applied vertically, with dH as the top offset.
		if(cMarker.getCy()-eyeMarker.getHeight()*0.5f <= 0) {
			top = 0;
			height = (int)(cMarker.getCy()+eyeMarker.getHeight()*0.5f);
			dH = eyeMarker.getHeight()-height;
		}
		else if(cMarker.getCy()+eyeMarker.getHeight()*0.5f >= image.getOriginalBitmap().getHeight()) {
			top = (int) (cMarker.getCy()-eyeMarker.getHeight()*0.5f);
			height = (int) (eyeMarker.getHeight()*0.5f + (image.getOriginalBitmap().getHeight()-cMarker.getCy()));
			dH = 0f;
		}
		else {
			top = (int) (cMarker.getCy()-eyeMarker.getHeight()*0.5f);
			height = eyeMarker.getHeight();
			dH = eyeMarker.getHeight()-height;
		}
		// The crop comes from the untouched original, so the markers drawn on the working bitmap
		// do not appear in the magnifier.
		crop=Bitmap.createBitmap(image.getOriginalBitmap(), left, top, width, height);
		transPreviewCanvas.save();
		// Scales around the preview's centre so the centred crop is enlarged in place; restore
		// comes before the frame is drawn, so the frame stays unscaled.
		transPreviewCanvas.scale(scale, scale, transPreview.getWidth()*0.5f, transPreview.getHeight()*0.5f);
		markerCropCanvas.drawBitmap(crop, dW, dH, null);
		transPreviewCanvas.drawBitmap(markerCrop, (transPreview.getWidth()*0.5f-markerCrop.getWidth()*0.5f), (transPreview.getHeight()*0.5f-markerCrop.getHeight()*0.5f), paint);
		transPreviewCanvas.restore();
		transPreviewCanvas.drawBitmap(eyeBoundry, (transPreview.getWidth()*0.5f-eyeBoundry.getWidth()*0.5f), (transPreview.getHeight()*0.5f-eyeBoundry.getHeight()*0.5f), null);
		// mX/mY are relative to the image's top-left, so adding getLeft/getTop gives screen
		// coordinates. The preview is centred on the finger horizontally and ends at the finger's
		// y, sitting above it.
		canvas.drawBitmap(transPreview, mX+image.getLeft()-eyeBoundry.getWidth()*0.5f, mY+image.getTop()-eyeBoundry.getHeight(), null);
		// The marker icon is drawn centred on the preview's vertical middle, above the finger.
		canvas.drawBitmap(eyeMarker, mX+image.getLeft()-eyeMarker.getWidth()*0.5f, mY+image.getTop()-eyeBoundry.getHeight()*0.5f-eyeMarker.getHeight()*0.5f, null);
		}
	}
	public void setmX(float mX) {
		this.mX = mX;
	}
	
	public void setmY(float mY) {
		this.mY = mY;
	}
	
	/**
	 * The markers are ordered by x on every call, and a tie picks eye1. The Cy getters use the
	 * same x comparison, so each y stays paired with its x.
	 */
	float getLeftCx() {
		if(eye1.getCx()<=eye2.getCx())
			return eye1.getCx();
		else 
			return eye2.getCx();
	}
	float getRightCx() {
		if(eye1.getCx()<=eye2.getCx())
			return eye2.getCx();
		else 
			return eye1.getCx();
	}
	
	float getLeftCy() {
		if(eye1.getCx()<=eye2.getCx())
			return eye1.getCy();
		else 
			return eye2.getCy();
	}
	float getRightCy() {
		if(eye1.getCx()<=eye2.getCx())
			return eye2.getCy();
		else 
			return eye1.getCy();
	}
	
	/**
	 * Recycles the frame, mask, marker and buffer bitmaps and nulls them; the eye markers still
	 * hold the recycled marker image.
	 */
	void removeBitmaps() {
		if(eyeMarker != null) eyeMarker.recycle();
		eyeMarker = null;
		if(eyeMask != null) eyeMask.recycle();
		eyeMask = null;
		if(eyeBoundry!=null) eyeBoundry.recycle();
		eyeBoundry = null;
		if(transPreview!=null) transPreview.recycle();
		transPreview = null;
		if(markerCrop!=null) markerCrop.recycle();
		markerCrop = null;
		for(int i=0; i<10;i++) {
			System.gc();
		}
	}
}
