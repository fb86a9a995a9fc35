/*
 * Loads a list of cartoon categories and shows it in a list, with a banner ad above. initUI sets
 * up empty collections and the click listener, then starts MyTask if a network is available.
 * MyTask fetches JSON from Constants.Cartoon_URL off the main thread and parses each category into
 * ItemAllNews. It also copies ids, names and image URLs into parallel lists and arrays, then binds
 * the adapter. Tapping a row stores the chosen category's id and title in static Constants fields
 * and starts Cartoon_Fragment through an Intent.
 */
package com.zalmedor.MyanmarMusic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.abccodings.utils.AlertDialogManager;
import com.abccodings.utils.JsonUtils;
import com.example.adapter.AllCartoonListAdapter;
import com.example.item.ItemAllNews;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartoonActivity extends BasePageFragment {
	
	/**
	 * Holds the parsed categories in server order. The adapter and the click handler both index
	 * this same list, so a row's position always matches its element here.
	 */
	List<ItemAllNews> arrayOfAllnews;
	
	private final String cartoonLink = Constants.Cartoon_URL;
	private ItemAllNews objAllBean;
	ListView lsv_allnews;
	ArrayList<String> allListCatid;
	ArrayList<String> allListCatImageUrl;
	ArrayList<String> allListCatName;
	/**
	 * These arrays start with length zero in initUI. Each added category regrows them from the
	 * matching parallel list.
	 */
	String[] allArrayCatid;
	String[] allArrayCatname;
	String[] allArrayCatImageurl;
	AllCartoonListAdapter objAdapter;
	AlertDialogManager alert = new AlertDialogManager();
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private List<Album> albumList;
	int textlength = 0;
	
	private InterstitialAd mInterstitial;
	
	private AdView adView;
	
	/*------------Private Class to send Http request---------*/
	private class MyTask extends AsyncTask<String, Void, String> {
		
		/**
		 * The dialog is not cancelable, so it stays on screen until onPostExecute dismisses it.
		 */
		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// May return null or an empty string; onPostExecute treats both as "no data".
			return JsonUtils.getJSONString(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			// The fragment may be detached by the time the request finishes. Stopping here avoids
			// a null activity in the adapter or the toast.
			if (getActivity() == null) {
				return;
			}
			
			if (result != null && result.length() != 0) {
				// A JSONException ends parsing at the bad element. Categories already added are
				// kept and still shown.
				try {
					JSONObject objResponse = new JSONObject(result);
					JSONArray arrayCat = objResponse.getJSONArray(Constants.CATEGORY_ARRAY_NAME);
					for (int i = 0; i < arrayCat.length(); i++) {
						JSONObject objJson = arrayCat.getJSONObject(i);
						ItemAllNews objItem =new ItemAllNews();
						objItem.setCategoryName(objJson.getString(Constants.CATEGORY_NAME));
						// getInt requires cid to be numeric or numeric text; otherwise the
						// exception above ends the loop.
						objItem.setCategoryId(objJson.getInt(Constants.CATEGORY_CID));
						objItem.setCategoryImageurl(objJson.getString(Constants.CATEGORY_IMAGE));
						arrayOfAllnews.add(objItem);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				for (int i = 0; i < arrayOfAllnews.size(); i++) {
					objAllBean =arrayOfAllnews.get(i);
					allListCatid.add(String.valueOf(objAllBean.getCategoryId()));
					// toArray with a too-small array returns a new one sized to the list. So after
					// the third category each array has length 3.
					allArrayCatid = allListCatid.toArray(allArrayCatid);
					allListCatName.add(objAllBean.getCategoryName());
					allArrayCatname = allListCatName.toArray(allArrayCatname);
					allListCatImageUrl.add(objAllBean.getCategoryImageurl());
					allArrayCatImageurl = allListCatImageUrl.toArray(allArrayCatImageurl);
				}
				setAdapterToListview();
			} else {
				showToast("No data found from web!!!");
			}
		}
	}

	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_cartoon, container, false);
		
		adView = (AdView) rootView.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		
		
		lsv_allnews = (ListView) rootView.findViewById(R.id.lsv_cartoon);
		arrayOfAllnews = new ArrayList<ItemAllNews>();
		setHasOptionsMenu(true);
		allListCatid = new ArrayList<String>();
		allListCatImageUrl = new ArrayList<String>();
		allListCatName = new ArrayList<String>();
		
		allArrayCatid = new String[allListCatid.size()];
		allArrayCatname = new String[allListCatName.size()];
		allArrayCatImageurl = new String[allListCatImageUrl.size()];
		
		/*----------------Setting for Listener----------------*/
		lsv_allnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The position maps straight into arrayOfAllnews because the adapter is built over
				// that list.
				objAllBean =arrayOfAllnews.get(position);
				int Catid=objAllBean.getCategoryId();
				// The next screen reads the selection from these static fields. They keep their
				// values until another row is clicked.
				Constants.CATEGORY_IDD= objAllBean.getCategoryId();
				Log.e("cat_id", Catid + "");
				
				Constants.CATEGORY_TITLE= objAllBean.getCategoryName();
				Intent intcat= new Intent(getActivity(),Cartoon_Fragment.class);
				startActivity(intcat);
			}

			
		});
		
		// Without a network no request is sent. The list stays empty and both a toast and an alert
		// dialog are shown.
		if (JsonUtils.isNetworkAvailable(getActivity())) {
			new MyTask().execute(cartoonLink);
		} else {
			showToast("No Network Connection!!!");
			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);
		}
		
		return rootView;
	}
	
	
	
	
    
    public void setAdapterToListview() {
		objAdapter = new AllCartoonListAdapter(getActivity(), R.layout.allcartoon_lsv_item,
				arrayOfAllnews,1);
		// Replaces any earlier adapter, so the list shows the whole of arrayOfAllnews.
		lsv_allnews.setAdapter(objAdapter);
		
	}
    
    public void showToast(String msg) {
		// Uses the fragment's current activity as context. Callers in MyTask only reach it after
		// the null-activity check.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
  
}
