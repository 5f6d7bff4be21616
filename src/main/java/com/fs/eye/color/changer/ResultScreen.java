package com.fs.eye.color.changer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the finished picture (FirstActivity.tempBit). Save and Share are the result fragment's
 * own; leaving asks to rate the app until it is rated.
 */
public class ResultScreen extends Wrapper {

	/**
	 * The fragment whose Done opened this screen.
	 */
	static ResultScreenFragment resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_screen);
		((ImageView) findViewById(R.id.result_image)).setImageBitmap(FirstActivity.tempBit);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultFragment.save();
			}
		});
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultFragment.share();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!resultFragment.isRated())
			resultFragment.showRateOption();
	}
}
