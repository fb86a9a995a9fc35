/*
 * Tab screen that relays both listener callbacks to MainTabView: a newly checked tab goes to
 * changeSelectedPageOnTabCheckedChanged, and a selected page goes to
 * changeCheckedTabOnPageSelectedChanged. The pager opens on the page given by the TAB extra, or on
 * MainTabView.TAB_INDEX_SONG when it is absent.
 */
package com.zalmedor.MyanmarMusic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;

public class MainTabActivity extends FragmentActivity
		implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

	/** Intent extra: the MainTabView.TAB_INDEX_* to open on */
	public static final String EXTRA_TAB = "TAB";

	private MainTabView mMainTabView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainTabView = new MainTabView(this);
		((ViewPager) findViewById(R.id.maintab_pager)).setCurrentItem(
				getIntent().getIntExtra(EXTRA_TAB, MainTabView.TAB_INDEX_SONG));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Callbacks with false, as for a button being unchecked, are ignored, so only the newly
		// checked button changes the page.
		if (isChecked) {
			mMainTabView.changeSelectedPageOnTabCheckedChanged(buttonView);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mMainTabView.changeCheckedTabOnPageSelectedChanged(position);
	}

	/**
	 * Scroll progress and scroll state changes need no handling; only page selection matters.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
