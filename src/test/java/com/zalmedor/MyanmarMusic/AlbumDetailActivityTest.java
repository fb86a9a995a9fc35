/*
 * Opens the album detail screen with TITLE, DESC, DATE and COVER extras. It checks that the three
 * text views show those strings and that the cover image gets loaded.
 */
package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlbumDetailActivityTest extends AppTestBase {

	@Test
	public void showsTheAlbumOfItsIntentAndItsCover() {
		String cover = "http://www.music-catalog.example/covers/album1.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
				.putExtra("TITLE", "Shwe Pyi Tan").putExtra("DESC", "Golden land songs")
				.putExtra("DATE", "Tracks: 3").putExtra("COVER", cover);
		View screen = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get()
				.getWindow().getDecorView();
		assertEquals("Shwe Pyi Tan", text(screen, R.id.album_detail_title));
		assertEquals("Golden land songs", text(screen, R.id.album_detail_desc));
		assertEquals("Tracks: 3", text(screen, R.id.album_detail_date));
		// cached looks for a memory-cache key that starts with the URL plus "_", so this waits
		// until the image loader has decoded the cover.
		waitFor("the cover", () -> cached(cover));
	}
}
