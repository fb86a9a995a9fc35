/*
 * Shows one album's title, description and date from the starting Intent's TITLE, DESC and DATE
 * string extras, and loads its cover from the COVER extra through the shared Universal Image
 * Loader instance.
 */
package com.zalmedor.MyanmarMusic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AlbumDetailActivity extends BaseActivity {
	private DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_detail);
		Intent intent = getIntent();

		TextView txtTitle = (TextView) findViewById(R.id.album_detail_title);
		TextView txtDesc = (TextView) findViewById(R.id.album_detail_desc);
		TextView txtDate = (TextView) findViewById(R.id.album_detail_date);

		txtTitle.setText(intent.getStringExtra("TITLE"));
		txtDesc.setText(intent.getStringExtra("DESC"));
		txtDate.setText(intent.getStringExtra("DATE"));

		// ic_empty is shown while the cover loads and when the COVER URI is empty; loaded images
		// are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageView imgView = (ImageView) findViewById(R.id.album_detail_img);
		imageLoader.displayImage(intent.getStringExtra("COVER"), imgView,
				options);
	}
}
