/*
 * Shows a music player screen as a fragment: it inflates the layout, loads a banner ad, binds the
 * controls into static fields and fetches the song list for one album as JSON. newInstance stores
 * the start position and album index as arguments, and initUI reads them back. A LoadData task
 * fills songsList, then its postExecution starts PlayerService at that position. On view teardown
 * the service is stopped and its notification cancelled only if the shared player is not playing.
 */
package com.zalmedor.MyanmarMusic;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends BasePageFragment 
		implements View.OnClickListener {

	/**
	 * Public static, so these hold the views of the most recently built instance; initViews
	 * reassigns every one each time a view is created.
	 */
	public static ImageView btnDelete;
	public static ImageView btnPlay;
	public static ImageView btnForward;
	public static ImageView btnBackward;
	public static ImageView btnNext;
	public static ImageView btnPrevious;
	public static ImageView listSongBtn;
	public static ImageButton btnShuffle;
	public static ImageButton btnRepeat;
	
	public static TextView songTitle;
	public static TextView songCurrentDurationLabel;
	public static TextView songTotalDurationLabel;
	
	public static SeekBar songProgressBar;

	/**
	 * Replaced with a new empty list on each initUI call; each entry has the keys songTitle and
	 * songPath.
	 */
	public static ArrayList<HashMap<String, String>> songsList;
	
	/**
	 * Stays null until the song list has loaded and the service is started, which onDestroyView
	 * checks before stopping anything.
	 */
	public Intent playerService = null;
	
	/**
	 * The album index is appended directly, so album 3 requests this base followed by "3".
	 */
	private final String songLink ="http://music.example/musicmp3net/CodeIgniter/index.php/music02/get_m_musics/";
	private int albumIndex;
	
	private AdView adView;

	private View view;

	/**
	 * The arguments bundle keeps position and album across fragment re-creation; initUI reads both
	 * with a default of 0.
	 */
	public static PlayerActivity newInstance(int pos,int album){
		PlayerActivity frg = new PlayerActivity();
		Bundle arg = new Bundle();
		arg.putInt("POSITION", pos);
		arg.putInt("AlbumIndex", album);
		frg.setArguments(arg);
		return frg;
	}
	
	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.player, null);
		adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		final Bundle arg = getArguments();
		final int position = arg.getInt("POSITION", 0);
		
		initViews();

		// Created before the request runs, so the JSON callback appends to a fresh list rather
		// than to songs from an earlier album.
		songsList = new ArrayList<HashMap<String,String>>();
		
		albumIndex = arg.getInt("AlbumIndex",0);
		
		LoadData loadData = new LoadData(getActivity()) {

			@Override
			protected void postExecution() {
				// The fragment may be detached while the request runs; without this check
				// startService would call methods on a null activity.
				if (getActivity() == null) {
					return;
				}
				startService(position);
			}

			@Override
			protected void generateJSONObject(String json) {
				Log.d("PlayerActivity",json);
				// Each array element needs string fields TITLE and LINK; a JSONException stops
				// parsing at that element, and entries added before it stay in songsList.
				try {
					JSONArray jsonArr = new JSONArray(json);
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("songTitle", jsonObj.getString("TITLE"));
						map.put("songPath", jsonObj.getString("LINK"));
						songsList.add(map);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		loadData.execute(songLink+albumIndex);
		return view;
	}
	
	private void startService(int position){
		playerService = new Intent(getActivity(),PlayerService.class);
		// songIndex tells the service which entry of songsList to start with.
		playerService.putExtra("songIndex", position);
		getActivity().startService(playerService);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the screen while music plays keeps both the service and its notification alive.
		if(playerService != null && !PlayerService.mp.isPlaying()){
			getActivity().stopService(playerService);
			cancelNotification();
		}
	}
	
	/*
	 * Cancel Notification
	 */
	public void cancelNotification(){
		NotificationManager notificationManager = 
				(NotificationManager) getActivity().getSystemService(
						Activity.NOTIFICATION_SERVICE);
		notificationManager.cancel(PlayerService.NOTIFICATION_ID);
	}
	
	private void initViews(){
		
		btnDelete = (ImageView) view.findViewById(R.id.offline_song_delete_btn);
		
		btnPlay = (ImageView) view.findViewById(R.id.btn_play_imageview);
		
		btnForward = (ImageView) view.findViewById(R.id.btn_forward_imageview);
		
		btnBackward = (ImageView) view.findViewById(R.id.btn_backward_imagview);

		btnNext = (ImageView) view.findViewById(R.id.btn_next_imageview);

		btnPrevious = (ImageView) view.findViewById(R.id.btn_previous_imageview);
		
		listSongBtn = (ImageView) view.findViewById(R.id.listsong_btn);

		btnShuffle = (ImageButton) view.findViewById(R.id.btnShuffle);

		btnRepeat = (ImageButton) view.findViewById(R.id.btnRepeat);

		songProgressBar = (SeekBar) view.findViewById(R.id.song_playing_progressbar);
		
		songTitle = (TextView) view.findViewById(R.id.song_title_txt);
		// The font is loaded from the assets each time the views are bound and applied only to the
		// title.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"ZawgyiOne.ttf");
		songTitle.setTypeface(font);

		songCurrentDurationLabel = (TextView) view.findViewById(R.id.current_time_txt);

		songTotalDurationLabel = (TextView) view.findViewById(R.id.total_time_txt);
		
		// Every control sends its clicks to onClick in this fragment.
		btnDelete.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnForward.setOnClickListener(this);
		btnBackward.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		btnShuffle.setOnClickListener(this);
		btnRepeat.setOnClickListener(this);
		listSongBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the list button is handled here; it pops the fragment back stack.
		if(v.getId() == R.id.listsong_btn){
			getFragmentManager().popBackStack();
		}
	}
	
}
