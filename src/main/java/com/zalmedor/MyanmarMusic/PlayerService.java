/*
 * Plays the songs in PlayerActivity's static songsList through one static MediaPlayer and drives
 * the player screen's static buttons, labels and seek bar. Each start wires those views and the
 * player's completion callback to this service, then plays the requested index. playSong resets
 * and prepares the player, updates the title and the play icon, restarts a 100 ms progress loop on
 * the main handler and posts an ongoing notification. Taps, seek-bar drags and the end of a song
 * all lead back into playSong or into direct player calls, with the shuffle and repeat flags
 * choosing the next index. PlayerActivity's views are read directly, so they must be set before
 * the service starts.
 */
package com.zalmedor.MyanmarMusic;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Random;

/**
 * Plays PlayerActivity.songsList and drives PlayerActivity's views.
 */
public class PlayerService extends Service implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * The player is static, so it outlives any one service instance; onDestroy only resets it,
	 * which leaves it usable on the next start.
	 */
	public static MediaPlayer mp = new MediaPlayer();

	static final int NOTIFICATION_ID = 1;
	private static final int SEEK_STEP = 5000; // milliseconds

	/**
	 * Index of the song that playSong last accepted. It is set before preparing, so it moves even
	 * if that song then fails to load.
	 */
	private int currentSongIndex = 0;
	private boolean isShuffle = false;
	private boolean isRepeat = false;
	private final Random random = new Random();
	private final Handler mHandler = new Handler();

	/**
	 * Copies the position and duration into the labels and the seek bar, then reposts itself every
	 * 100 ms until it is removed. The bar's max is the duration in milliseconds, so its progress
	 * equals the playback position.
	 */
	private final Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			PlayerActivity.songTotalDurationLabel.setText(milliSecondsToTimer(mp.getDuration()));
			PlayerActivity.songCurrentDurationLabel.setText(milliSecondsToTimer(mp.getCurrentPosition()));
			PlayerActivity.songProgressBar.setMax(mp.getDuration());
			PlayerActivity.songProgressBar.setProgress(mp.getCurrentPosition());
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Listeners are set again on every start, so whichever views PlayerActivity holds at that
	 * moment report to this service; songIndex is 0 when the extra is absent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PlayerActivity.btnPlay.setOnClickListener(this);
		PlayerActivity.btnForward.setOnClickListener(this);
		PlayerActivity.btnBackward.setOnClickListener(this);
		PlayerActivity.btnNext.setOnClickListener(this);
		PlayerActivity.btnPrevious.setOnClickListener(this);
		PlayerActivity.btnShuffle.setOnClickListener(this);
		PlayerActivity.btnRepeat.setOnClickListener(this);
		PlayerActivity.songProgressBar.setOnSeekBarChangeListener(this);
		mp.setOnCompletionListener(this);
		playSong(intent.getIntExtra("songIndex", 0));
		return START_NOT_STICKY;
	}

	public void playSong(int songIndex) {
		// An out-of-range index is ignored, which leaves the current song and the screen
		// unchanged.
		if (songIndex < 0 || songIndex >= PlayerActivity.songsList.size()) {
			return;
		}
		currentSongIndex = songIndex;
		String title = PlayerActivity.songsList.get(songIndex).get("songTitle");
		try {
			// reset returns the shared player to idle, so a new source can be set whatever state
			// the last song left it in; prepare blocks until the file is ready.
			mp.reset();
			mp.setDataSource(PlayerActivity.songsList.get(songIndex).get("songPath"));
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			// After a failure, the title, icon, progress loop and notification keep showing the
			// previous song.
			Log.e("PlayerService", "Cannot play " + title, e);
			return;
		}
		PlayerActivity.songTitle.setText(title);
		PlayerActivity.btnPlay.setImageResource(R.drawable.ic_media_pause);
		// Removing the task before posting it keeps a single update loop running when songs change
		// quickly.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.post(mUpdateTimeTask);
		// Reusing NOTIFICATION_ID makes each song's notification replace the one before it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setOngoing(true);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFICATION_ID, builder.build());
	}

	@Override
	public void onClick(View v) {
		int size = PlayerActivity.songsList.size();
		if (v == PlayerActivity.btnPlay) {
			if (mp.isPlaying()) {
				mp.pause();
				PlayerActivity.btnPlay.setImageResource(R.drawable.ic_media_play);
			} else {
				mp.start();
				PlayerActivity.btnPlay.setImageResource(R.drawable.ic_media_pause);
			}
		} else if (v == PlayerActivity.btnForward) {
			// Clamped to the duration: at 58000 ms of a 60000 ms song, forward seeks to 60000, not
			// 63000.
			mp.seekTo(Math.min(mp.getCurrentPosition() + SEEK_STEP, mp.getDuration()));
		} else if (v == PlayerActivity.btnBackward) {
			mp.seekTo(Math.max(mp.getCurrentPosition() - SEEK_STEP, 0));
		} else if (v == PlayerActivity.btnNext) {
			playSong((currentSongIndex + 1) % size);
		} else if (v == PlayerActivity.btnPrevious) {
			// Adding size keeps the index non-negative: at index 0 of 3 songs, (0 - 1 + 3) % 3 =
			// 2, the last song.
			playSong((currentSongIndex - 1 + size) % size);
		} else if (v == PlayerActivity.btnShuffle) {
			isShuffle = !isShuffle;
			PlayerActivity.btnShuffle.setImageResource(isShuffle
					? R.drawable.btn_shuffle_focused : R.drawable.btn_shuffle);
		} else if (v == PlayerActivity.btnRepeat) {
			isRepeat = !isRepeat;
			PlayerActivity.btnRepeat.setImageResource(isRepeat
					? R.drawable.btn_repeat_focused : R.drawable.btn_repeat);
		}
	}

	/**
	 * Repeat wins over shuffle when both are on; shuffle may pick the same index again.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		if (isRepeat) {
			playSong(currentSongIndex);
		} else if (isShuffle) {
			playSong(random.nextInt(PlayerActivity.songsList.size()));
		} else {
			playSong((currentSongIndex + 1) % PlayerActivity.songsList.size());
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The progress loop's own setProgress also lands here with fromUser false, so only drags
		// by the user move the player.
		if (fromUser) {
			mp.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onDestroy() {
		// The loop is stopped first, so it no longer touches the player's views once the service
		// is gone.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.reset();
		super.onDestroy();
	}

	/** m:ss */
	static String milliSecondsToTimer(long milliseconds) {
		// Truncates to whole seconds and never rolls minutes into hours: 125000 ms gives "2:05",
		// and 3725000 ms gives "62:05".
		long seconds = milliseconds / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
