package com.example.imageloader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Loads images for the adapters through Universal Image Loader.
 */
public class ImageLoader {

	private com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public ImageLoader(Activity activity) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}
}
