/*
 * Pages through images held by DatabaseHelper, which the adapter asks for the count and for each
 * position's name and URL. The list button closes the screen; the save and wallpaper buttons act
 * on the page currently shown. Both run one AsyncTask that opens the image URL off the UI thread
 * and either streams it to WallpaperManager or copies it into a file under
 * DownloadHelper.storageFolder, then toasts the result message.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

/**
 * Pages through the images that List2Activity stored, opening on the "position" extra.
 */
public class ImageDetailActivity extends Activity implements View.OnClickListener {

	private DatabaseHelper dbHelper = DatabaseHelper.instance();
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detail);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// Opens on the first page when the intent carries no position extra.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		findViewById(R.id.image_list_btn).setOnClickListener(this);
		findViewById(R.id.image_save_btn).setOnClickListener(this);
		findViewById(R.id.image_wallpaper_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_list_btn) {
			finish();
		} else {
			// Every button other than the list button starts the task, and only the wallpaper
			// button picks wallpaper mode, so the save button saves; the image is looked up by the
			// pager's current index.
			new ImageTask(v.getId() == R.id.image_wallpaper_btn)
					.execute(dbHelper.getImageByPosition(pager.getCurrentItem()));
		}
	}

	/** Saves the image to storage, or sets it as the wallpaper */
	private class ImageTask extends AsyncTask<Map<String, String>, Void, String> {
		private final boolean asWallpaper;

		ImageTask(boolean asWallpaper) {
			this.asWallpaper = asWallpaper;
		}

		@Override
		protected String doInBackground(Map<String, String>... images) {
			String url = images[0].get(DatabaseHelper.C_IMAGE_URL);
			try {
				InputStream in = new URL(url).openStream();
				try {
					if (asWallpaper) {
						WallpaperManager.getInstance(ImageDetailActivity.this).setStream(in);
						return "Wallpaper is set.";
					}
					// The file name is the image name plus the URL's text from its last dot, so
					// name "Sea" with a URL ending in "/sea.jpg" gives "Sea.jpg".
					File file = new File(DownloadHelper.storageFolder(ImageDetailActivity.this, "Stream_Image"),
							images[0].get(DatabaseHelper.C_IMAGE_NAME) + url.substring(url.lastIndexOf(".")));
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					out.close();
					return "Image saved to " + file;
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "Cannot load the image.";
			}
		}

		@Override
		protected void onPostExecute(String message) {
			Toast.makeText(ImageDetailActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Read from the helper on every call, so the page count follows what it currently
			// holds.
			return dbHelper.getImageCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// attachToRoot is false because addView below attaches the page; the returned page
			// view is also the key that isViewFromObject compares.
			View page = getLayoutInflater().inflate(R.layout.image_detail, container, false);
			Map<String, String> image = dbHelper.getImageByPosition(position);
			((TextView) page.findViewById(R.id.detail_TextView)).setText(image.get(DatabaseHelper.C_IMAGE_NAME));
			ImageLoader.getInstance().displayImage(image.get(DatabaseHelper.C_IMAGE_URL),
					(ImageView) page.findViewById(R.id.detail_img));
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added and returned for this page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
