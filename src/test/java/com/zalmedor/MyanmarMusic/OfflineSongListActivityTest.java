/*
 * Robolectric tests of the offline song list. Each test reaches the list as a user does, by
 * clicking the offline button on MainTabActivity's album list. The tests then check three things:
 * the toast shown when nothing is downloaded, that a row from the downloads database starts
 * ListenSongActivity with the song's title and full file path, and that the album-list button and
 * tab radio buttons start MainTabActivity on the matching page. start(), row() and text() come
 * from AppTestBase.
 */
package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The offline list, opened from the album list's offline button. */
public class OfflineSongListActivityTest extends AppTestBase {

	/**
	 * Clicks the real button and reuses the Intent that MainTabActivity tried to start, so the
	 * test fails if the button stops targeting this activity; setup() then drives the activity
	 * through create, start and resume.
	 */
	private static OfflineSongListActivity openFromAlbumList() {
		MainTabActivity main = start();
		main.findViewById(R.id.offline_list_btn).performClick();
		// Robolectric records started activities instead of launching them, and
		// getNextStartedActivity removes the oldest recorded Intent, so a second call sees the
		// next one.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OfflineSongListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OfflineSongListActivity.class, intent).setup().get();
	}

	private static String nextActivity(OfflineSongListActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void withNoDownloadsItToastsNoDownloadedMusic() {
		// No rows are inserted into DatabaseHelper here, so the list is empty and only the toast
		// is expected.
		openFromAlbumList();
		assertEquals("No downloaded music", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingADownloadedSongListensToItsFile() {
		// The file is stored as a bare name; the Link assertion below expects the activity to
		// prefix it with the Stream_Music storage folder.
		DatabaseHelper.instance().insert("Padauk Pan", "1400000000000.mp3");
		OfflineSongListActivity activity = openFromAlbumList();
		ListView list = (ListView) activity.findViewById(R.id.offlineSong_listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Padauk Pan", text(row(list.getAdapter(), 0), R.id.song_textView));

		// A null view is enough: performItemClick still fires the list's OnItemClickListener for
		// position 0.
		list.performItemClick(null, 0, 0);
		Intent listen = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListenSongActivity.class.getName(), listen.getComponent().getClassName());
		assertEquals("Padauk Pan", listen.getStringExtra("Title"));
		assertEquals(DownloadHelper.storageFolder(activity, "Stream_Music") + "1400000000000.mp3",
				listen.getStringExtra("Link"));
	}

	@Test
	public void albumListButtonAndTabBarOpenTheMainScreenOnTheirTab() {
		OfflineSongListActivity activity = openFromAlbumList();
		// The album-list button must both start MainTabActivity and finish this activity.
		activity.findViewById(R.id.offline_song_list_btn).performClick();
		assertEquals(MainTabActivity.class.getName(), nextActivity(activity));
		assertTrue(activity.isFinishing());

		// tabs and pages are parallel arrays: clicking rdoList2 must send TAB_INDEX_CARTOON1, and
		// so on through rdoList1, which maps to the song tab. The -1 default makes a missing
		// EXTRA_TAB fail the comparison.
		int[] tabs = {R.id.rdoList2, R.id.rdoList3, R.id.rdoList4, R.id.rdoList1};
		int[] pages = {MainTabView.TAB_INDEX_CARTOON1, MainTabView.TAB_INDEX_CARTOON2,
				MainTabView.TAB_INDEX_IMAGE, MainTabView.TAB_INDEX_SONG};
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pages[i], intent.getIntExtra(MainTabActivity.EXTRA_TAB, -1));
		}
		// Checks the receiving side: a MainTabActivity started with the image index must open its
		// pager on that page and check the image radio button.
		Intent images = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.putExtra(MainTabActivity.EXTRA_TAB, MainTabView.TAB_INDEX_IMAGE);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, images).setup().get();
		assertEquals(MainTabView.TAB_INDEX_IMAGE, ((ViewPager) main.findViewById(R.id.maintab_pager)).getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.maintab_tab_image)).isChecked());
	}
}
