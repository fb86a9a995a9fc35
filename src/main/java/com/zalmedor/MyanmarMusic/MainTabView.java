/*
 * Builds the four-page pager and the four radio tabs of the main screen and keeps them in step in
 * both directions: a checked tab moves the pager, and a swiped page checks its tab.
 * MainTabActivity is registered as both the page-change and the checked-change listener and
 * forwards to the two sync methods. Each method detaches the opposite listener while it changes
 * the other widget, so a change made in code is not reported back and sent round again. The
 * constructor calls initUI, which sets the activity's content view.
 */
package com.zalmedor.MyanmarMusic;

import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class MainTabView {
	/**
	 * Page and tab index constants; initUI uses them to place each fragment, and both sync methods
	 * use them to pair a tab with its page.
	 */
	public static final int TAB_INDEX_SONG = 0;
	public static final int TAB_INDEX_CARTOON1 = 1;
	public static final int TAB_INDEX_CARTOON2 = 2;
	public static final int TAB_INDEX_IMAGE = 3;
	public static final int TAB_COUNT = 4;

	private MainTabActivity mMainTabActivity = null;

	private ViewPager mViewPager = null;

	private RadioButton mTabSong = null;
	private RadioButton mTabCartoon = null;
	private RadioButton mTabCartoon2 = null;
	private RadioButton mTabImage = null;

	public MainTabView(MainTabActivity mainTabActivity) {
		mMainTabActivity = mainTabActivity;
		
		initUI();
	}
	
	public void changeSelectedPageOnTabCheckedChanged(CompoundButton buttonView) {
		// The page listener is detached while the page changes so the resulting page-selected
		// event does not come back to check the tab again.
		mViewPager.setOnPageChangeListener(null);
		if (buttonView == mTabSong) {
			mViewPager.setCurrentItem(TAB_INDEX_SONG, true);
		} else if (buttonView == mTabCartoon) {
			mViewPager.setCurrentItem(TAB_INDEX_CARTOON1, true);
		}else if (buttonView == mTabCartoon2) {
			mViewPager.setCurrentItem(TAB_INDEX_CARTOON2, true);
		} else if(buttonView == mTabImage) {
			mViewPager.setCurrentItem(TAB_INDEX_IMAGE, true);
		}
		mViewPager.setOnPageChangeListener(mMainTabActivity);
	}
	
	public void changeCheckedTabOnPageSelectedChanged(int position) {
		// Positions outside 0 to TAB_COUNT - 1 are ignored and no tab changes.
		if (position > -1 && position < TAB_COUNT) {
			switch (position) {
			case TAB_INDEX_SONG:
				// The tab's listener is removed while it is checked in code, so the change does
				// not move the pager back through changeSelectedPageOnTabCheckedChanged.
				mTabSong.setOnCheckedChangeListener(null);
				mTabSong.setChecked(true);
				mTabSong.setOnCheckedChangeListener(mMainTabActivity);
				break;

			case TAB_INDEX_CARTOON1:
				mTabCartoon.setOnCheckedChangeListener(null);
				mTabCartoon.setChecked(true);
				mTabCartoon.setOnCheckedChangeListener(mMainTabActivity);
				break;

			case TAB_INDEX_CARTOON2:
				mTabCartoon2.setOnCheckedChangeListener(null);
				mTabCartoon2.setChecked(true);
				mTabCartoon2.setOnCheckedChangeListener(mMainTabActivity);
				break;
				
			case TAB_INDEX_IMAGE:
				mTabImage.setOnCheckedChangeListener(null);
				mTabImage.setChecked(true);
				mTabImage.setOnCheckedChangeListener(mMainTabActivity);
				break;

			default:
				break;
			}
		}
	}
	
	private void initUI() {
		mMainTabActivity.setContentView(R.layout.main);
		
		mViewPager = (ViewPager) mMainTabActivity.findViewById(R.id.maintab_pager);
		
        // Array slots follow the TAB_INDEX constants so page positions line up with the tab
        // positions used by both sync methods.
        BasePageFragment [] fragmentPages = new BasePageFragment[TAB_COUNT];
        fragmentPages[TAB_INDEX_SONG] = new BaseAlbumActivity();
        fragmentPages[TAB_INDEX_CARTOON1] = new BaseCartoonActivity();
        fragmentPages[TAB_INDEX_CARTOON2] = new BaseCartoon2Activity();
        fragmentPages[TAB_INDEX_IMAGE] = new List2Activity();

        PageFragmentAdapter adapter = new PageFragmentAdapter(mMainTabActivity.getSupportFragmentManager(), fragmentPages);
        mViewPager.setAdapter(adapter);
        
        // With four pages, a limit of 3 keeps every other page within reach of the current one, so
        // all four fragments stay alive when swiping.
        mViewPager.setOffscreenPageLimit(3);
        
        mViewPager.setOnPageChangeListener(mMainTabActivity);
        
        mTabSong = (RadioButton) mMainTabActivity.findViewById(R.id.maintab_tab_song);
        mTabSong.setOnCheckedChangeListener(mMainTabActivity);
        
        mTabCartoon = (RadioButton) mMainTabActivity.findViewById(R.id.maintab_tab_cartoon);
        mTabCartoon.setOnCheckedChangeListener(mMainTabActivity);
        
        mTabCartoon2 = (RadioButton) mMainTabActivity.findViewById(R.id.maintab_tab_cartoon2);
        mTabCartoon2.setOnCheckedChangeListener(mMainTabActivity);
        
        mTabImage = (RadioButton) mMainTabActivity.findViewById(R.id.maintab_tab_image);
        mTabImage.setOnCheckedChangeListener(mMainTabActivity);
	}
}
