/*
 * Follows the same pattern as AdminCustomMaxEventAdapter: each list entry is a JSON object string,
 * parsed in getView to fill date, name and description, and a card tap opens EventDetailsActivity
 * with that event's id. Here the date and the description use the Medium face, and only the name
 * is Bold.
 */
package com.norvavio.admin.adminPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.parentPackage.activities.EventDetailsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMaxEventAdapter extends BaseAdapter implements Font {

    Context context;

    /**
     * Entries must carry "eventdate", "eventname", "eventdesc" and "eventid". If one of the first
     * three is missing, filling stops at that field and the card gets no new listener.
     */
    ArrayList<String> event;

    public CustomMaxEventAdapter(Context applicationContext, ArrayList<String> event) {
        this.context = applicationContext;
        this.event = event;

    }

    @Override
    public int getCount() {
        return event.size();
    }

    @Override
    public Object getItem(int position) {
        return event.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal entry, so duplicate strings share the lower position as
        // their id.
        return event.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_item_event, null);
        }

        final Typeface face1 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        TextView dat = (TextView) convertView.findViewById(R.id.tv_event_date);
        dat.setTypeface(face1);
        final Typeface face2 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Bold.otf");
        TextView title = (TextView) convertView.findViewById(R.id.tv_event_name);
        title.setTypeface(face2);
        TextView min = (TextView) convertView.findViewById(R.id.tv_min);
        min.setTypeface(face1);
        FrameLayout cardViewevent = (CardView) convertView.findViewById(R.id.cardviewevent);
        try {
            final JSONObject finalEvntdetailobj = new JSONObject(event.get(position));
            dat.setText(finalEvntdetailobj.getString("eventdate"));
            title.setText(finalEvntdetailobj.getString("eventname"));
            min.setText(finalEvntdetailobj.getString("eventdesc"));


            // The listener captures this row's parsed object, so a recycled view is rebound to its
            // new event each time getView runs.
            cardViewevent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,EventDetailsActivity.class);
                    // The stored context may be a non-activity context, and starting an activity
                    // from one requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        intent.putExtra("eventid", finalEvntdetailobj.getString("eventid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }



        return convertView;
    }
}
