/*
 * Shows the song list for one album as a fragment. initUI inflates the layout, loads a banner ad,
 * reads the album position from the arguments and starts a loader on the song URL plus that
 * position. The loader's JSON hook fills resultList with title and link maps, and postExecution
 * binds those titles to the ListView. Tapping a row swaps in a PlayerActivity fragment on the back
 * stack.
 */
package com.zalmedor.MyanmarMusic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListActivity extends BasePageFragment {
    private AdView adView;
    private int albumIndex;
    private final String songLink = "http://www.music-host.example/musicmp3net/CodeIgniter/index.php/music02/get_m_musics/";

    /**
     * The position is stored under "POSITION" so that initUI can read it back after the fragment
     * is recreated.
     */
    public static SongListActivity newInstance(int pos) {
        SongListActivity frg = new SongListActivity();
        Bundle arg = new Bundle();
        arg.putInt("POSITION", pos);
        frg.setArguments(arg);
        return frg;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_song_list, null);
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ImageView btnAlbumList = (ImageView) view.findViewById(R.id.song_list_btn);
        btnAlbumList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever fragment sat below this one on the back stack.
                getFragmentManager().popBackStack();
            }
        });
        // If "POSITION" is missing, this defaults to 0. A value of -1 skips loading, so the list
        // stays empty and rows have no click handler.
        albumIndex = getArguments().getInt("POSITION", 0);
        if (albumIndex != -1) {
            final ListView listView = (ListView) view.findViewById(R.id.song_listView);
            LoadData load = new LoadData(getActivity()) {
                List<Map<String, String>> resultList = new ArrayList<>();

                @Override
                protected void postExecution() {
                    // The fragment may be detached by the time loading ends. Without an activity
                    // there is no context for the adapter or the font, so binding is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only "Title" is bound, to song_textView; the stored "Link" is not shown.
                    final SimpleAdapter adapter = new SimpleAdapter(getActivity(), resultList, R.layout.song_item, new String[]{"Title"}, new int[]{R.id.song_textView}) {
                        @Override
                        public void setViewText(TextView v, String text) {
                            // Each title is drawn with the ZawgyiOne font taken from the app
                            // assets.
                            Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "ZawgyiOne.ttf");
                            v.setTypeface(face);
                            v.setText(text);
                        }
                    };
                    listView.setAdapter(adapter);
                }

                @Override
                protected void generateJSONObject(String json) {
                    try {
                        JSONArray jsonArr = new JSONArray(json);
                        // A JSONException, such as an item without TITLE or LINK, stops the loop.
                        // Items added before it stay in resultList.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObj = jsonArr.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("Title", jsonObj.getString("TITLE"));
                            map.put("Link", jsonObj.getString("LINK"));
                            resultList.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The album index is appended to the URL; for example, album 3 requests the URL ending
            // in "/3".
            load.execute(songLink + albumIndex);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // arg2 is the tapped row's position, passed to the player together with the
                    // album index.
                    transaction.replace(R.id.mainLayout, PlayerActivity.newInstance(arg2, albumIndex));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
        return view;
    }
}
