/*
 * Shows downloaded songs read from the database and plays one when tapped. onCreate sets up a
 * fullscreen layout and the tab bar with the first tab marked. It then fills songList through
 * getSongList before binding it to the list, so the adapter and the click handler share the same
 * list of Title/FileName maps. A tap passes the title and a local file path to the playback
 * screen; the header button returns to the main tab screen and closes this one.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineSongListActivity extends Activity {
	
	private  ListView listView;
	private List<Map<String,String>> songList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature is requested before setContentView, since Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_offline_song_list);
		new NavigateTab(OfflineSongListActivity.this, findViewById(R.id.tab_include_offline_song), R.id.rdoList1);
		listView = (ListView) findViewById(R.id.offlineSong_listView);		
		// Must run before the adapter is created; on an empty or failed query songList stays an
		// empty list, so the list shows nothing.
		getSongList();
		
		listView.setAdapter(new SimpleAdapter(this,songList,R.layout.song_item,new String[]{"Title"},new int[]{R.id.song_textView}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {		
				Intent intent = new Intent(OfflineSongListActivity.this, ListenSongActivity.class);
				intent.putExtra("Title", songList.get(arg2).get("Title"));
				// The playable path is the Stream_Music storage folder joined directly with the
				// stored FileName, and the position arg2 indexes songList in adapter order.
				intent.putExtra("Link", DownloadHelper.storageFolder(OfflineSongListActivity.this, "Stream_Music") + songList.get(arg2).get("FileName"));
				startActivity(intent);
			}
		});

		
		
		ImageView btnAlbumList = (ImageView) findViewById(R.id.offline_song_list_btn);
		btnAlbumList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OfflineSongListActivity.this, MainTabActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}
	
	private void getSongList(){
		songList = new ArrayList<Map<String,String>>();
		try{
			DatabaseHelper dbHelper = DatabaseHelper.instance();
			Cursor c = dbHelper.getAllMusic();
			if( c.moveToFirst() ){
				Map<String,String> map;
				do{
					map = new HashMap<String, String>();
					map.put("Title",c.getString(c.getColumnIndex("Title")) );
					map.put("FileName",c.getString(c.getColumnIndex("FileName")) );
					songList.add(map);
				}while( c.moveToNext());				
			}else{
				Toast.makeText(getApplicationContext(), "No downloaded music", Toast.LENGTH_SHORT).show();
			}
		}catch (SQLiteException exception) {
			Toast.makeText(this, "ERROR :" + exception.getMessage(),Toast.LENGTH_SHORT).show();
		}
	}

}
