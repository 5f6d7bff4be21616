/* Stand-in for the ad wrapper's media view, which is not rebuilt here: a MediaView that keeps the aspect ratio it is given. */
package com.wrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;

public class FBMediaView extends MediaView {

    private int mAspectRatioWidth = 1, mAspectRatioHeight = 1;

    public FBMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAspectRatioWidth(int width) {
        mAspectRatioWidth = width;
        requestLayout();
    }

    public void setmAspectRatioHeight(int height) {
        mAspectRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * mAspectRatioHeight / mAspectRatioWidth);
    }
}
