/*
 * Activity that sets its title from Constants.CATEGORY_TITLE, then starts a LoadData task on
 * itemUrl plus Constants.CATEGORY_IDD. The background step parses the JSON array into ItemNewsList
 * entries in arrayOfNewsList, and the UI step then binds that list to a CartoonListAdapter using
 * cartoonIndex. A subclass changes itemUrl and cartoonIndex in its constructor, which runs before
 * onCreate reads them.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.CartoonListAdapter;
import com.example.item.ItemNewsList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the items of the category in Constants.CATEGORY_IDD.
 */
public class Cartoon_Fragment extends Activity {

	/** The category item URL, and the adapter's cartoonindex (1: cartoon, else photo) */
	protected String itemUrl = Constants.Cartoon_ITEM_URL;
	protected int cartoonIndex = 1;

	/**
	 * Filled on the worker thread by generateJSONObject and read only afterwards, in postExecution
	 * on the UI thread.
	 */
	private List<ItemNewsList> arrayOfNewsList = new ArrayList<ItemNewsList>();
	private ListView lsv_newslist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cartoonlist);
		((TextView) findViewById(R.id.text_newstitle)).setText(Constants.CATEGORY_TITLE);
		lsv_newslist = (ListView) findViewById(R.id.lsv_cartooncat_item);

		// If the fetch fails, generateJSONObject is skipped and postExecution still sets an
		// adapter over an empty list.
		new LoadData(this) {
			@Override
			protected void postExecution() {
				lsv_newslist.setAdapter(new CartoonListAdapter(Cartoon_Fragment.this,
						R.layout.cartoonlist_lsv_item, arrayOfNewsList, 0, cartoonIndex));
			}

			@Override
			protected void generateJSONObject(String json) {
				// A malformed item or missing field ends the loop, but the items added before it
				// stay in the list.
				try {
					JSONArray arrayItems = new JSONObject(json).getJSONArray(Constants.CATEGORY_ARRAY_NAME);
					for (int i = 0; i < arrayItems.length(); i++) {
						JSONObject objJson = arrayItems.getJSONObject(i);
						ItemNewsList objItem = new ItemNewsList();
						objItem.setNewsHeading(objJson.getString(Constants.CATEGORY_ITEM_NEWSHEADING));
						objItem.setNewsImage(objJson.getString(Constants.CATEGORY_ITEM_NEWSIMAGE));
						arrayOfNewsList.add(objItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.execute(itemUrl + Constants.CATEGORY_IDD);
	}
}
