/*
 * Checks that the Images tab fills its grid from the server and stores each image in the database,
 * and that refresh replaces stale rows. Tapping a cell opens the image screen at that position.
 * That screen pages through the stored images, saves one to storage, sets it as the wallpaper and
 * closes.
 */
package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Images tab and the image screen it opens. */
public class ImagesTabTest extends AppTestBase {

	private static final String IMAGES = "http://www.image-server.example/music/images/";

	@Test
	public void imagesTabShowsStoresAndRefreshesTheServerImages() {
		MainTabActivity activity = start();
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		waitFor("images", () -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		// The built view is discarded; building it only starts the third image's load.
		row(grid.getAdapter(), 2);
		waitFor("the third image", () -> cached(IMAGES + "img3.png"));
		// The loaded list is stored in the database: three rows, with position 1 holding the
		// second image.
		assertEquals(3, DatabaseHelper.instance().getImageCount());
		assertEquals("Kyaiktiyo Rock", DatabaseHelper.instance().getImageByPosition(1).get(DatabaseHelper.C_IMAGE_NAME));

		// A stale row is added; the counts after refresh show that it is dropped and only the
		// server's three images remain.
		DatabaseHelper.instance().insertImage(99, "Old Image", IMAGES + "old.png");
		// Refresh installs a new adapter, so a change of adapter marks the end of the reload.
		ListAdapter before = grid.getAdapter();
		activity.findViewById(R.id.image_refresh).performClick();
		waitFor("the refresh", () -> grid.getAdapter() != before);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(3, DatabaseHelper.instance().getImageCount());

		grid.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped grid position is passed on as the "position" extra.
		assertEquals(1, intent.getIntExtra("position", -1));
	}

	@Test
	public void imageScreenPagesSavesAndSetsTheWallpaper() {
		// The image screen reads the database, not the server, so the rows are inserted first.
		DatabaseHelper db = DatabaseHelper.instance();
		db.insertImage(1, "Mandalay Hill", IMAGES + "img1.png");
		db.insertImage(2, "Kyaiktiyo Rock", IMAGES + "img2.png");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("position", 1);
		ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The pager keeps neighbouring pages as children, so every child is searched for the name.
		boolean named = false;
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.detail_TextView);
			named |= name.getText().toString().equals("Kyaiktiyo Rock");
		}
		assertTrue(named);

		activity.findViewById(R.id.image_save_btn).performClick();
		// The save runs off the main thread, and its first toast marks the end.
		waitFor("the save", () -> ShadowToast.getTextOfLatestToast() != null);
		File saved = new File(DownloadHelper.storageFolder(activity, "Stream_Image"), "Kyaiktiyo Rock.png");
		assertEquals("Image saved to " + saved, ShadowToast.getTextOfLatestToast());
		// The saved file must have the same byte length as the catalog's file.
		assertEquals(new File("stubs/catalog/music/images/img2.png").length(), saved.length());

		activity.findViewById(R.id.image_wallpaper_btn).performClick();
		waitFor("the wallpaper", () -> "Wallpaper is set.".equals(ShadowToast.getTextOfLatestToast()));
		// The shadow wallpaper manager keeps the bitmap that was set for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		activity.findViewById(R.id.image_list_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
