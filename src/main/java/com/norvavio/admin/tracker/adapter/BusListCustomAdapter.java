/*
 * Backs a list of buses where each item is a JSON string. getView inflates a row or reuses a
 * recycled one, shows the item's "busno" value, and attaches a click listener that opens the map
 * screen for that bus. The list given to the constructor is kept by reference, not copied, so its
 * current contents decide the count and the items.
 */
package com.norvavio.admin.tracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.PopupWindow;

import com.norvavio.admin.Other.ImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.tracker.activities.TrackerMapActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BusListCustomAdapter extends BaseAdapter {

    private PopupWindow pwindo;
    Context context;
    ArrayList<String> books;
    ImageView student_img1;
    LinearLayout notification_layout;
    public ImageLoaderProfile imageLoader;
    String link,extension;

    public BusListCustomAdapter(Context context, ArrayList<String> books) {
        this.context = context;
        this.books = books;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoaderProfile(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int i) {
        return books.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position of the first equal string, so two identical entries share the lower
        // index as their id; for distinct entries this is just i.
        return books.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a null convertView is inflated; a recycled row is reused with its existing child
        // views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bus_item, null);
        }
        TextView tv_notification_msg=(TextView)convertView.findViewById(R.id.buscode);
        TextView tv_notification_date=(TextView)convertView.findViewById(R.id.bussubtext);
        ImageView busImageView=(ImageView)convertView.findViewById(R.id.busImageView);
        JSONObject notificationObj=null;
        try {
            // Each item must parse as a JSON object with a "busno" key; if either step fails, the
            // stack trace is printed and the label is not set.
            notificationObj = new JSONObject(books.get(i));
           tv_notification_msg.setText(notificationObj.getString("busno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notification_layout=(LinearLayout)convertView.findViewById(R.id.linear);
        // The listener is replaced on every bind, so a recycled row opens the bus it currently
        // shows, not the one it showed before.
        final JSONObject finalNotificationObj = notificationObj;
        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TrackerMapActivity.class);
                // NEW_TASK is needed when an activity is started from a context that is not an
                // Activity, and the adapter's context need not be one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                   try {
                    // The map screen receives the bus number under the "busuid" key.
                    intent.putExtra("busuid", finalNotificationObj.getString("busno"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                context.startActivity(intent);


            }
        });


        return convertView;
    }



}
