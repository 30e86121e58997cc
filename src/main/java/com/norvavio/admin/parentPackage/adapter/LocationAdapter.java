/*
 * Lists the locations of one school, each a JSON string with 'address' and 'id', and opens
 * FeesActivity for the tapped location. The school's name and id come from the constructor and are
 * the same for every row. getView shows each row's address and binds a click handler that sends
 * the school's name and id together with that row's address and id.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.parentPackage.activities.FeesActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAdapter extends BaseAdapter implements Font {
    Context context;
    ArrayList<String> buzz;
    String schoolid, schoolname;

    /**
     * simage is stored as the school name and sid as the school id; the list is kept by reference,
     * not copied.
     */
    public LocationAdapter(Context context, ArrayList<String> logo, String simage, String sid) {
        this.context = context;
        this.buzz = logo;
        this.schoolname = simage;
        this.schoolid = sid;
    }

    public int getCount() {
        return buzz.size();
    }

    public Object getItem(int position) {
        return buzz.get(position);
    }

    public long getItemId(int position) {
        // indexOf returns the first equal string, so duplicate entries share the lower id.
        return buzz.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Bold.otf");
        Typeface medium = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface reguler = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf");
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.location_item, null);
        }

        TextView txtViewTitle = (TextView) convertView.findViewById(R.id.thumbImage);

        final ImageView img_tick = (ImageView) convertView.findViewById(R.id.img_tick);
        LinearLayout ll_row = (LinearLayout) convertView.findViewById(R.id.ll_row);

        JSONObject jobj = null;
        try {
            jobj = new JSONObject(buzz.get(position));
            txtViewTitle.setText(jobj.getString("address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final copy so the click handler, which runs after getView returns, sees this row's
        // parsed object.
        final JSONObject jObj = jobj;


        ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity. CLEAR_TOP brings an existing FeesActivity forward and removes screens
                // above it. If reading 'address' or 'id' throws, the extras after it are skipped
                // but the activity still starts.
                Intent i = new Intent(context, FeesActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    i.putExtra("schoolname", schoolname);
                    i.putExtra("classname", "LocationAdapter");
                    i.putExtra("schoolid", schoolid);
                    i.putExtra("locationName", jObj.getString("address"));
                    i.putExtra("locationId", jObj.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                context.startActivity(i);
                img_tick.setVisibility(View.VISIBLE);
            }
        });
        return convertView;
    }
}
