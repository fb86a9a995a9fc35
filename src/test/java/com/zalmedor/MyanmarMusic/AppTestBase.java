package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import contentserver.ContentServer;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs each test on the replacement content server, filled from the sample catalog. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ContentServer server;
	/**
	 * Starts already counted down, so stopServer's countDown does nothing when a test held no
	 * tasks.
	 */
	private CountDownLatch held = new CountDownLatch(0);

	@Before
	public void startServer() throws Exception {
		// The catalog directory can be chosen with the catalog system property and defaults to
		// stubs/catalog.
		server = new ContentServer(new File(System.getProperty("catalog", "stubs/catalog")));
		server.start();
		server.useAsProxy();
		// Every media source reports a 10000 ms duration and prepares with no delay, unless a test
		// replaces this provider.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
	}

	@After
	public void stopServer() throws Exception {
		// Releases any held executor first. Otherwise the serial executor stays blocked for later
		// tests.
		held.countDown();
		server.stop();
		ImageLoader.getInstance().destroy();
		// The app's singletons outlive a test's application
		DatabaseHelper.instance().close();
		// Cleared so the next test builds fresh singletons bound to its own application.
		setStatic(DatabaseHelper.class, "dbHelper", null);
		setStatic(DownloadHelper.class, "dService", null);
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Holds back the app's background loads (AsyncTask's serial executor) until the latch is counted down. */
	CountDownLatch holdBackgroundTasks() {
		// The blocking task occupies the serial executor, so every app task queued behind it
		// waits. held keeps the latch so stopServer can release it if the test never does.
		CountDownLatch latch = held = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		return latch;
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	static void waitFor(String what, BooleanSupplier condition) {
		// Allows 10 s. Each round runs the pending main-looper work, checks the condition, then
		// sleeps 20 ms.
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether Universal Image Loader holds the image at url in its memory cache */
	static boolean cached(String url) {
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			// The loader keys its memory cache by the url followed by "_" and the target size, so
			// a prefix match finds any size.
			if (key.startsWith(url + "_")) return true;
		}
		return false;
	}

	static MainTabActivity start() {
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The view that the adapter makes for a row. */
	static View row(ListAdapter adapter, int position) {
		// With no convertView each call inflates a fresh row, and building the row also starts its
		// image load.
		return adapter.getView(position, null, null);
	}
}
