/*
 * Shows a list of albums fetched as JSON from a remote catalog, along with a banner ad and a
 * button that opens the offline song list. initUI starts a LoadData task. Its generateJSONObject
 * override turns each array element into an Album in albumList, and its postExecution override
 * binds albumList to an AlbumAdapter on the UI thread. Tapping a row calls startDetailActivity,
 * which puts a SongListActivity fragment for that album's id into mainLayout. AlbumAdapter draws
 * each row and loads its cover through the shared imageLoader with the options built in initUI.
 */
package com.zalmedor.MyanmarMusic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity extends BasePageFragment {
    private final String albumLink = "http://www.music-catalog.example/musicmp3net/CodeIgniter/index.php/music02/get_all_albums";
    /**
     * Filled by generateJSONObject, then read by AlbumAdapter and startDetailActivity; a clicked
     * row position is used directly as an index into it.
     */
    private List<Album> albumList;
    private ListView listView;
    private AdView adView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album, null);

        // Banner Ad
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Image Loader Setup
        imageLoader = ImageLoader.getInstance();
        // Covers are cached in memory, and ic_empty shows both while a cover loads and when its
        // URL is empty.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showStubImage(R.drawable.ic_empty).build();

        albumList = new ArrayList<Album>();
        listView = (ListView) view.findViewById(R.id.album_ListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the clicked row position, which matches the albumList index because the
                // adapter is backed by that same list.
                startDetailActivity(arg2);
            }
        });

        ImageView btnOfflineList = (ImageView) view.findViewById(R.id.offline_list_btn);
        btnOfflineList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OfflineSongListActivity.class);
                startActivity(intent);
            }
        });

        LoadData load = new LoadData(getActivity()) {
            protected void postExecution() {
                // The fragment may be detached by the time loading ends; getActivity() is then
                // null and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The adapter must be set on the UI thread, so the binding is posted there.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listView.setAdapter(new AlbumAdapter(getActivity(),
                                R.layout.album_item, albumList));
                    }
                });
            }

            protected void generateJSONObject(String json) {
                try {
                    // Expects a top-level array whose elements each have ID, TITLE, DESCRIPTION,
                    // NO_OF_TRACK and COVER. A JSONException stops the loop: albums added before
                    // the bad element stay in the list, and the rest are skipped.
                    JSONArray jsonArr = new JSONArray(json);
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.getJSONObject(i);
                        Album album = new Album();
                        album.setId(obj.getInt("ID"));
                        album.setTitle(obj.getString("TITLE"));
                        album.setDescription(obj.getString("DESCRIPTION"));
                        // The date field carries the track count as text, so NO_OF_TRACK 12
                        // becomes "Tracks: 12".
                        album.setDate("Tracks: " + obj.getString("NO_OF_TRACK"));
                        album.setCoverImgURL(obj.getString("COVER"));
                        albumList.add(album);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The view is returned at once, and the list stays empty until postExecution sets the
        // adapter.
        load.execute(albumLink);
        return view;
    }

    public void startDetailActivity(int position) {
        Album album = albumList.get(position);
        FragmentManager fManager = this.getFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // Replaces this fragment in mainLayout, the container BaseAlbumActivity put it in;
        // addToBackStack(null) lets Back return to the album list.
        transaction.replace(R.id.mainLayout,
                SongListActivity.newInstance(album.getId()));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Binds each Album to an album_item row, keeping a ViewHolder in the row's tag so recycled
     * rows reuse it.
     */
    class AlbumAdapter extends ArrayAdapter<Album> {
        private List<Album> listAlbum;
        private Context ctxt;
        private int sourceId;

        public AlbumAdapter(Context context, int textViewResourceId,
                            List<Album> objects) {
            super(context, textViewResourceId, objects);
            sourceId = textViewResourceId;
            ctxt = context;
            listAlbum = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflate = (LayoutInflater) ctxt
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflate.inflate(sourceId, null);
                viewHolder = new ViewHolder();

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A row is filled only when position is inside albumList; otherwise the view is
            // returned as inflated or recycled, unchanged.
            if ((albumList != null) && ((position + 1) <= albumList.size())) {
                Log.d("Album Activity", viewHolder.toString());
                Album album = listAlbum.get(position);
                viewHolder.txtTitle = (TextView) convertView
                        .findViewById(R.id.album_Title);
                viewHolder.txtDate = (TextView) convertView
                        .findViewById(R.id.album_Date);
                viewHolder.txtDesc = (TextView) convertView
                        .findViewById(R.id.album_Desc);
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.album_imgView);

                viewHolder.txtTitle.setText(album.getTitle());
                viewHolder.txtDate.setText(album.getDate());
                viewHolder.txtDesc.setText(album.getDescription());

                // The Zawgyi font from assets is applied to the title and description for Myanmar
                // text; the date keeps the default font.
                Typeface font = Typeface.createFromAsset(ctxt.getAssets(),
                        "ZawgyiOne.ttf");
                viewHolder.txtTitle.setTypeface(font);
                viewHolder.txtDesc.setTypeface(font);

                imageLoader.displayImage(album.getCoverImgURL(),
                        viewHolder.img, options);
            }
            return convertView;
        }
    }

    /**
     * The per-row view references, stored as the row's tag.
     */
    class ViewHolder {
        TextView txtTitle;
        TextView txtDate;
        TextView txtDesc;
        ImageView img;
    }

}
