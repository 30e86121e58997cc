/*
 * Binds a list of BuzzPojo items to a RecyclerView. onCreateViewHolder inflates buzz_item without
 * attaching it to the parent and wraps it in a holder that looks up its four text views and one
 * image view once. onBindViewHolder then copies the item's user name, date, description and link
 * text into those views and has Picasso load the item's image into the image view.
 */
package com.norvavio.admin.commonActivities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.pojo.BuzzPojo;

import java.util.List;

public class BuzzAdapter extends RecyclerView.Adapter<BuzzAdapter.MyViewHolder> {
    private List<BuzzPojo> moviesList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_username, tv_date, tv_desc, tv_buzz_url;
        public ImageView img_buzzimg;

        /**
         * Lookups run once per inflated row, so each later bind only sets values.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_buzz_url = (TextView) view.findViewById(R.id.tv_buzz_url);
            img_buzzimg = (ImageView) view.findViewById(R.id.img_buzzimg);
        }
    }

    View itemView;
    public BuzzAdapter(List<BuzzPojo> moviesList, Context context) {
        this.moviesList = moviesList;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    @Override
    public void onBindViewHolder(final BuzzAdapter.MyViewHolder holder, int position) {
        BuzzPojo moviev2 = moviesList.get(position);
        holder.tv_username.setText(moviev2.gettv_username());
        holder.tv_date.setText(moviev2.gettv_date());
        holder.tv_desc.setText(moviev2.gettv_desc());
        holder.tv_buzz_url.setText(moviev2.getTv_buzz_url());
        // Picasso fetches the image asynchronously, and loading into the same ImageView again
        // replaces the earlier request, so a recycled holder ends up showing this item's image.
        Picasso.with(context).load(moviev2.getImg_buzzimg()).into(holder.img_buzzimg);


    }

    @Override
    public BuzzAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buzz_item, parent, false);
        return new BuzzAdapter.MyViewHolder(itemView);
    }
}
