/*
 * Sizes an image view to a fixed width-to-height ratio and, after each measure, passes the
 * resulting height to its host activity so it can reposition buttons around the image. The host
 * must be a ThemeBaseActivity, because onMeasure casts the context to that type.
 */
package com.fs.appsode.themelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

public class FGImageView extends ImageView {

	Context context;
	float ar;
	Bitmap image;
	int width;
	int imgwidth, imgheight;
	int kb_height;
	ImageButton rateButton;
	ImageButton moreButton;

	public FGImageView(Context context) {
		super(context);
		this.context = context;
	}

	public FGImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FGImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Stores the ratio and requests a new layout pass so that onMeasure applies it.
	 */
	void setAspectRatio(float ar) {
		this.ar = ar;
		requestLayout();
	}

	/**
	 * Takes the full offered width and derives the height from the ratio. If that height overflows
	 * a nonzero offered height, the height is clamped and the width recomputed. Example: width
	 * 1080 with ratio 1.5 gives 720; with 600 offered, the height becomes 600 and the width 900.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) Math.ceil((float) width / (float) ar);
		int pheight = MeasureSpec.getSize(heightMeasureSpec);
		if (pheight != 0 && height > pheight) {
			height = pheight;
			width = (int) Math.ceil((float) height * (float) ar);
		}
		setMeasuredDimension(width, height);
		ThemeBaseActivity ourTheme = (ThemeBaseActivity) context;
		ourTheme.setUpPostions(height);

	}

	public void setViews(ImageButton rate, ImageButton saveTheme) {
		this.rateButton = rate;
		this.moreButton = saveTheme;
	}
}
