/*
 * Covers the listen screen's play button and its streaming service, the back-to-list button, and
 * song downloads. Playback is checked through Robolectric's shadow media players, with a
 * preparation delay to show that buffering doesn't block. Downloads are checked through the music
 * rows they record in the database, the saved files and the notifications.
 */
package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The listen screen, its StreamService, and song downloads. */
public class ListenSongActivityTest extends AppTestBase {

	private static final String LINK = "http://www.music-host.example/songs/a1s1.mp3";

	/**
	 * Builds and starts the listen screen with a title, a stream link and album index 1.
	 */
	private static ListenSongActivity listen(String title, String link) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenSongActivity.class)
				.putExtra("Title", title).putExtra("Link", link).putExtra("AlbumIndex", 1);
		return Robolectric.buildActivity(ListenSongActivity.class, intent).setup().get();
	}

	/** The file of a recorded song, or null when the song is not recorded */
	static File downloaded(String title) {
		Cursor c = DatabaseHelper.instance().getAllMusic();
		while (c.moveToNext()) {
			if (title.equals(c.getString(c.getColumnIndex(DatabaseHelper.C_TITLE)))) {
				return new File(DownloadHelper.storageFolder(RuntimeEnvironment.getApplication(), "Stream_Music")
						+ c.getString(c.getColumnIndex(DatabaseHelper.C_FILENAME)));
			}
		}
		return null;
	}

	@Test
	public void playStreamsTheLinkUntilTappedAgain() {
		// The create listener collects each MediaPlayer as it is built, which gives the test the
		// service's private player.
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ListenSongActivity activity = listen("Mingalar Nay", LINK);
		assertEquals("Mingalar Nay", text(activity.getWindow().getDecorView(), R.id.song_title));
		Button play = (Button) activity.findViewById(R.id.song_Play_btn);
		assertEquals("Play", play.getText().toString());

		play.performClick();
		assertEquals("Pause", play.getText().toString());
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(StreamService.class.getName(), started.getComponent().getClassName());
		// The second MediaInfo value is the preparation delay, so the stream takes 2000 ms of
		// looper time to become ready.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 2_000));
		long before = SystemClock.uptimeMillis();
		Robolectric.buildService(StreamService.class, started).create().startCommand(0, 1);
		// An unchanged uptime shows that startCommand returned without waiting for preparation.
		assertEquals("the stream buffers off the main thread", before, SystemClock.uptimeMillis());
		// Advancing the main looper by the delay lets preparation finish and onPrepared start
		// playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000));
		assertTrue(players.get(0).isPlaying());
		assertEquals(DataSource.toDataSource(LINK), shadowOf(players.get(0)).getDataSource());

		// A second tap stops the service and turns the label back to Play.
		play.performClick();
		assertEquals("Play", play.getText().toString());
		assertEquals(StreamService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());

		activity.findViewById(R.id.song_list_btn).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadSavesAndRecordsTheSongOnce() {
		ListenSongActivity activity = listen("Mingalar Nay", LINK);
		View download = activity.findViewById(R.id.song_download_btn);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		waitFor("the download", () -> downloaded("Mingalar Nay") != null);
		// The saved file is recorded with a length of 3010 bytes.
		assertEquals(3010, downloaded("Mingalar Nay").length());

		// A second tap only toasts, without starting another download.
		download.performClick();
		assertEquals("This song is downloaded.", ShadowToast.getTextOfLatestToast());
		// A new screen for a song that is already recorded hides the download button and its
		// container.
		View again = listen("Mingalar Nay", LINK).findViewById(R.id.song_download_btn);
		assertEquals(View.GONE, again.getVisibility());
		assertEquals(View.GONE, ((View) again.getParent()).getVisibility());
	}

	@Test
	public void downloadHelperRecordsAndNotifiesOnlyCompletedDownloads() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The third argument is the notification id: 8 for a link that doesn't exist, 7 for one
		// that does.
		DownloadHelper.instance(app).startDownload("http://www.music-host.example/songs/missing.mp3", "Lost Song", 8);
		DownloadHelper.instance(app).startDownload("http://www.music-host.example/songs/a2s2.mp3", "Ngwe Lay Nyo", 7);
		assertEquals("Download is starting...", ShadowToast.getTextOfLatestToast());
		Field executor = DownloadHelper.class.getDeclaredField("excService");
		executor.setAccessible(true);
		((ExecutorService) executor.get(null)).shutdown();
		assertTrue(((ExecutorService) executor.get(null)).awaitTermination(10, TimeUnit.SECONDS));

		assertEquals(3010, downloaded("Ngwe Lay Nyo").length());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Download completed", shadowOf(shadowOf(manager).getNotification(7)).getContentText());
		// The failed download leaves no music row and no notification.
		assertEquals(null, downloaded("Lost Song"));
		assertEquals(null, shadowOf(manager).getNotification(8));
	}
}
