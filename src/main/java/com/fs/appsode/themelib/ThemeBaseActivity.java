/*
 * Acts as the launch screen of a theme package. When a particular host app is installed, it hands
 * the theme to that app and closes at once; otherwise it shows a download screen whose button
 * leads to a store page. onApplyTheme holds both paths and re-checks installation each time, so
 * the choice follows the current state. setUpPostions is driven by FGImageView measurement to
 * place the buttons under the image.
 */
package com.fs.appsode.themelib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ThemeBaseActivity extends Activity {

	LinearLayout top_layout;
	FGImageView fgView;
	ImageButton rateButton, moreButton;
	Button applyButton;
	public static String LAUNCHER_URI;
	boolean isPupilAnim=false;

	String themePackage;
	private static String APPSODE_FS_PACKAGE_NAME = "com.appsode.faceswap.PACKAGE_NAME";
	private static String MAIN_APP_PACKAGE_NAME = "com.appsode.face.swap";
	private static String FACESWAP_APPSODE_ACTIVITY = "com.appsode.face.swap.store.ApplyThemeActivity";
	private static String FS_ACTION_SET_THEME = "com.appsode.face.swap.ACTION_SET_THEME";
	private static String FS_ACTION_OPEN_THEME = "com.appsode.face.swap.ACTION_OPEN_THEME";
	private static String FS_LAUNCHER_URI = "market://details?id=com.appsode.face.swap";
	private static String IS_PUPIL="IS_PUPIL";

	/**
	 * Finishing right after the hand-off means no layout is ever inflated on the installed path.
	 */
	@SuppressLint("Recycle")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		themePackage = getPackageName();
		
		if (isPackageInstalled(MAIN_APP_PACKAGE_NAME, getApplicationContext())) {
			onApplyTheme();
			finish();
		} 
		else {
			setContentView(R.layout.activity_layout);
			findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onApplyTheme();
				} 
			});

		}

	}

	/**
	 * Places the rate and more buttons so their centres sit on the image's bottom edge below
	 * top_layout, with the apply button 100 px lower. Example: top 120, image 600 and button 80
	 * give 680 and 780. View.setY needs API 11, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setUpPostions(int height) {
		float imageYLoc = top_layout.getHeight() + height- moreButton.getHeight() * 0.5f;
		moreButton.setY(imageYLoc);
		rateButton.setY(imageYLoc);
		applyButton.setY(100 + imageYLoc);

	}

	public void setThemePackage(String pack) {
		themePackage = pack;
	}

	public String getThemePackage() {
		return themePackage;
	}

	public void showApplyThemeDialog() {

		final Dialog ratingDialog = new Dialog(this);
		ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ratingDialog.setContentView(R.layout.activity_layout);
		ratingDialog.findViewById(R.id.download).setOnClickListener(
				new View.OnClickListener() {
 
					@Override
					public void onClick(View v) {
						onApplyTheme();
					}
				});
	
		ratingDialog.show();
		
	}

	 /**
	  * When the host app is installed, sends an explicit intent naming its activity, carrying this
	  * package's name and the pupil flag; CLEAR_TOP removes activities stacked above an existing
	  * instance. Otherwise opens a store URI whose referrer value is percent-encoded, so its inner
	  * = and & stay inside one query parameter, with the theme package as the term.
	  */
	 public void onApplyTheme() {
	 if (isPackageInstalled(MAIN_APP_PACKAGE_NAME, getApplicationContext())) {

	 ComponentName cn = new ComponentName(MAIN_APP_PACKAGE_NAME,
	 FACESWAP_APPSODE_ACTIVITY);
	 Intent intent = new Intent();
	 intent.setComponent(cn);
	 intent.setAction(FS_ACTION_SET_THEME);
	 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 intent.putExtra(APPSODE_FS_PACKAGE_NAME, getPackageName());
		boolean bool=isPupilAnim();
		Log.d("ThemeBaseActivity","bool "+bool);
		intent.putExtra(IS_PUPIL, bool);
	 startActivity(intent);
	 } else {
	 LAUNCHER_URI = FS_LAUNCHER_URI
				+ "&referrer=utm_source%3Dmegatheme%26utm_medium%3Dappredirect%26utm_term%3D"+ getThemePackage()
	 + "%26utm_content%3Dmega%26utm_campaign%3Dlaunchernotfound";
	 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LAUNCHER_URI)));
	 }
	 
	 }
	 
public  boolean isPupilAnim() {
		return isPupilAnim;
	}

	public void setPupilAnim(boolean isPupilAnim) {
		this.isPupilAnim = isPupilAnim;
	}

/**
 * getPackageInfo throws NameNotFoundException for a package that is not installed, so the catch is
 * the false branch.
 */
private static boolean isPackageInstalled(String packagename,
			Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

}
