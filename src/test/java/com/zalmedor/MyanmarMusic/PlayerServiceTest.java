/*
 * Robolectric tests of playback. play() walks from the main screen into the first album's song
 * list, taps a song, and runs by hand the PlayerService that the tap asked to start. The tests
 * then read player state through PlayerActivity's static views and PlayerService's static mp. Time
 * moves only by idling the main looper, which drives the progress labels, seek steps and
 * end-of-song handling. The expected titles assume the album holds Mingalar Nay, Ayeyarwady Lay
 * and Padauk Pan in that order, each about ten seconds long.
 */
package com.zalmedor.MyanmarMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

/** The player: PlayerActivity, opened from an album's song list, and the PlayerService it starts. */
public class PlayerServiceTest extends AppTestBase {

	/**
	 * Base that the song links are expected to resolve to; playing() compares the player's data
	 * source with this plus the file name.
	 */
	private static final String SONGS = "http://www.music-host.example/songs/";
	/**
	 * Kept so checks after play() can look up views on the same main screen the song was tapped
	 * on.
	 */
	private MainTabActivity activity;

	/** Opens album 1, taps its song at index, and lets the host start the PlayerService. */
	private void play(int index) {
		activity = start();
		ListView albums = (ListView) activity.findViewById(R.id.album_ListView);
		// The album and song lists fill asynchronously, so each step waits until its adapter is
		// set before clicking.
		waitFor("albums", () -> albums.getAdapter() != null);
		albums.performItemClick(null, 0, 0);
		waitFor("songs", () -> activity.findViewById(R.id.song_listView) != null
				&& ((ListView) activity.findViewById(R.id.song_listView)).getAdapter() != null);
		((ListView) activity.findViewById(R.id.song_listView)).performItemClick(null, index, 0);
		// The tap only records a startService call. Peeking does not consume it, so
		// getNextStartedService below still returns that Intent. buildService then runs onCreate
		// and onStartCommand explicitly.
		waitFor("the player service", () -> shadowOf(activity).peekNextStartedService() != null);
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(PlayerService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
	}

	private static void playing(String title, String file) {
		assertEquals(title, PlayerActivity.songTitle.getText().toString());
		// The shadow MediaPlayer reports the DataSource it was given, so equality means the
		// service loaded the expected URL.
		assertEquals(DataSource.toDataSource(SONGS + file), shadowOf(PlayerService.mp).getDataSource());
		assertTrue(PlayerService.mp.isPlaying());
	}

	private static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void tappedSongPlaysWithItsTitleTimesAndNotification() {
		play(1);
		playing("Ayeyarwady Lay", "a1s2.mp3");
		// Idling 2500 ms advances the shadow player and fires the progress updates. The label
		// truncates 2500 ms to 0:02, and the bar gets 100 ms of slack.
		idle(2_500);
		assertEquals("0:02", PlayerActivity.songCurrentDurationLabel.getText().toString());
		assertEquals("0:10", PlayerActivity.songTotalDurationLabel.getText().toString());
		assertEquals(2500, PlayerActivity.songProgressBar.getProgress(), 100);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted under id 1 must carry the playing song's title.
		assertEquals("Ayeyarwady Lay", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());

		// The list button must bring the song list back; the wait ends once song_listView exists
		// and song_playing_progressbar is gone.
		PlayerActivity.listSongBtn.performClick();
		waitFor("the song list", () -> activity.findViewById(R.id.song_listView) != null
				&& activity.findViewById(R.id.song_playing_progressbar) == null);
	}

	@Test
	public void buttonsAndSeekBarControlThePlayer() {
		play(0);
		// Play toggles: the first click pauses and shows the play icon, and the second resumes and
		// shows the pause icon. getCreatedFromResId reveals which drawable the button holds.
		PlayerActivity.btnPlay.performClick();
		assertFalse(PlayerService.mp.isPlaying());
		assertEquals(R.drawable.ic_media_play, image(PlayerActivity.btnPlay));
		PlayerActivity.btnPlay.performClick();
		assertTrue(PlayerService.mp.isPlaying());
		assertEquals(R.drawable.ic_media_pause, image(PlayerActivity.btnPlay));

		// Traced: after about 2000 ms, forward lands near 7000, a 5000 ms step. Two backward steps
		// would reach -3000, so the expected 0 shows the position stops at the start. Each idle(0)
		// runs the pending seek.
		idle(2_000);
		PlayerActivity.btnForward.performClick();
		idle(0);
		assertEquals(7000, PlayerService.mp.getCurrentPosition(), 100);
		PlayerActivity.btnBackward.performClick();
		idle(0);
		PlayerActivity.btnBackward.performClick();
		idle(0);
		assertEquals(0, PlayerService.mp.getCurrentPosition(), 100);
		SeekBar bar = PlayerActivity.songProgressBar;
		// Calls the listener directly with fromUser true, as a drag would, and expects a seek to
		// that progress in milliseconds.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 8000, true);
		idle(0);
		assertEquals(8000, PlayerService.mp.getCurrentPosition(), 100);

		// Previous from the first song wraps to the last, and next from the last wraps back to the
		// first.
		PlayerActivity.btnPrevious.performClick();
		playing("Padauk Pan", "a1s3.mp3");
		PlayerActivity.btnNext.performClick();
		playing("Mingalar Nay", "a1s1.mp3");
		PlayerActivity.btnNext.performClick();
		playing("Ayeyarwady Lay", "a1s2.mp3");
	}

	@Test
	public void repeatAndShuffleDecideWhatPlaysWhenASongEnds() {
		play(0);
		// 11 seconds passes the end of the first song; with repeat and shuffle off, completion
		// advances to the next song.
		idle(11_000);
		playing("Ayeyarwady Lay", "a1s2.mp3");

		// With repeat on, the ended song starts again instead of advancing.
		PlayerActivity.btnRepeat.performClick();
		assertEquals(R.drawable.btn_repeat_focused, image(PlayerActivity.btnRepeat));
		idle(11_000);
		playing("Ayeyarwady Lay", "a1s2.mp3");
		PlayerActivity.btnRepeat.performClick();
		assertEquals(R.drawable.btn_repeat, image(PlayerActivity.btnRepeat));

		PlayerActivity.btnShuffle.performClick();
		assertEquals(R.drawable.btn_shuffle_focused, image(PlayerActivity.btnShuffle));
		// Shuffle's next song is not fixed, so five completions are checked only for continued
		// playback and a title from this album.
		for (int i = 0; i < 5; i++) {
			idle(11_000);
			assertTrue(PlayerService.mp.isPlaying());
			assertTrue(PlayerActivity.songTitle.getText().toString()
					.matches("Mingalar Nay|Ayeyarwady Lay|Padauk Pan"));
		}
	}
}
