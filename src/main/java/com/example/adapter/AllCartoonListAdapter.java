/*
 * Binds a list of ItemAllNews entries to rows inflated from a caller-supplied layout. Each row
 * shows the entry's category name in a font loaded from the ZawgyiOne.ttf asset, plus its category
 * image fetched through ImageLoader. getView reuses a recycled row when one is passed in, keeping
 * a ViewHolder in the row's tag, then fills it from the entry at the same position. The
 * constructor's cartoonindex picks which of two remote folders the image name is appended to.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imageloader.ImageLoader;
import com.example.item.ItemAllNews;
import com.zalmedor.MyanmarMusic.R;

import java.util.List;

public class AllCartoonListAdapter extends ArrayAdapter<ItemAllNews> {

    public ImageLoader imageLoader;
    private ItemAllNews objAllBean;
    private int row;
    private List<ItemAllNews> itemsAllnews;
    private Activity activity;
    private int cartoonindex;

    /**
     * The adapter keeps the same list reference it hands to the ArrayAdapter superclass, so rows
     * read the caller's list directly; one ImageLoader is shared by every row.
     */
    public AllCartoonListAdapter(Activity act, int resource,
                                 List<ItemAllNews> arrayList, int cartoonindex) {
        super(act, resource, arrayList);
        activity = act;
        row = resource;
        itemsAllnews = arrayList;
        imageLoader = new ImageLoader(activity);
        this.cartoonindex = cartoonindex;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        // A null convertView means no row can be reused, so a fresh row gets an empty holder;
        // otherwise the holder stored in the tag is taken back.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);

            holder = new ViewHolder();

            // Set holder to view
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }


        // With 3 items, positions 0 to 2 pass because position + 1 is at most 3; a null list or a
        // larger position returns the row unfilled.
        if ((itemsAllnews != null)
                && ((position + 1) <= itemsAllnews.size())) {

            objAllBean = itemsAllnews.get(position);


            holder.txt = (TextView) view.findViewById(R.id.txt_allcartoon_categty);
            holder.img_cat = (ImageView) view.findViewById(R.id.img_cat);

            holder.txt.setText(objAllBean.getCategoryName().toString());

            Typeface font = Typeface.createFromAsset(activity.getAssets(),
                    "ZawgyiOne.ttf");
            holder.txt.setTypeface(font);

            // Only the value 1 selects the first folder; 0 or any other index uses the second.
            if (cartoonindex == 1) {


                imageLoader.DisplayImage("http://www.media-content.example/myansong/m_app_cartoon/upload/category/"
                        + objAllBean.getCategoryImageurl().toString(), holder.img_cat);


            } else {

                imageLoader.DisplayImage("http://www.media-content.example/myansong/m_app_photo/upload/category/"
                        + objAllBean.getCategoryImageurl().toString(), holder.img_cat);
            }

        }

        return view;

    }


    public class ViewHolder {

        public TextView txt;
        public ImageView img_cat;

    }

}
