/*
 * Binds a list of sent tracking requests, each a JSON string, to rows that show the tracked
 * person's full name, the date and a profile picture fetched with Picasso. Row views are cached in
 * a ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated.
 * Tapping a row opens the map screen for that row's tracked user id. On each bind the adapter also
 * reads "userid" from the shared preferences file, and both trackerlist and searchArrayList refer
 * to the same list object.
 */
package com.norvavio.admin.tracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.Other.ImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.tracker.activities.TrackerMapActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSentListCustomAdapter extends BaseAdapter implements Font {

    Context context;
    ArrayList<String> trackerlist;
    ImageView student_img1;
    public ImageLoaderProfile imageLoader;
    SharedPreferences prefs;
    int userid,trackeruserid,trackeruserid1,TrackedUserid;
    String link,extension;
    private ArrayList<String> searchArrayList;

    private static final String TRACKERLIST_URL = "https://www.tracker-service.example/td/api/webservices/updatetrackpermission.php";
    ViewHolder holder;



    public ReqSentListCustomAdapter(Context context, ArrayList<String> trackerlist) {
        this.context = context;
        this.trackerlist = trackerlist;
        this.searchArrayList = trackerlist;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoaderProfile(context.getApplicationContext());
        prefs=context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }


    @Override
    public int getCount() {
        return trackerlist.size();
    }

    @Override
    public Object getItem(int i) {
        return trackerlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // For duplicate strings this returns the first matching index, so equal entries share an
        // id.
        return trackerlist.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        holder = null;
        // Both typefaces are created from assets on each call, before the recycle check, so every
        // bound row gets both fonts applied again.
        Typeface myTypeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface myTypeface2 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf");

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tracker_sentrequest_list, null);
            holder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_trackedname);
            holder.student_img = (ImageView) convertView.findViewById(R.id.trackerimage);
            holder.tv_date = (TextView)convertView.findViewById(R.id.tv_trackeddate);
            holder.trackerlist1=(LinearLayout)convertView.findViewById(R.id.trackerlist1);
            // Storing the holder as the tag is what lets the else branch recover the child views
            // of a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject trackerlistObj = null;
        // The stored user id falls back to 0 when the preference has not been written.
        userid=prefs.getInt("userid",0);
        holder.tv_student_name.setTypeface(myTypeface1);
        holder.tv_date.setTypeface(myTypeface2);

        try {
            // The keys are read in order, and getString or getInt throws on a missing key, so a
            // row lacking "date" or "trackeduserid" also skips loading its profile picture.
            trackerlistObj = new JSONObject(trackerlist.get(i));
            holder.tv_student_name.setText(trackerlistObj.getString("fullname"));
            holder.tv_date.setText(trackerlistObj.getString("date"));
            TrackedUserid=trackerlistObj.getInt("trackeduserid");

            link = trackerlistObj.getString("profilepic");
            // Picasso is asked to load only a non-empty link; the placeholder image shows until
            // the download finishes.
            if(link!=null && !link.isEmpty()) {
                RequestCreator load = Picasso.with(context).load(link);
                load.placeholder(R.drawable.profile_usernew);
                load.into(holder.student_img);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is set again on every bind so a recycled row captures the object of the row
        // it now shows.
        final JSONObject finalTrackerlistObj = trackerlistObj;
        holder.trackerlist1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrackerMapActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // The tracked user id is passed to the map screen as a string under the
                        // "userid_totrack" key.
                        intent.putExtra("userid_totrack", finalTrackerlistObj.getString("trackeduserid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                context.startActivity(intent);
            }
        });

        return convertView;

    }
    /**
     * Holds the child views found once at inflation so that later binds of the same row reuse
     * them.
     */
    class ViewHolder {
        LinearLayout trackerlist1;
        ImageView student_img;
        TextView tv_student_name,tv_date;
    }

}
