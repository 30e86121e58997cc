/*
 * Shows a searchable list of institutes, each a JSON string with 'schoolname', 'logo' and 'id',
 * and opens FeesActivity for the row the user taps. The constructor keeps the passed list as the
 * live data and copies it once into a snapshot. filter rebuilds the live list from that snapshot
 * and refreshes the view. getView parses the row's JSON, shows the name and the logo loaded
 * through Picasso, and binds a click handler. That handler stores the logo URL in shared
 * preferences and then starts the fee screen with the school's name and id.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.parentPackage.activities.FeesActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InstituteAdapter extends BaseAdapter implements Font {
    Context context;
    /**
     * This is the same list object the caller passed in, so filter's clear and re-add change the
     * caller's list too; getCount, getItem and getView all read from it.
     */
    ArrayList<String> buzz;
    /**
     * Snapshot of every item, taken in the constructor; filter searches this copy, so items
     * dropped from buzz by one search come back on the next.
     */
    ArrayList<String> arraylist;
    JSONObject institueObj = null;
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    public InstituteAdapter(Context context, ArrayList<String> logo) {
        this.context = context;
        this.buzz = logo;
        this.arraylist = new ArrayList<String>();
        this.arraylist.addAll(buzz);

    }

    /**
     * Matches any part of 'schoolname', ignoring case under the default locale; charText must be
     * non-null. For example 'ABC' becomes 'abc' and keeps an item named 'Abc Public'. An empty
     * query restores every snapshot item. Any other query drops items whose JSON fails to parse or
     * lacks 'schoolname', because the exception is only logged. Matches are re-serialised from the
     * parsed object, so their text may differ from the snapshot string.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        buzz.clear();
        if (charText.length() == 0) {
            buzz.addAll(arraylist);
        } else {
            for (int i = 0; i < arraylist.size(); i++) {
                try {
                    JSONObject jObj=  new JSONObject(arraylist.get(i));
                    if (charText.length() != 0 && jObj.getString("schoolname").toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        buzz.add(String.valueOf(jObj));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        notifyDataSetChanged();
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
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.institute_item, null);
        }

        TextView txtViewTitle = (TextView) convertView.findViewById(R.id.thumbImage);
        final ImageView img_tick = (ImageView) convertView.findViewById(R.id.img_tick);
        ImageView studentimg = (ImageView) convertView.findViewById(R.id.studentimageView);
        LinearLayout ll_row = (LinearLayout) convertView.findViewById(R.id.ll_row);
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        institueObj = null;
        try {
            institueObj = new JSONObject(buzz.get(position));
            txtViewTitle.setText(institueObj.getString("schoolname"));

            RequestCreator request = Picasso.with(context).load(institueObj.getString("logo"));
            request.placeholder(R.drawable.school_icon);
            request.into(studentimg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Captured so each row's click handler uses its own parsed object rather than the shared
        // field, which the next getView call overwrites; it stays null when parsing failed, and
        // the click then does nothing.
        final JSONObject obj1 = institueObj;
        ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj1 == null) {
                    return;
                }
                Intent i = new Intent(context, FeesActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    editor.putString("institutelogo", obj1.getString("logo"));
                    editor.commit();
                    i.putExtra("schoolname", obj1.getString("schoolname"));
                    i.putExtra("classname","InstituteAdapter");
                    i.putExtra("schoolid", obj1.getString("id"));
                    i.putExtra("locationName","locationName");
                    i.putExtra("locationId","locationId");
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
