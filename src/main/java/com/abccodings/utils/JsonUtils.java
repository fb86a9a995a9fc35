/*
 * Checks for an active, connected network through the system ConnectivityManager, and reads a
 * URL's whole response body into a UTF-8 string. Any IOException is logged and turned into a null
 * return, so callers test for null instead of catching.
 */
package com.abccodings.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JsonUtils {

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A missing active network and one that exists but is not connected both give false.
		return info != null && info.isConnected();
	}

	/** The body of the answer at url, or null when it can't be read */
	public static String getJSONString(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 only at end of stream, and count can be smaller than the buffer, so
			// only that many bytes are written each time.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("JsonUtils", "Cannot read " + url, e);
			return null;
		}
	}
}
