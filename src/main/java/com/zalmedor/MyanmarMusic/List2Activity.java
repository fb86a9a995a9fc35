/*
 * Shows a grid of images whose names and URLs come from a JSON list fetched from a server, and
 * copies each entry into the local database. initUI builds the page, starts the ad, sets the image
 * display options, sends grid taps to the detail screen and starts the first load.
 * loadDataFromServer replaces imageList, fills it from the response in generateJSONObject, and in
 * postExecution attaches an ItemAdapter over that same list. Each row then loads its URL through
 * the shared ImageLoader, and AnimateFirstDisplayListener fades an image in only the first time
 * its URI finishes loading.
 */
package com.zalmedor.MyanmarMusic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List2Activity extends BasePageFragment {

	/**
	 * Process-wide loader used by every ItemAdapter row to fetch and cache the URLs held in
	 * imageList.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private AdView adView;
	private GridView gridView;

	/**
	 * Rows for the grid, each a map with ImageName and ImageUrl keys, plus ImageId when read from
	 * the database; each load swaps in a new list, and an ItemAdapter shows the list that was
	 * current when it was built.
	 */
	private List<Map<String, String>> imageList;

	DisplayImageOptions options;
	private DatabaseHelper dbHelper;

	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.list2, null);
		
		adView = (AdView) view.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		dbHelper = DatabaseHelper.instance();

		// While loading, rows show a stub image; an empty URL shows the empty image and a failed
		// load shows the error image; bitmaps are cached in memory and on disc and drawn with
		// corners rounded by 5.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(5))
			.build();

		gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startDetailActivity(position);
			}
		});

		ImageView btnRefresh = (ImageView) view.findViewById(R.id.image_refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored rows are cleared first so the reload's inserts, numbered from 1
				// again, start from an empty table.
				dbHelper.deleteAllImage();
				loadDataFromServer();
			}
		});

		// The first load runs as soon as the view is built, so the grid fills without a tap on
		// refresh.
		loadDataFromServer();

		return view;
	}

	public void startDetailActivity(int position) {
		Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
		intent.putExtra("position", position);
		// CLEAR_TOP means an ImageDetailActivity already in the task is brought to the front and
		// the activities above it are closed, rather than stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void loadDataFromServer() {

		// A fresh list is made before the task starts, so the parse below fills it and the adapter
		// made in postExecution wraps this same list.
		imageList = new ArrayList<Map<String, String>>();
		LoadData loadData = new LoadData(getActivity()) {

			@Override
			protected void postExecution() {
				// The fragment may have been detached by the time the load ends; with no activity
				// there is no context for the adapter, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				gridView.setAdapter(new ItemAdapter(getActivity()));
			}

			@Override
			protected void generateJSONObject(String result) {
				Log.d("List2Activity", result);
				try {

					// Create JSON Array from result
					JSONArray jsonArr = new JSONArray(result);

					// Entries are copied in array order; for a three-element array the rows are
					// stored with ids 1, 2 and 3, matching grid positions 0, 1 and 2.
					for (int i = 0; i < jsonArr.length(); i++) {

						Map<String, String> image = new HashMap<String, String>();

						JSONObject jsonObj = jsonArr.getJSONObject(i);
						String imgName = jsonObj.getString("ImageName");
						String imgUrl = jsonObj.getString("ImageUrl");

						image.put("ImageName", imgName);
						image.put("ImageUrl", imgUrl);

						imageList.add(image);

						dbHelper.insertImage(i + 1, imgName, imgUrl);
					}

				} catch (JSONException e) {
					// A malformed entry ends the loop; entries before it stay in imageList and in
					// the database, so a failure at index 1 of three leaves only id 1 stored.
					e.printStackTrace();
				}
			}

		};
		loadData.execute("http://www.image-server.example/music/MyanmarMusic.json");
	}

	/**
	 * Fills imageList from the database instead of the network: doInBackground is overridden to
	 * walk every row of the getAllImage cursor, execute is called with no arguments, and
	 * generateJSONObject has nothing to parse.
	 */
	private void loadDataFromLocal1() {
		imageList = new ArrayList<Map<String, String>>();

		LoadData loadData = new LoadData(getActivity()) {

			@Override
			protected void postExecution() {
				Log.d("List2Activity", "PostExecution");
				gridView.setAdapter(new ItemAdapter(getActivity()));
			}

			@Override
			protected Void doInBackground(Object... params) {
				Cursor c = dbHelper.getAllImage();
				Log.d("List2Activity", "Load Data From Local -> " + c);
				// moveToFirst returns false on an empty table, so the list stays empty and the
				// grid shows no items.
				if (c.moveToFirst()) {
					do {
						Map<String, String> image = new HashMap<String, String>();

						image.put("ImageId", c.getString(c.getColumnIndex("ImageId")));
						image.put("ImageName", c.getString(c.getColumnIndex("ImageName")));
						image.put("ImageUrl", c.getString(c.getColumnIndex("ImageUrl")));
						imageList.add(image);
					} while (c.moveToNext());
				}
				return null;
			}

			@Override
			protected void generateJSONObject(String result) {
				// Nothing to do
			}

		};
		loadData.execute();
	}

	class ItemAdapter extends ArrayAdapter<Map<String, String>> {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public ItemAdapter(Context context) {
			// The list reference itself is handed to the adapter, so the rows it shows are exactly
			// the entries in imageList; the built-in layout id is passed only to the super
			// constructor, since getView inflates grid_item itself.
			super(context, android.R.layout.simple_list_item_2, imageList);
			Log.d("List2Activity", "ItemAdapter");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = getActivity().getLayoutInflater().inflate(R.layout.grid_item, parent, false);

			ImageView img = (ImageView) view.findViewById(R.id.grid_Img);
			Map<String, String> image = getItem(position);

			// Image fetching is asynchronous; the stub shows until the loader fills the view, and
			// the listener runs when loading completes.
			imageLoader.displayImage(image.get("ImageUrl").toString(), img, options, animateFirstListener);
			return view;
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so one record of shown URIs is shared by every adapter and survives reloads and
		 * refreshes for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// An image fades in over 500 ms only the first time its URI completes; later loads
				// of the same URI, such as rows scrolled back into view, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
