/*
 * Checks the main screen's four tabs, and that the tab buttons and the pager follow each other. It
 * also covers the Songs tab's album list, the song list that replaces it and returns on back, and
 * an empty list when the server is down. Holding background loads shows what happens when a screen
 * is recreated or left before its loads end.
 */
package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen, its tabs and the Songs tab. */
public class MainTabActivityTest extends AppTestBase {

	@Test
	public void startShowsFourTabsThatTurnWithThePages() {
		// The Songs tab is checked at start, and the pager has one page for each of the four tabs.
		MainTabActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.maintab_pager);
		RadioButton song = (RadioButton) activity.findViewById(R.id.maintab_tab_song);
		RadioButton cartoon2 = (RadioButton) activity.findViewById(R.id.maintab_tab_cartoon2);
		RadioButton image = (RadioButton) activity.findViewById(R.id.maintab_tab_image);
		assertEquals("Songs", song.getText());
		assertEquals("Cartoon", text(activity.getWindow().getDecorView(), R.id.maintab_tab_cartoon));
		assertEquals("Cartoon 2", cartoon2.getText());
		assertEquals("Images", image.getText());
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(song.isChecked());

		// A tap on a tab button moves the pager, and moving the pager checks the matching button.
		cartoon2.performClick();
		assertEquals(MainTabView.TAB_INDEX_CARTOON2, pager.getCurrentItem());
		assertFalse(song.isChecked());

		pager.setCurrentItem(MainTabView.TAB_INDEX_IMAGE);
		assertTrue(image.isChecked());
		assertFalse(cartoon2.isChecked());
	}

	@Test
	public void songsTabListsTheAlbumsOfTheServer() {
		ListView albums = (ListView) start().findViewById(R.id.album_ListView);
		waitFor("albums", () -> albums.getAdapter() != null);
		assertEquals(2, albums.getAdapter().getCount());
		View row = row(albums.getAdapter(), 1);
		assertEquals("Thingyan Moe", text(row, R.id.album_Title));
		assertEquals("Tracks: 2", text(row, R.id.album_Date));
		assertEquals("Water festival favourites for the new year.", text(row, R.id.album_Desc));
		waitFor("cover", () -> cached("http://www.music-catalog.example/covers/album2.png"));
	}

	@Test
	public void tappingAnAlbumListsItsSongsAndBackReturns() {
		MainTabActivity activity = start();
		ListView albums = (ListView) activity.findViewById(R.id.album_ListView);
		waitFor("albums", () -> albums.getAdapter() != null);
		// A tap on an album swaps the Songs tab's content for that album's song list in the same
		// activity.
		albums.performItemClick(null, 1, 0);
		waitFor("songs", () -> activity.findViewById(R.id.song_listView) != null
				&& ((ListView) activity.findViewById(R.id.song_listView)).getAdapter() != null);
		ListView songs = (ListView) activity.findViewById(R.id.song_listView);
		assertEquals(2, songs.getAdapter().getCount());
		assertEquals("Yay Pyar Pyar", text(row(songs.getAdapter(), 0), R.id.song_textView));
		assertEquals("Ngwe Lay Nyo", text(row(songs.getAdapter(), 1), R.id.song_textView));

		// The list button brings the album list back and removes the song list.
		activity.findViewById(R.id.song_list_btn).performClick();
		waitFor("albums again", () -> activity.findViewById(R.id.song_listView) == null
				&& activity.findViewById(R.id.album_ListView) != null);
	}

	@Test
	public void unreachableServerLeavesTheAlbumListEmpty() {
		server.stop();
		ListView albums = (ListView) start().findViewById(R.id.album_ListView);
		// A failed load still sets an adapter, only an empty one, so a non-null adapter marks the
		// end of the load.
		waitFor("the load to end", () -> albums.getAdapter() != null);
		assertEquals(0, albums.getAdapter().getCount());
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	@Test
	public void turningTheScreenKeepsEachTabAndTheOpenSongList() {
		// The latch blocks AsyncTask's serial executor, so the first screen's loads wait in the
		// queue until recreate has destroyed that screen.
		CountDownLatch held = holdBackgroundTasks();
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		controller.recreate();
		held.countDown();
		MainTabActivity activity = controller.get();
		// the first screen's loads end after it is gone, before the new screen's
		waitFor("every tab", () -> list(activity, R.id.album_ListView).getAdapter() != null
				&& ((ListView) activity.findViewById(R.id.mainLayout1).findViewById(R.id.lsv_cartoon)).getAdapter() != null
				&& ((ListView) activity.findViewById(R.id.mainLayout2).findViewById(R.id.lsv_cartoon)).getAdapter() != null
				&& ((GridView) activity.findViewById(R.id.gridView1)).getAdapter() != null);

		list(activity, R.id.album_ListView).performItemClick(null, 1, 0);
		waitFor("songs", () -> activity.findViewById(R.id.song_listView) != null);
		// Recreating while the song list is open must keep that list and nothing else in the Songs
		// tab.
		controller.recreate();
		MainTabActivity turned = controller.get();
		ViewGroup songsTab = (ViewGroup) turned.findViewById(R.id.mainLayout);
		assertEquals(1, songsTab.getChildCount());
		assertTrue(turned.findViewById(R.id.song_listView) != null);
		// Back returns to the album list in the same container instead of finishing the activity.
		turned.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, songsTab.getChildCount());
		assertTrue(turned.findViewById(R.id.album_ListView) != null);
		assertFalse(turned.isFinishing());
	}

	/**
	 * Leaving the song list, and then the player, while their loads are held back must not start
	 * anything later. Only the song tapped last starts the player service.
	 */
	@Test
	public void leavingTheSongListOrThePlayerBeforeItLoadsStartsNothing() {
		MainTabActivity activity = start();
		waitFor("albums", () -> list(activity, R.id.album_ListView).getAdapter() != null);
		CountDownLatch held = holdBackgroundTasks();
		list(activity, R.id.album_ListView).performItemClick(null, 1, 0);
		// The album tap's load is queued behind the latch, and the song list is left before it can
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.song_list_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		held.countDown();
		// the album list loads again, after the left song list
		waitFor("albums again", () -> list(activity, R.id.album_ListView).getAdapter() != null);
		list(activity, R.id.album_ListView).performItemClick(null, 0, 0);
		waitFor("songs", () -> activity.findViewById(R.id.song_listView) != null
				&& list(activity, R.id.song_listView).getAdapter() != null);

		held = holdBackgroundTasks();
		list(activity, R.id.song_listView).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The player screen is left before its load runs, so that load must not start the service
		// when it is released.
		PlayerActivity.listSongBtn.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		held.countDown();
		waitFor("songs again", () -> activity.findViewById(R.id.song_listView) != null
				&& list(activity, R.id.song_listView).getAdapter() != null);
		list(activity, R.id.song_listView).performItemClick(null, 1, 0);
		waitFor("the player service", () -> shadowOf(activity).peekNextStartedService() != null);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(1, started.getIntExtra("songIndex", -1));
		// After the one started service is taken, none is left, so the abandoned player started
		// nothing.
		assertEquals(null, shadowOf(activity).peekNextStartedService());
	}
}
