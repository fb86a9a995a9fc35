/*
 * Binds a list of ItemNewsList entries to rows inflated from a caller-supplied layout. Each row
 * shows a heading in a font loaded from the ZawgyiOne.ttf asset, plus a thumbnail fetched through
 * ImageLoader. getView takes a recycled row's ViewHolder from its tag, or inflates a new row and
 * tags it. It then fills the views from the list entry at the given position. The constructor's
 * cartoonindex chooses which of two remote thumbnail folders the entry's image name is appended
 * to.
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
import com.example.item.ItemNewsList;
import com.zalmedor.MyanmarMusic.R;

import java.util.List;

public class CartoonListAdapter extends ArrayAdapter<ItemNewsList> {

    public ImageLoader imageLoader;
    private ItemNewsList objnewslistBean;
    private int row;
    private List<ItemNewsList> itemsnewslist;
    private Activity activity;
    private int cartoonindex;

    /**
     * columnWidth is accepted but not stored; the list reference is shared with the superclass,
     * and one ImageLoader serves all rows.
     */
    public CartoonListAdapter(Activity act, int resource,
                              List<ItemNewsList> arrayList, int columnWidth, int cartoonindex) {
        super(act, resource, arrayList);
        activity = act;
        row = resource;
        itemsnewslist = arrayList;
        imageLoader = new ImageLoader(activity);
        this.cartoonindex = cartoonindex;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        // The holder must be set as the tag before the row is returned, because a reused row
        // relies on getTag to get its holder back.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);

            holder = new ViewHolder();


            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }


        // Rows are filled only while position + 1 is at most the list size: for 5 items, position
        // 4 is filled and position 5 is not. A null list leaves every row blank.
        if ((itemsnewslist != null)
                && ((position + 1) <= itemsnewslist.size())) {

            objnewslistBean = itemsnewslist.get(position);

            holder.txt_newsheading = (TextView) view.findViewById(R.id.txt_cartoonlistheading);
            holder.img_news = (ImageView) view
                    .findViewById(R.id.img_cartoonlist);


            holder.txt_newsheading.setText(objnewslistBean
                    .getNewsHeading().toString());


            Typeface font = Typeface.createFromAsset(activity.getAssets(),
                    "ZawgyiOne.ttf");
            holder.txt_newsheading.setTypeface(font);


            // An index of 1 loads from the first thumbnail folder; every other value loads from
            // the second.
            if (cartoonindex == 1) {


                imageLoader.DisplayImage("http://www.media-content.example/myansong/m_app_cartoon/upload/thumbs/"
                        + objnewslistBean.getNewsImage().toString(), holder.img_news);


            } else {

                imageLoader.DisplayImage("http://www.media-content.example/myansong/m_app_photo/upload/thumbs/"
                        + objnewslistBean.getNewsImage().toString(), holder.img_news);
            }


        }

        return view;

    }


    public class ViewHolder {

        public TextView txt_newsheading;
        public ImageView img_news;

    }

}
