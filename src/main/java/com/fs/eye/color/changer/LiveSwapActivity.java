/*
 * Sets pupil animation and this app's package on the theme base before its creation runs.
 */
package com.fs.eye.color.changer;

import android.os.Bundle;

import com.fs.appsode.themelib.ThemeBaseActivity;

public class LiveSwapActivity extends ThemeBaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPupilAnim(true);		
		setThemePackage(getPackageName());
		super.onCreate(savedInstanceState);

	}
}
