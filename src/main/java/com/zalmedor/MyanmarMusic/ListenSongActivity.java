/*
 * Plays or downloads one song whose title and link arrive in the launching intent. The play button
 * toggles a StreamService started with the link, restarting it if one is already running, and
 * records the playing state in shared preferences. The download button, hidden once the title is
 * in the database, runs DownloadSongFromServer, which writes the stream to a timestamped file
 * while a progress dialog shows the percentage, then records title and file name. The list button
 * returns to MainTabActivity at the album index it was given.
 */
package com.zalmedor.MyanmarMusic;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class ListenSongActivity extends BaseActivity {

	private Button btnPlay;
	private ImageView btnDownload;
	private int albumIndex;
	private String title = null;
	private String link = null;
	private Intent serviceIntent;
	private DatabaseHelper dbHelper = DatabaseHelper.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_song);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, so the list button then reopens the first tab
		// position.
		albumIndex = intent.getIntExtra("AlbumIndex", 0);
		title = intent.getStringExtra("Title");
		link = intent.getStringExtra("Link");

		TextView textView = (TextView) findViewById(R.id.song_title);
		textView.setText(title);

		btnPlay = (Button) findViewById(R.id.song_Play_btn);
		// Built once with the link so every start and stop in playMusic targets the same service
		// intent.
		serviceIntent = new Intent(this, StreamService.class);
		serviceIntent.putExtra("Link", link);
		Log.d("ListenSong", link);

		// Songs are tracked by title, so the download control is hidden for any title already
		// recorded in the database.
		boolean isSongExist = dbHelper.checkSongIsExist(title);
		btnDownload = (ImageView) findViewById(R.id.song_download_btn);
		btnDownload.setVisibility(isSongExist ? View.GONE : View.VISIBLE);
		// the button's word goes with it
		((View) btnDownload.getParent()).setVisibility(btnDownload.getVisibility());
		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database is checked again on tap because a download started earlier from
				// this screen may have finished since the button was shown.
				if (!dbHelper.checkSongIsExist(title)) {
					new DownloadSongFromServer().execute(link);
				} else {
					Toast.makeText(ListenSongActivity.this, "This song is downloaded.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ImageView btnList = (ImageView) findViewById(R.id.song_list_btn);
		btnList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ListenSongActivity.this,MainTabActivity.class);
				// The album index goes back under POSITION so the tab screen can reopen where the
				// user came from; finish removes this screen from the stack.
				intent.putExtra("POSITION", albumIndex);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * The button's own text holds the state: "Play" means stopped, so the first tap starts
	 * streaming and the next one stops it.
	 */
	public void playMusic(View view) {

		SharedPreferences.Editor editor = getSharedPreferences("Test", Context.MODE_PRIVATE).edit();

		if (btnPlay.getText().equals("Play")) {
			editor.putBoolean("isSongPlaying", true);
			btnPlay.setText("Pause");

			// A running service is stopped before starting so it restarts with this screen's link
			// rather than keeping an earlier song.
			if (isStreamServiceIsRunning()) {
				stopService(serviceIntent);
			}
			startService(serviceIntent);

		} else {
			editor.remove("isSongPlaying");
			btnPlay.setText("Play");
			stopService(serviceIntent);

		}
		// commit writes the preference change synchronously before returning, so the flag is set
		// or cleared before any other reader checks it.
		editor.commit();
	}

	// Check service is running or not
	private boolean isStreamServiceIsRunning() {

		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by class name across all running services the system reports; the large limit
		// asks for every one.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (StreamService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Download song and store it on external storage, or in the app's files folder when none is mounted
	 */
	class DownloadSongFromServer extends AsyncTask<String, Integer, Void> {

		/**
		 * Set inside doInBackground and then used for both the output file and the database row.
		 */
		private String fileName;
		private ProgressDialog pDialog = null;
		int totalLength;

		@Override
		protected Void doInBackground(String... params) {
			String tmpLink = params[0];
			try {
				URL url = new URL(tmpLink);
				URLConnection connection = url.openConnection();

				// The name is the current time in milliseconds plus the link's text from its last
				// dot, so a link ending in song.mp3 yields the millisecond count followed by .mp3.
				fileName = Calendar.getInstance().getTimeInMillis() + tmpLink.substring(tmpLink.lastIndexOf("."));
				Log.d("ListSongActivity", "FileName : " + fileName);

				String folderPath = DownloadHelper.storageFolder(ListenSongActivity.this, "Stream_Music");

				totalLength = connection.getContentLength();
				InputStream inStream = connection.getInputStream();
				// The folder and file name are joined with no separator, so the folder path
				// returned by DownloadHelper must already end in one.
				OutputStream outStream = new FileOutputStream(folderPath + fileName);

				int current = 0;
				int total = 0;
				byte[] buffer = new byte[1024];
				// Reads up to 1024 bytes at a time until read returns no more data, writing only
				// the bytes actually read.
				while ((current = inStream.read(buffer)) > 0) {
					total += current;

					outStream.write(buffer, 0, current);

					// Percentage of the reported content length; after 512 bytes of a 2048-byte
					// file this publishes (512 / 2048) * 100 = 25.
					publishProgress((int) (((float) total / totalLength) * 100));
				}
				outStream.flush();
				outStream.close();
				inStream.close();

				// The title is recorded only after the whole file is written; any exception
				// earlier skips this insert, so the song still counts as not downloaded.
				dbHelper.insert(title, fileName);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLiteException sqle) {
				sqle.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs whether the download succeeded or threw, since every exception is caught above,
			// so the dialog is always closed at the end.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressDialog.show(ListenSongActivity.this, "", "Downloading...\n");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user waits on this screen until the download ends.
			pDialog.setCancelable(false);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			pDialog.setProgress(values[0]);
		}

	}

}
