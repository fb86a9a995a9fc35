/*
 * Streams the URL in each start's "Link" extra on a fresh MediaPlayer, releasing any earlier
 * player first so that only one stream plays. Preparation is asynchronous, and the prepared
 * callback starts playback; destroying the service releases the player.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the "Link" extra until the service is stopped.
 */
public class StreamService extends Service {

	private MediaPlayer mediaPlayer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String link = intent.getStringExtra("Link");
		stopPlaying();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				player.start();
			}
		});
		try {
			mediaPlayer.setDataSource(link);
			// prepareAsync returns at once; buffering goes on off the main thread, and onPrepared
			// starts the stream when it is ready.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("StreamService", "Cannot play " + link, e);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopPlaying();
		super.onDestroy();
	}

	/**
	 * The field is set to null after release, so a second call does nothing.
	 */
	private void stopPlaying() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
