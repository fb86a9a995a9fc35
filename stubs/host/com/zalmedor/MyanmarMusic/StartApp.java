/*
 * The start. Robolectric stands in for the Android device that hosts the app: this launches
 * MainTabActivity, as the launcher would, with the content server replacement running on
 * loopback and filled from the catalog folder that -Dcatalog names (stubs/catalog by default),
 * and prints what the main screen shows.
 */
package com.zalmedor.MyanmarMusic;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import org.junit.Test;

public class StartApp extends AppTestBase {

	@Test
	public void launch() {
		MainTabActivity activity = start();
		ListView albums = (ListView) activity.findViewById(R.id.album_ListView);
		waitFor("the albums", () -> albums.getAdapter() != null);
		StringBuilder screen = new StringBuilder("\nMyanmar Music\nTabs:");
		for (int id : new int[] {R.id.maintab_tab_song, R.id.maintab_tab_cartoon,
				R.id.maintab_tab_cartoon2, R.id.maintab_tab_image}) {
			RadioButton tab = (RadioButton) activity.findViewById(id);
			screen.append(tab.isChecked() ? "  [" + tab.getText() + "]" : "  " + tab.getText());
		}
		screen.append("\nAlbums:\n");
		for (int i = 0; i < albums.getAdapter().getCount(); i++) {
			View row = row(albums.getAdapter(), i);
			screen.append("  ").append(text(row, R.id.album_Title)).append(" | ")
					.append(text(row, R.id.album_Date)).append(" | ")
					.append(text(row, R.id.album_Desc)).append('\n');
		}
		System.out.println(screen);
	}
}
