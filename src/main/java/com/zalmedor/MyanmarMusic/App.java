/*
 * At process start, sets up the Universal Image Loader singleton with default settings and keeps
 * the application context in a static field.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

	private static Context context;

	/**
	 * Null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}
}
