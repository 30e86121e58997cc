/*
 * Feeds a grid with one ImageView per URL in the list it is given. getView reuses the view the
 * grid passes back when there is one, and otherwise builds a square, center-cropped image. It then
 * has Picasso load that position's URL into the view, showing a placeholder in the meantime. The
 * list is held by reference, not copied.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvavio.admin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The photo grid of an event: one square image per photo URL.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> images;

    public GridViewAdapter(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to ImageView, which holds because every view this
        // adapter returns is one.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(activity);
            // Set only on a newly built view: event_photo_size, converted to pixels for the
            // screen, is used for both width and height.
            int size = activity.getResources().getDimensionPixelSize(R.dimen.event_photo_size);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // This also runs for recycled views, so the image of whatever position the view showed
        // before is replaced. The placeholder shows until the load completes.
        Picasso.with(activity).load(images.get(position)).placeholder(R.drawable.event_photo_placeholder).into(image);
        return image;
    }
}
