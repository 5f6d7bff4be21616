/*
 * Feeds a ViewPager from a fixed list of fragments built beforehand. Each position indexes the
 * list directly, and the page count is the list size.
 */
package com.fs.eye.color.changer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages through the fragments it is given, one a page.
 */
public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * The caller's list is kept as given, not copied.
	 */
	private List<Fragment> fragments;

	public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0 to size minus 1 throws IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
