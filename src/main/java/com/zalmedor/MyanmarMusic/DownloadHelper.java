/*
 * Downloads a song file from a URL on a background pool and records it in the song table. One
 * shared instance holds a five-thread pool and the context from its first instance() call, so
 * instance() must run before startDownload, which reads those static fields. Each task streams the
 * response into a file named by the current time in the storage folder, posts a completion
 * notification that opens the offline song list, then stores the title and file name through
 * DatabaseHelper. On any exception the stack trace is printed and no row is stored.
 */
package com.zalmedor.MyanmarMusic;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadHelper {
	
	private static String TAG = "DOWNLOAD_HELPER"; 
	private static DownloadHelper dService = null;
	private static ExecutorService excService;
	private static Context ctxt;
	
	/**
	 * Only the first call stores its context; later contexts are ignored. With five threads, up to
	 * five downloads run at once and the rest wait in the queue.
	 */
	public static DownloadHelper instance(Context con) {
		if(dService == null){
			Log.d(TAG, "Create new Download service instance");
			dService = new DownloadHelper();
			excService = Executors.newFixedThreadPool(5);
			ctxt = con;
		}
		return dService;
	}
	
	/**
	 * The folder that holds the app's files of one kind: on external storage
	 * when it is mounted, else in the app's files folder.
	 */
	public static String storageFolder(Context context, String name) {
		// For name "Stream_Music" this yields the storage root plus "/Stream_Music/"; the trailing
		// slash lets callers append a file name directly.
		String path = "/" + name + "/";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path = Environment.getExternalStorageDirectory() + path;
		}else{
			path = context.getFilesDir() + path;
		}
		File file = new File(path);
		if(!file.isDirectory()){
			// mkdir creates only the last level, which is enough here because the parent is the
			// storage root or the app's files folder.
			file.mkdir();
		}
		return path;
	}
	
	/**
	 * NOTIF_ID is the id passed to notify, so a later notification with the same id replaces this
	 * one.
	 */
	public void startDownload(final String link, final String title, final int NOTIF_ID) {
		Log.d(TAG, "ExecutorService is : " + excService);
		// The toast is shown on the calling thread before the task is queued.
		Toast.makeText(ctxt, "Download is starting...", Toast.LENGTH_LONG).show();
		excService.submit(new Runnable() {
			
			@Override
			public void run() {
				DatabaseHelper dbHelper = DatabaseHelper.instance();
				Intent intent = new Intent(ctxt, OfflineSongListActivity.class);
				PendingIntent pIntent = PendingIntent.getActivity(ctxt, 0, intent, 0);
				NotificationManager notifManager = (NotificationManager)ctxt.getSystemService(Context.NOTIFICATION_SERVICE);
		        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctxt);
		        mBuilder.setContentTitle(title).setContentText("Download in progress").setSmallIcon(R.drawable.ic_launcher);
				// The name is the current milliseconds plus the link's text from its last dot, so
				// link "a/song.mp3" at 123456 ms gives "123456.mp3".
				String fileName = Calendar.getInstance().getTimeInMillis() + link.substring(link.lastIndexOf("."));
				OutputStream oStream = null;
				InputStream stream = null;
				try {
					String path = storageFolder(ctxt, "Stream_Music");
					URL url = new URL(link);
					URLConnection conn = url.openConnection();
					conn.connect();
					int totalLength = conn.getContentLength();
					stream = conn.getInputStream();
					oStream = new FileOutputStream(path + fileName);
					byte b[] = new byte[5*1024];
					int count;
					int downloaded = 0;
					int progress = 0;
					while ((count = stream.read(b)) != -1) {
						downloaded += count;
						oStream.write(b, 0, count);
						// Percentage used only for logging: 2048 of 8192 bytes gives 25.
						progress = (int)(((float) downloaded / (float) totalLength) * 100);  
						Log.d(TAG, "Progress is : " + progress + " -> " + downloaded + " : " + totalLength);
						
					}
					Log.d(TAG, path + fileName);
					// setProgress(0, 0, false) removes any progress bar, and auto-cancel dismisses
					// the notification once it is tapped.
					mBuilder.setContentText("Download completed").setAutoCancel(true).setContentIntent(pIntent).setProgress(0, 0, false);
					notifManager.notify(NOTIF_ID, mBuilder.build());
					oStream.flush();
					oStream.close();
					stream.close();
					// Only a completed download is recorded
					dbHelper.insert(title, fileName);
				} catch (MalformedURLException e) {
					// Any failure ends here before the insert, so a failed download leaves no song
					// row.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			
		});
	}

}
