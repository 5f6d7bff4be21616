/*
 * Shows the saved pictures in a pager, one PhotoFragment for each path. The paths come from a
 * single string kept under FirstActivity.URI_PATH in the private "setting" preferences. Each page
 * loads its picture through Cache, sized to the screen, and hands Cache the activity's adapter.
 * Confirm returns the index of the page shown.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved pictures, one a page. Choose returns RESULT_OK with the position of the picture shown
 * as "confirm_image".
 */
public class MyPhotos extends Wrapper {

	/**
	 * Not private, because PhotoFragment reads it through its host activity.
	 */
	PagerFragmentAdapter adapter;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photos);

		// With nothing saved, the default empty string splits into a single empty element, so the
		// pager still gets one page.
		String savedPaths = getSharedPreferences("setting", Context.MODE_PRIVATE).getString(FirstActivity.URI_PATH, "");
		List<Fragment> pages = new ArrayList<Fragment>();
		// split reads FIRST_TOKEN as a regular expression, not as literal text.
		for (String path : savedPaths.split(FirstActivity.FIRST_TOKEN))
			pages.add(PhotoFragment.newInstance(path));

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new PagerFragmentAdapter(getSupportFragmentManager(), pages);
		pager.setAdapter(adapter);

		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index follows the order of paths in the saved string, so the caller can find
				// the same entry by splitting it again.
				setResult(RESULT_OK, new Intent().putExtra("confirm_image", pager.getCurrentItem()));
				finish();
			}
		});
	}

	/**
	 * One saved picture, loaded through the shared Cache.
	 */
	public static class PhotoFragment extends Fragment {

		/**
		 * The path is kept in the arguments so it survives when the state adapter rebuilds the
		 * fragment.
		 */
		static PhotoFragment newInstance(String uri) {
			PhotoFragment f = new PhotoFragment();
			Bundle args = new Bundle();
			args.putString("uri", uri);
			f.setArguments(args);
			return f;
		}

		/**
		 * Casts the host to MyPhotos to reach its adapter, so this fragment only works inside that
		 * activity.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.helpitem, container, false);
			ImageView image = (ImageView) v.findViewById(R.id.current_image);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			Cache.getInstance(getActivity(), metrics.widthPixels, metrics.heightPixels)
					.loadBitmap(getArguments().getString("uri"), image, getActivity(), ((MyPhotos) getActivity()).adapter);
			return v;
		}
	}
}
