/*
 * Shows two help pages in a swipeable pager built in code, each an ImageFragment picked by index 0
 * or 1.
 */
package com.fs.eye.color.changer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The two help pages, one a page.
 */
public class HelpScreen extends Wrapper {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		// FragmentStatePagerAdapter adds its fragments to the container by that container's id, so
		// a pager made in code needs an id set.
		pager.setId(R.id.pager);
		setContentView(pager);

		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(ImageFragment.newInstance(0));
		pages.add(ImageFragment.newInstance(1));
		pager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), pages));
	}
}
