/*
 * Shows an enlarged crop of a source image around one eye and lets the user fit a circle and four
 * lid handles to it by touch, then can render a mask from that fit. Callers set the eye center and
 * eye distance in source-image pixels, then call setBitmaps, which crops the image, moves the
 * center into the crop's coordinates and places the handles. onDraw and onTouch both read
 * eyeBitmap and the points, so they need setBitmaps first. The circle center and radius are in
 * crop-bitmap pixels while the four points are in view pixels, and sf converts between them.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class EyeView extends View implements View.OnTouchListener {

    /**
     * When true, onDraw shows only the mask from getEyeMask; when false it shows the editable crop
     * with circle and handles.
     */
    boolean drawDemo;
    //bitmaps
    Bitmap eyeBitmap;
    Bitmap image;

    //points
    CPointF point1;
    /**
     * Handles in view pixels: point1 and point2 are the left and right ends of the upper lid
     * curve, point3 and point4 of the lower one; they start at the corners of the square around
     * the circle.
     */
    CPointF point2;
    CPointF point3;
    CPointF point4;

    //circle center and radius
    float cX;
    /**
     * Before setBitmaps cX and cY hold the eye center in source-image pixels; setBitmaps turns
     * them into offsets within eyeBitmap, and eyeRadius is also in eyeBitmap pixels.
     */
    float cY;
    float eyeRadius;
    /**
     * eyeDistance sets both the crop size and the starting radius, so it must be set before
     * setBitmaps.
     */
    float eyeDistance;

    /**
     * Fixed view size from the constructor; onMeasure reports it and all centering uses it.
     */
    int width, height;
    RectF oval;
    Canvas eyeCanvas;


    //view action
    public static final int CENTER_TOUCH = 1;
    public static final int INCREASE_RADIUS = 2;
    public static final int POINT_TOUCH_1 = 3;
    public static final int POINT_TOUCH_2 = 4;
    public static final int POINT_TOUCH_3 = 5;
    public static final int POINT_TOUCH_4 = 6;

    //paints
    Paint greenPaint, redPaint, greenFillPaint, redFillPaint;

    /**
     * View pixels per eyeBitmap pixel, set in setBitmaps; it stays 1 until then.
     */
    float sf = 1;


    public int pointRadius = 8;
    public int greenRadius = 8;

    /**
     * Holds one of the touch constants while a drag is active, 0 when none; ACTION_MOVE acts on
     * it.
     */
    int currentTouch = 0;

    /**
     * preX and preY hold the last accepted touch position; dx and dy are the step from it.
     */
    float preX, preY, dx, dy;

    float imageCx, imageCy; //the upper left corner of the cropped area in the source image


    /**
     * The dp handle sizes are converted below, so pointRadius and greenRadius are in view pixels
     * after construction.
     */
    public EyeView(Context context, int w, int h, Bitmap image) {
        super(context);

        oval = new RectF();
        this.setOnTouchListener(this);

        this.width = w;
        this.height = h;
        this.image = image;

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(10);
        redPaint.setStyle(Paint.Style.STROKE);

        redFillPaint = new Paint();
        redFillPaint.setColor(Color.RED);

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStrokeWidth(5);
        greenPaint.setStyle(Paint.Style.STROKE);

        greenFillPaint = new Paint();
        greenFillPaint.setColor(Color.GREEN);

        pointRadius = dpToPx(pointRadius);
        greenRadius = dpToPx(greenRadius);


    }

    /**
     * Scales by screen density and rounds by adding 0.5 before truncating: at density 1.5, 25 dp
     * gives 37.5 + 0.5 = 38 px.
     */
    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5D);
    }


    /**
     * Crops a box 0.5 by 0.3 eyeDistance whose eye center sits 0.3 and 0.15 eyeDistance from its
     * top-left corner. Example: eyeDistance 200 and center (500, 400) crop 100 by 60 pixels from
     * (440, 370), the center becomes (60, 30), a 1000 px wide view gives sf 10, and the radius is
     * 20. The box must lie inside image, since Bitmap.createBitmap throws otherwise.
     */
    void setBitmaps() {
        ///crop bitmap
        imageCx = (cX - eyeDistance * 0.3f);
        imageCy = (cY - eyeDistance * 0.15f);
        eyeBitmap = Bitmap.createBitmap(image, (int) (cX - eyeDistance * 0.3f), (int) (cY - eyeDistance * 0.15f), (int) (eyeDistance * 0.5f), (int) (eyeDistance * 0.3f));

        // From here cX and cY are relative to eyeBitmap, not the source image; imageCx and imageCy
        // keep the offset between the two.
        cX = eyeDistance * 0.3f;
        cY = eyeDistance * 0.15f;

        //scale factor
        sf = (float) width / eyeBitmap.getWidth();


        //set circle radius
        eyeRadius = eyeDistance * 0.1f;

        //resize stroke width to correlate with image
        greenPaint.setStrokeWidth(5f / sf);


        // Each handle is the circle center in view pixels, getImageLeft/Top plus cX*sf, shifted by
        // the radius in view pixels; in the example above with getImageLeft 0, point1 x is 600 -
        // 200 = 400.
        float px = getImageLeft() + cX * sf - eyeRadius * sf;
        float py = getImageTop() + cY * sf - eyeRadius * sf;
        point1 = new CPointF(px, py);

        px = getImageLeft() + cX * sf + eyeRadius * sf;
        py = getImageTop() + cY * sf - eyeRadius * sf;
        point2 = new CPointF(px, py);

        px = getImageLeft() + cX * sf - eyeRadius * sf;
        py = getImageTop() + cY * sf + eyeRadius * sf;
        point3 = new CPointF(px, py);

        px = getImageLeft() + cX * sf + eyeRadius * sf;
        py = getImageTop() + cY * sf + eyeRadius * sf;
        point4 = new CPointF(px, py);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!drawDemo) {
            //draw the eye bitmap
            canvas.save();
            // Scaling by sf about the view center makes the bitmap, drawn centered at its unscaled
            // size, land where getImageLeft and getImageTop place it.
            canvas.scale(sf, sf, width * 0.5f, height * 0.5f);
            canvas.drawBitmap(eyeBitmap, width * 0.5f - eyeBitmap.getWidth() * 0.5f, height * 0.5f - eyeBitmap.getHeight() * 0.5f, null);
            //draw the green circle which defines the eye
            float cU = (width * 0.5f - eyeBitmap.getWidth() * 0.5f) + cX;
            float cV = (height * 0.5f - eyeBitmap.getHeight() * 0.5f) + cY;
            // cU and cV are the circle center in the scaled space; the dot radius is divided by sf
            // so it appears as greenRadius view pixels.
            canvas.drawCircle(cU, cV, eyeRadius, greenPaint);
            canvas.drawCircle(cU, cV, greenRadius / sf, greenFillPaint);

            canvas.restore();


            // Handles and the radius dot are drawn unscaled, directly in view pixels.
            canvas.save();

            //draw radius measure
            canvas.drawCircle(getImageLeft() + cX * sf + eyeRadius * sf, getImageTop() + cY * sf, greenRadius, greenFillPaint);
            //draw touch points
            canvas.drawCircle(point1.x, point1.y, pointRadius, redFillPaint);
            canvas.drawCircle(point2.x, point2.y, pointRadius, redFillPaint);
            canvas.drawCircle(point3.x, point3.y, pointRadius, redFillPaint);
            canvas.drawCircle(point4.x, point4.y, pointRadius, redFillPaint);
            Path upperPath = new Path();
            upperPath.moveTo(point1.x, point1.y);
            // The control point sits 24 view pixels above the midpoint of point1 and point2,
            // bowing the upper lid upward; the lower curve uses +24 to bow downward.
            upperPath.quadTo((point2.x + point1.x) / 2, (point2.y - 24 + point1.y - 24) / 2, point2.x, point2.y);
            canvas.drawPath(upperPath, redPaint);
            Path bottomPath = new Path();
            bottomPath.moveTo(point3.x, point3.y);
            bottomPath.quadTo((point4.x + point3.x) / 2, (point4.y + 24 + point3.y + 24) / 2, point4.x, point4.y);
            canvas.drawPath(bottomPath, redPaint);
        } else {
            // A new mask is built on every draw and drawn centered on the view at scale sf.
            Bitmap eyeMask = getEyeMask();
            canvas.save();
            canvas.scale(sf, sf, width * 0.5f, height * 0.5f);
            canvas.drawBitmap(eyeMask, width * 0.5f - eyeMask.getWidth() * 0.5f, height * 0.5f - eyeMask.getHeight() * 0.5f, null);
            canvas.restore();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float x = 0, y = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                x = event.getX();
                y = event.getY();

                // Hit tests run in this order and the first match wins, so where the center box
                // and a handle overlap, the center drag is chosen; each test stores the touch in
                // preX/preY on success.
                if (isEyeTouch(x, y)) {
                    currentTouch = CENTER_TOUCH;
                    return true;
                } else if (isRadiusMeasureTouch(x, y)) {
                    currentTouch = INCREASE_RADIUS;
                    return true;
                } else if (isPoint1Touched(x, y)) {
                    currentTouch = POINT_TOUCH_1;
                    return true;
                } else if (isPoint2Touched(x, y)) {
                    currentTouch = POINT_TOUCH_2;
                    return true;
                } else if (isPoint3Touched(x, y)) {
                    currentTouch = POINT_TOUCH_3;
                    return true;
                } else if (isPoint4Touched(x, y)) {
                    currentTouch = POINT_TOUCH_4;
                    return true;
                }

                // Returning false on a miss lets the event go on to the view's own onTouchEvent.
                return false;

            case MotionEvent.ACTION_UP:

                // Clearing currentTouch makes later moves do nothing until the next hit.
                currentTouch = 0;

                return true;

            case MotionEvent.ACTION_MOVE:

                switch (currentTouch) {
                    // The center moves by the finger step divided by sf, in bitmap pixels, while
                    // the handles move by the raw step in view pixels, so both stay aligned: with
                    // sf 10 a 30 px drag moves cX by 3.
                    case CENTER_TOUCH:
                        dx = event.getX() - preX;
                        cX += dx / sf;
                        preX = event.getX();
                        dy = event.getY() - preY;
                        cY += dy / sf;
                        preY = event.getY();
                        //move all eye points
                        point1.x = point1.x + dx;
                        point1.y = point1.y + dy;
                        point2.x = point2.x + dx;
                        point2.y = point2.y + dy;
                        point3.x = point3.x + dx;
                        point3.y = point3.y + dy;
                        point4.x = point4.x + dx;
                        point4.y = point4.y + dy;
                        break;
                    // Only horizontal drag changes the radius. A step is accepted only while the
                    // new radius stays above the dot radius greenRadius/sf, and preX advances only
                    // then, so a rejected step keeps measuring from the last accepted position.
                    // Each handle moves dx diagonally away from the center, matching the radius
                    // change times sf.
                    case INCREASE_RADIUS:
                        dx = event.getX() - preX;
                        if (eyeRadius + dx / sf > greenRadius / sf) {
                            Log.i("eye", "radius " + (eyeRadius + dx / sf));
                            eyeRadius += dx / sf;
                            preX = event.getX();
                            point1.x = point1.x - dx;
                            point1.y = point1.y - dx;
                            point2.x = point2.x + dx;
                            point2.y = point2.y - dx;
                            point3.x = point3.x - dx;
                            point3.y = point3.y + dx;
                            point4.x = point4.x + dx;
                            point4.y = point4.y + dx;
                        }
                        break;
                    // Upper handles move only vertically, between the circle top (center minus
                    // radius) and the center line; lower handles between the center line and the
                    // circle bottom. preY advances only on an accepted move.
                    case POINT_TOUCH_1:
                        dy = event.getY() - preY;
                        if (point1.y + dy >= getImageTop() + cY * sf - eyeRadius * sf &&
                                point1.y + dy <= getImageTop() + cY * sf) {
                            point1.y = point1.y + dy;
                            preY = event.getY();
                        }
                        break;
                    case POINT_TOUCH_2:
                        dy = event.getY() - preY;
                        if (point2.y + dy >= getImageTop() + cY * sf - eyeRadius * sf &&
                                point2.y + dy <= getImageTop() + cY * sf) {
                            point2.y = point2.y + dy;
                            preY = event.getY();
                        }
                        break;
                    case POINT_TOUCH_3:
                        dy = event.getY() - preY;
                        if (point3.y + dy >= getImageTop() + cY * sf &&
                                point3.y + dy <= getImageTop() + cY * sf + eyeRadius * sf) {
                            point3.y = point3.y + dy;
                            preY = event.getY();
                        }
                        break;
                    case POINT_TOUCH_4:
                        dy = event.getY() - preY;
                        if (point4.y + dy >= getImageTop() + cY * sf &&
                                point4.y + dy <= getImageTop() + cY * sf + eyeRadius * sf) {
                            point4.y = point4.y + dy;
                            preY = event.getY();
                        }
                        break;
                }

                invalidate();

                return true;
            // Other actions, such as cancel, fall through to return false without clearing
            // currentTouch.
            default:

        }


        return false;
    }

    /**
     * Ignores the parent's constraints and always reports the size given to the constructor.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    public float getCx() {
        return cX;
    }

    public void setCx(float cx) {
        this.cX = cx;
    }

    public float getCy() {
        return cY;
    }

    public void setCy(float cy) {
        this.cY = cy;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    public void setEyeDistance(float eyeDistance) {
        this.eyeDistance = eyeDistance;
    }


    /**
     * The hit box is a square of side eyeRadius*sf centered on the circle, so it reaches only half
     * the radius from the center.
     */
    boolean isEyeTouch(float x, float y) {

        float left, right, top, bottom;

        left = getImageLeft() + cX * sf - (eyeRadius * sf) * 0.5f;
        top = getImageTop() + cY * sf - (eyeRadius * sf) * 0.5f;
        right = left + eyeRadius * sf;
        bottom = top + eyeRadius * sf;

        if (x >= left && x <= right &&
                y >= top && y <= bottom
                ) {

            preX = x;
            preY = y;
            Log.i("tag", "eye touch true");
            return true;

        }

        Log.i("tag", "eye touch false");

        return false;
    }

    /**
     * The hit box is a square 4*pointRadius wide centered on the radius dot at the circle's right
     * edge; the handle tests below use the same size around each point, twice the drawn handle
     * radius on each side.
     */
    boolean isRadiusMeasureTouch(float x, float y) {

        float left, right, top, bottom;

        left = getImageLeft() + cX * sf + eyeRadius * sf - pointRadius * 2;
        top = getImageTop() + cY * sf - pointRadius * 2;
        right = left + pointRadius * 4;
        bottom = top + pointRadius * 4;

        if (x >= left && x <= right &&
                y >= top && y <= bottom
                ) {
            preX = x;
            preY = y;
            Log.i("tag", "isRadiusMeasureTouch touch true");
            return true;

        }

        Log.i("tag", "isRadiusMeasureTouch touch false");

        return false;
    }

    boolean isPoint1Touched(float x, float y) {

        float left, right, top, bottom;

        left = point1.x - pointRadius * 2;
        top = point1.y - pointRadius * 2;
        right = left + pointRadius * 4;
        bottom = top + pointRadius * 4;

        if (x >= left && x <= right &&
                y >= top && y <= bottom
                ) {
            preX = x;
            preY = y;
            Log.i("tag", "isRadiusMeasureTouch touch true");
            return true;

        }

        Log.i("tag", "isRadiusMeasureTouch touch false");

        return false;
    }

    boolean isPoint2Touched(float x, float y) {

        float left, right, top, bottom;

        left = point2.x - pointRadius * 2;
        top = point2.y - pointRadius * 2;
        right = left + pointRadius * 4;
        bottom = top + pointRadius * 4;

        if (x >= left && x <= right &&
                y >= top && y <= bottom
                ) {
            preX = x;
            preY = y;
            Log.i("tag", "isRadiusMeasureTouch touch true");
            return true;

        }

        Log.i("tag", "isRadiusMeasureTouch touch false");

        return false;
    }

    boolean isPoint3Touched(float x, float y) {

        float left, right, top, bottom;

        left = point3.x - pointRadius * 2;
        top = point3.y - pointRadius * 2;
        right = left + pointRadius * 4;
        bottom = top + pointRadius * 4;

        if (x >= left && x <= right &&
                y >= top && y <= bottom
                ) {
            preX = x;
            preY = y;
            Log.i("tag", "isRadiusMeasureTouch touch true");
            return true;

        }

        Log.i("tag", "isRadiusMeasureTouch touch false");

        return false;
    }

    boolean isPoint4Touched(float x, float y) {

        float left, right, top, bottom;

        left = point4.x - pointRadius * 2;
        top = point4.y - pointRadius * 2;
        right = left + pointRadius * 4;
        bottom = top + pointRadius * 4;

        if (x >= left && x <= right &&
                y >= top && y <= bottom
                ) {
            preX = x;
            preY = y;
            Log.i("tag", "isRadiusMeasureTouch touch true");
            return true;

        }

        Log.i("tag", "isRadiusMeasureTouch touch false");

        return false;
    }

    /**
     * Left edge of the scaled crop in view pixels, keeping it centered horizontally; since sf
     * makes the scaled width equal the view width, this is 0.
     */
    float getImageLeft() {
        return width * 0.5f - eyeBitmap.getWidth() * sf * 0.5f;
    }

    float getImageRight() {
        return width * 0.5f + eyeBitmap.getWidth() * sf * 0.5f;
    }

    /**
     * Top edge of the scaled crop; it is negative when the scaled crop is taller than the view.
     */
    float getImageTop() {
        return height * 0.5f - eyeBitmap.getHeight() * sf * 0.5f;
    }

    float getImageBottom() {
        return height * 0.5f + eyeBitmap.getHeight() * sf * 0.5f;
    }

    /**
     * Builds a square bitmap twice the radius wide holding the part of the lid shape that falls
     * inside the circle. A filled circle goes in first, the closed lid shape (upper curve, right
     * side, lower curve, left side) is filled black on a crop-sized bitmap, and that bitmap is
     * drawn with SRC_IN so only its pixels over the circle remain, in black. The draw offset puts
     * crop point (cX, cY) at the mask center.
     */
    Bitmap getEyeMask() {
        // Unlike the fixed 24 px offset in onDraw, this curve offset scales with screen density.
        float mfactor = dpToPx(25);

        Bitmap lidBitmap = Bitmap.createBitmap(eyeBitmap.getWidth(), eyeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lidCanvas = new Canvas(lidBitmap);

        Bitmap eyeMask = Bitmap.createBitmap((int) (eyeRadius * 2), (int) (eyeRadius * 2), Bitmap.Config.ARGB_8888);
        Canvas eyeMaskCanvas = new Canvas(eyeMask);

        Paint lidPaint = new Paint();

        lidPaint.setColor(Color.BLACK);

        Paint paintMask = new Paint();
        paintMask.setColor(Color.GREEN);

        eyeMaskCanvas.drawCircle(eyeMask.getWidth() * 0.5f, eyeMask.getHeight() * 0.5f, eyeMask.getWidth() * 0.5f, paintMask);

        Path lidPath = new Path();
        CPointF p1 = getPoint(point1);
        CPointF p2 = getPoint(point2);
        CPointF p3 = getPoint(point3);
        CPointF p4 = getPoint(point4);
        lidPath.moveTo((p1.x), (p1.y));
        //the control point offset is given in screen pixels, so it is scaled down with the points
        lidPath.quadTo((p1.x + p2.x) / 2, (p1.y + p2.y) / 2 - mfactor / sf, (p2.x), (p2.y));
        lidPath.lineTo(p4.x, p4.y);
        lidPath.quadTo((p3.x + p4.x) / 2, (p3.y + p4.y) / 2 + mfactor / sf, p3.x, p3.y);
        lidPath.lineTo(p1.x, p1.y);
        lidCanvas.drawPath(lidPath, lidPaint);

        //apply the bitmap mask
        Paint paintMode = new Paint();
        paintMode.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        eyeMaskCanvas.drawBitmap(lidBitmap, eyeMask.getWidth() * 0.5f - cX, eyeMask.getHeight() * 0.5f - cY, paintMode);

        return eyeMask;
    }

    /**
     * Converts a view-pixel point into eyeBitmap pixels, the inverse of the mapping that places
     * the handles in setBitmaps: view x 400 with left edge 0 and sf 10 gives 40.
     */
    CPointF getPoint(CPointF point) {
        float fx = (point.x - getImageLeft()) / (sf);
        float fy = (point.y - getImageTop()) / (sf);

        return new CPointF(fx, fy);
    }
}
