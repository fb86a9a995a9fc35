/*
 * Serves a fixed array of BasePageFragment pages to a ViewPager: the count is the array length,
 * and each position returns the instance stored at that index instead of creating a new one.
 */
package com.zalmedor.MyanmarMusic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PageFragmentAdapter extends FragmentPagerAdapter {

	private BasePageFragment[] mPages;

	public PageFragmentAdapter(FragmentManager fm, BasePageFragment[] pages) {
		super(fm);
		mPages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return mPages[position];
	}

	@Override
	public int getCount() {
		return mPages.length;
	}
}
