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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing categories from api_02.php. Tapping one stores its id and name in Constants and
 * opens Cartoon2_Fragment.
 */
public class Cartoon2Activity extends BasePageFragment {

    AllCartoonListAdapter objAdapter;
    // alert dialog manager
    AlertDialogManager alert = new AlertDialogManager();
    ListView lsv_allnews;
    List<ItemAllNews> arrayOfAllnews;
    int textlength = 0;
    private ItemAllNews objAllBean;
    private AdView adView;
    ArrayList<String> allListCatid;
    ArrayList<String> allListCatName;
    ArrayList<String> allListCatImageUrl;
    String[] allArrayCatid;
    String[] allArrayCatname;
    String[] allArrayCatImageurl;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cartoon2, container,
                false);


        //Admob
        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        lsv_allnews = (ListView) rootView.findViewById(R.id.lsv_cartoon);
        arrayOfAllnews = new ArrayList<ItemAllNews>();
        setHasOptionsMenu(true);

        // for category
        allListCatid = new ArrayList<String>();
        allListCatImageUrl = new ArrayList<String>();
        allListCatName = new ArrayList<String>();
        // These arrays start at length zero. Each toArray call in onPostExecute returns a new
        // array sized to its list.
        allArrayCatid = new String[allListCatid.size()];
        allArrayCatname = new String[allListCatName.size()];
        allArrayCatImageurl = new String[allListCatImageUrl.size()];


        lsv_allnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // position indexes arrayOfAllnews, the same list the adapter was built from.
                objAllBean = arrayOfAllnews.get(position);

                int Catid = objAllBean.getCategoryId();
                // Cartoon2_Fragment gets the category through static Constants fields, not Intent
                // extras, so they must be set before startActivity.
                Constants.CATEGORY_IDD = objAllBean.getCategoryId();
                Log.e("cat_id", Catid + "");
                Constants.CATEGORY_TITLE = objAllBean.getCategoryName();

                Intent intcat = new Intent(getActivity(), Cartoon2_Fragment.class);
                startActivity(intcat);
            }
        });

        if (JsonUtils.isNetworkAvailable(getActivity())) {
            // The request is sent only when a network is reported. Otherwise the user gets a toast
            // and an alert, and the list stays empty.
            new MyTask().execute("http://www.media-content.example/myansong/m_app_photo/api_02.php");
        } else {
            showToast("No Network Connection!!!");
            alert.showAlertDialog(
                    getActivity(),
                    "Internet Connection Error",
                    "Please connect to working Internet connection",
                    false);
        }
        return rootView;
    }

    public void setAdapterToListview() {
        objAdapter = new AllCartoonListAdapter(getActivity(),
                R.layout.allcartoon2_lsv_item, arrayOfAllnews,2);
        lsv_allnews.setAdapter(objAdapter);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    private class MyTask extends AsyncTask<String, Void, String> {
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
            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The dialog is dismissed before the detach check, so it closes even when the results
            // are dropped.
            if (getActivity() == null) {
                return;
            }

            if (result != null && result.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // Expects an object whose "NewsApp" array holds category_name, cid and
                    // category_image. A JSON error keeps the items parsed before it, and those are
                    // still listed.
                    JSONArray jsonArray = mainJson.getJSONArray("NewsApp");
                    JSONObject objJson = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemAllNews objItem = new ItemAllNews();


                        objItem.setCategoryName(objJson
                                .getString("category_name"));
                        objItem.setCategoryId(objJson
                                .getInt("cid"));
                        objItem.setCategoryImageurl(objJson
                                .getString("category_image"));

                        arrayOfAllnews.add(objItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The three lists stay index-aligned with arrayOfAllnews. Entries are appended and
                // nothing clears them first, so after the loop each array holds one value per
                // item.
                for (int j = 0; j < arrayOfAllnews.size(); j++) {

                    objAllBean = arrayOfAllnews.get(j);

                    allListCatid
                            .add(String.valueOf(objAllBean.getCategoryId()));
                    allArrayCatid = allListCatid
                            .toArray(allArrayCatid);
                    allListCatName
                            .add(objAllBean.getCategoryName());
                    allArrayCatname = allListCatName
                            .toArray(allArrayCatname);

                    allListCatImageUrl
                            .add(objAllBean.getCategoryImageurl());
                    allArrayCatImageurl = allListCatImageUrl
                            .toArray(allArrayCatImageurl);
                }
                setAdapterToListview();

            } else {
                // A null or empty response leaves the list without an adapter.
                showToast("No data found from web!!!");
            }
        }

    }

}
