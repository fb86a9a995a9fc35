package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import org.junit.Test;

/** The main screen, its tabs and the Songs tab. */
public class MainTabActivityTest extends AppTestBase {

	@Test
	public void startShowsFourTabsThatTurnWithThePages() {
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
		albums.performItemClick(null, 1, 0);
		waitFor("songs", () -> activity.findViewById(R.id.song_listView) != null
				&& ((ListView) activity.findViewById(R.id.song_listView)).getAdapter() != null);
		ListView songs = (ListView) activity.findViewById(R.id.song_listView);
		assertEquals(2, songs.getAdapter().getCount());
		assertEquals("Yay Pyar Pyar", text(row(songs.getAdapter(), 0), R.id.song_textView));
		assertEquals("Ngwe Lay Nyo", text(row(songs.getAdapter(), 1), R.id.song_textView));

		activity.findViewById(R.id.song_list_btn).performClick();
		waitFor("albums again", () -> activity.findViewById(R.id.song_listView) == null
				&& activity.findViewById(R.id.album_ListView) != null);
	}

	@Test
	public void unreachableServerLeavesTheAlbumListEmpty() {
		server.stop();
		ListView albums = (ListView) start().findViewById(R.id.album_ListView);
		waitFor("the load to end", () -> albums.getAdapter() != null);
		assertEquals(0, albums.getAdapter().getCount());
	}
}
