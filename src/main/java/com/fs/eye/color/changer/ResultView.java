/*
 * Shows a photo with a lens texture laid over each eye and lets the user pan it with one finger
 * and pinch-zoom it with two. The setters store eye patches, the lens, the opacity, the clear flag
 * and the eye mode, and each setter except setScaleFactor calls invalidate. onDraw then rebuilds
 * the off-screen composite in image and draws it scaled about centerX/centerY. Touch handling
 * shares prevX/prevY: a touch that goes down inside the picture records them, and each later move
 * pans by the difference.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ResultView extends View implements View.OnTouchListener
{
	public final static int SINGLE=0;
	public final static int FOUR_VERTICAL=1;
	public final static int THREE_VERTICAL=2;
	public final static int TWO_VERTICAL=3;
	public final static int LEFT_FOUR=4;
	public final static int LEFT_THREE=5;
	public final static int RIGHT_TWO=6;
	public final static int RIGHT_FOUR=7;
	public final static int RIGHT_THREE=8;
	public final static int LEFT_TWO=9;
	public final static int LEFT_EYES=11;

	public final static int RIGHT_EYES=10;

	int currentCollageType=SINGLE;
	/**
	 * When true, the eye overlays are skipped but the photo is still drawn; setSelectedLens sets
	 * it back to false.
	 */
	boolean setClear;
	/**
	 * leftEye and rightEye are mutable copies of the eye patches, and the lens is painted into
	 * them; selectedLenc is the lens texture.
	 */
	Bitmap leftEye,rightEye,selectedLenc;
	boolean drawLeftEye, drawRightEye;
	boolean drawBothEye=true;
	Canvas leftCanvas,rightCanvas;
	Paint maskPaint, paint;
	Bitmap fetchedImage;
	Bitmap image;
	Canvas imageCanvas;
	Context context;
	/**
	 * Alpha from 0 to 255 for the eye overlays; it starts at 0, so the eyes stay invisible until
	 * setOpacity is called.
	 */
	int opacity;
	float prevX,prevY;
	int width,height;
	/**
	 * View coordinates of the picture's center; the picture is scaled about this point.
	 */
	float centerX,centerY;
	float scaleFactor=1.0f;
	ScaleGestureDetector detector;
	float leftCenterX,leftCenterY,rightCenterX, rightCenterY;
	float dx,dy;



	public ResultView(Context context,int width,int height, Bitmap fetchedImage)
	{
		super(context);
		this.context=context;
		Log.i("nuk","null is "+context);
		this.fetchedImage=fetchedImage;

		this.width=width;
		this.height=height;

		selectedLenc= BitmapFactory.decodeResource(getResources(), R.drawable.eye_1);

		maskPaint = new Paint();

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		paint= new Paint();


		// Off-screen composite the same size as the photo, cleared and redrawn on every onDraw.
		image= Bitmap.createBitmap(fetchedImage.getWidth(),fetchedImage.getHeight(), Bitmap.Config.ARGB_8888);
		imageCanvas= new Canvas(image);
		detector=new ScaleGestureDetector(context, new ScaleListener());
		setOnTouchListener(this);
		centerX=0.5f*width;
		centerY=0.5f*height;

		// Fits the longer side of the photo: a 1000x500 photo in a 500-wide view gives 0.5, and a
		// 600x800 photo in a 400-high view gives 0.5.
		if(image.getWidth()>=image.getHeight())
			scaleFactor=1.0f*width/image.getWidth();
		else
			scaleFactor=1.0f*height/image.getHeight();

		// A width or height of 0 would give a scale of 0 and an invisible picture.
		if(scaleFactor==0)
			scaleFactor=1.0f;
	}

	/**
	 * x and y are the eye center in photo pixels; the copy must be mutable because drawonCanvas
	 * paints the lens into it through leftCanvas.
	 */
	void setLeftEye(Bitmap eye, float x, float y)
	{
		Log.i("next","setLeftEye lcx "+x+" lcy "+y);
		leftEye= eye.copy(Bitmap.Config.ARGB_8888, true);
		leftCenterX=x;
		leftCenterY=y;
		leftCanvas=new Canvas(leftEye);
		invalidate();
	}
	void setRightEye(Bitmap eye, float x, float y)
	{
		Log.i("next","setrightEye lcy "+x+" lcy "+y);
		rightEye= eye.copy(Bitmap.Config.ARGB_8888, true);
		rightCenterX=x;
		rightCenterY=y;
		rightCanvas=new Canvas(rightEye);
		invalidate();
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The alpha is set before compositing because drawonCanvas draws both eyes with this
		// paint.
		paint.setAlpha(opacity);

		drawonCanvas(imageCanvas);

		canvas.save();
		canvas.scale(scaleFactor, scaleFactor,centerX,centerY);
		// The picture's center lands on (centerX, centerY), and scaling about that same point
		// keeps it there at any zoom.
		canvas.drawBitmap(image, centerX-image.getWidth()*0.5f, centerY-image.getHeight()*0.5f, null);
		canvas.restore();
	}

	void drawonCanvas(Canvas canvas)
	{
		// Clearing first keeps eye overlays from earlier frames from piling up in the composite.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		if(fetchedImage!=null && !fetchedImage.isRecycled()) 
			canvas.drawBitmap(fetchedImage, 0, 0, null);

		// Sizes the lens to the eye's width: an 80 px eye and a 400 px lens give 0.2.
		float leftLensScale=1f*leftEye.getWidth()/selectedLenc.getWidth();

		// mask the selected lens into the eye bitmap
		leftCanvas.save();
		leftCanvas.scale(leftLensScale, leftLensScale,leftEye.getWidth()*0.5f, leftEye.getHeight()*0.5f);
		// SRC_IN keeps lens pixels only where the eye bitmap already has alpha. The lens is
		// centered on the eye, then shrunk about the eye's center.
		leftCanvas.drawBitmap(selectedLenc, 0.5f*leftEye.getWidth()-0.5f*selectedLenc.getWidth(), 0.5f*leftEye.getHeight()-0.5f*selectedLenc.getHeight(), maskPaint);
		leftCanvas.restore();


		float rightLensScale=1f*rightEye.getWidth()/selectedLenc.getWidth();

		rightCanvas.save();
		rightCanvas.scale(rightLensScale, rightLensScale,rightEye.getWidth()*0.5f, rightEye.getHeight()*0.5f);
		rightCanvas.drawBitmap(selectedLenc, 0.5f*rightEye.getWidth()-0.5f*selectedLenc.getWidth(), 0.5f*rightEye.getHeight()-0.5f*selectedLenc.getHeight(), maskPaint);
		rightCanvas.restore();


		if(!setClear)
		{
			// Both-eye mode draws each eye whatever the single-eye flags say.
			if(drawLeftEye||drawBothEye)
				canvas.drawBitmap(leftEye, leftCenterX-leftEye.getWidth()*0.5f, leftCenterY-leftEye.getHeight()*0.5f, paint);

			if(drawRightEye||drawBothEye)
				canvas.drawBitmap(rightEye, rightCenterX-rightEye.getWidth()*0.5f, rightCenterY-rightEye.getHeight()*0.5f, paint);

		}
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The width comes from the parent, and the height is always the one given to the
		// constructor.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);

	}



	/**
	 * lensId is a drawable resource id; the old lens bitmap is recycled before the new one
	 * replaces it.
	 */
	void setSelectedLens(int lensId)
	{
		setClear=false;

		selectedLenc.recycle();
		selectedLenc=BitmapFactory.decodeResource(getResources(), lensId);
		invalidate();
	}
	void setClearLens()
	{
		setClear=true;
		invalidate();
	}
	void setOpacity(int opacity)
	{
		this.opacity=opacity;
		invalidate();
	}

	/**
	 * 1 shows only the left eye, 2 only the right, and 3 both; any other value leaves the flags as
	 * they are but still redraws.
	 */
	void setEyeMode(int eye)
	{
		switch(eye)
		{
		case 1:
			drawLeftEye=true;
			drawRightEye=false;
			drawBothEye=false;
			break;
		case 2:
			drawLeftEye=false;
			drawRightEye=true;
			drawBothEye=false;
			break;
		case 3:
			drawLeftEye=false;
			drawRightEye=false;
			drawBothEye=true;
			break;
		}
		invalidate();
	}


	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		/**
		 * Multiplies the running scale by each step's factor; a rejected step is simply dropped,
		 * and returning true keeps the detector tracking the gesture.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// Rejects any zoom that would make the picture narrower than half the view.
			if(scaleFactor*detector.getScaleFactor()*image.getWidth() >= width/2)
			{
				Log.i("scale ", "dtectro "+detector.getScaleFactor());

				scaleFactor*=detector.getScaleFactor();
				invalidate();
			}

			return true;
		}
	}

	public float getScaleFactor() {
		return scaleFactor;
	}
	/**
	 * Does not redraw; the new value shows on the next invalidate.
	 */
	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{

		if(event.getPointerCount()==1)
		{
			Log.i("scale ", "count "+" 1");
			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_MOVE:

				// The delta is taken from the point saved by isImageTouched on the down event, or
				// by the previous move.
				dx = event.getX() - prevX;
				dy = event.getY() - prevY;

				float cX = centerX; 
				float cY = centerY;

				// The picture is scaled about its center, so the center moves with the finger.
				cX += dx;
				cY += dy;

				// clamp the center to the view bounds
				centerX = (cX >= 0 && cX <= width) ? cX : (cX <= 0 ? 0 : width);
				// With a height of 800, cY of -15 becomes 0 and 900 becomes 800; only the center
				// is bounded, so half the picture can still be off-screen.
				centerY = (cY >= 0 && cY <= height) ? cY : (cY <= 0 ? 0 : height);

				prevX = event.getX();
				prevY = event.getY();

				invalidate();
				return true;



				case MotionEvent.ACTION_DOWN:
					// A down event outside the picture returns false, leaving the gesture
					// unclaimed by this listener.
					if(isImageTouched(event.getX(),event.getY()))
					{		
						return true;
					}

					return false;

					case MotionEvent.ACTION_POINTER_1_DOWN:
						break;

						case MotionEvent.ACTION_UP:

							return true;
				}
			}

			else
			{
				Log.i("scale ", "getPointerCount1 ");
				detector.onTouchEvent(event);
				// The finger that stays drags on from where it is now.
				if(event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)
				{
					// Takes the index of the pointer that is not lifting: if pointer 0 lifts,
					// pointer 1's position is used.
					prevX=event.getX(event.getActionIndex()==0 ? 1 : 0);
					prevY=event.getY(event.getActionIndex()==0 ? 1 : 0);
				}
				return true;
			}

			return true;
		}

		/**
		 * Tests the point against the picture's scaled bounds in view coordinates: a 1000x500
		 * photo at 0.5 centered at (250, 300) covers x 0 to 500 and y 175 to 425. A hit also
		 * records the point as the pan origin.
		 */
		boolean isImageTouched(float x,float y)
		{
			float minX,minY,maxX,maxY;
			minX = (centerX)-image.getWidth()*scaleFactor*0.5f;
			minY= (centerY)-image.getHeight()*scaleFactor*0.5f;
			maxX=minX+image.getWidth()*scaleFactor;
			maxY=minY+image.getHeight()*scaleFactor;



			if(x>=minX&&x<=maxX&&y>=minY&&y<=maxY)
			{
				prevX=x;
				prevY=y;
				Log.i("tag", "isImageTouched touch true");
				return true;
			}
			else
			{
				Log.i("tag", "isImageTouched touch false");
				return false;

			}
		}
	}
