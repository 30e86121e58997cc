/*
 * Binds a list of JSON event strings to list rows with a bold, truncated name, a light date and a
 * medium description, using three fonts loaded from the app assets. getView parses each string and
 * fills the three labels. Tapping the row container opens EventDetailsActivity, passing only the
 * event's eventid as an extra.
 */
package com.norvavio.admin.teacherPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.parentPackage.activities.EventDetailsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEventAdapter extends BaseAdapter implements Font{
    Context context;
    ArrayList<String> event;

    public CustomEventAdapter(Context context, ArrayList<String> event) {
        this.context=context;
        this.event=event;
    }


    @Override
    public int getCount() {
        return event.size();
    }

    @Override
    public Object getItem(int i) {
        return event.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Duplicate strings share the index of their first occurrence.
        return event.indexOf(getItem(i));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // These are three weights of one family: medium for the description, bold for the name and
        // light for the date.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface font_bold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Bold.otf");
        Typeface font_grey = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf");

        // A view is inflated only when there is none to reuse, and the labels below are refilled
        // for the new position.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.event_item, null);
        }

        RelativeLayout ll_event= (RelativeLayout) convertView.findViewById(R.id.ll_event);
        TextView tv_event_name=(TextView) convertView.findViewById(R.id.tv_event_name);
        tv_event_name.setTypeface(font_bold);

        TextView tv_event_date=(TextView) convertView.findViewById(R.id.tv_event_date);
        tv_event_date.setTypeface(font_grey);

        TextView tv_event_desc=(TextView) convertView.findViewById(R.id.tv_event_desc);
        tv_event_desc.setTypeface(font);
        JSONObject jsonObject=null;
        try
        {
            jsonObject=new JSONObject(event.get(position));

            // Cleared first, so an event without eventname shows no name from a reused row.
            tv_event_name.setText("");

            if (jsonObject.has("eventname")) {
                String title = jsonObject.getString("eventname");
                // Names longer than 21 characters are cut to their first 21 and given "...". A
                // 30-character name therefore shows as 24 characters, while a name of exactly 21
                // shows in full.
                if (title.length() > 21) {
                    tv_event_name.setText(title.substring(0, 21)+"...");
                } else {
                    tv_event_name.setText(jsonObject.getString("eventname"));
                }
            }
            // eventdate and eventdesc are required. A missing key throws JSONException, which is
            // caught and logged, and any label after it is left unset on this call.
            tv_event_date.setText(jsonObject.getString("eventdate"));
            tv_event_desc.setText(jsonObject.getString("eventdesc"));

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Copied into a final variable so the anonymous click listener can capture it.
        final JSONObject finalJsonObject = jsonObject;
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, EventDetailsActivity.class);
                // The new-task flag lets the activity start from a context that may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    // If eventid is missing, the error is logged and the activity still starts
                    // without the extra.
                    intent.putExtra("eventid",finalJsonObject.getString("eventid"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
