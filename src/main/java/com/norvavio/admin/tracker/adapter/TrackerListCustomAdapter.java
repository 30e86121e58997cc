/*
 * Binds incoming tracking requests, each a JSON string, to rows that show a message, a profile
 * picture and allow and track buttons. On each bind the row's permissionflag and trackeduserid are
 * compared with the "userid" stored in shared preferences to choose which buttons show. Tapping
 * allow stores the row's tracked user id in the trackeruserid field and opens a confirmation
 * dialog; choosing Yes posts the permission update through the app's Volley queue. Tapping track,
 * only when the row's flag is 1, closes the hosting activity and opens the map screen.
 */
package com.norvavio.admin.tracker.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.Other.ImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.tracker.activities.TrackerMapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerListCustomAdapter extends BaseAdapter implements Font {

    Context context;
    ArrayList<String> trackerlist;
    ImageView student_img1;
    public ImageLoaderProfile imageLoader;
    SharedPreferences prefs;
    /**
     * These fields hold the values of the most recently bound row and are overwritten on each
     * getView; trackeruserid is set by an allow tap and read later by the dialog.
     */
    int userid,trackeruserid,trackeruserid1,trackeduserid,permissionflag;
    String link,firstname;

    private ArrayList<String> searchArrayList;

    /**
     * Form field names sent with every permission update request.
     */
    private static final String KEY_USERID = "userid";
    private static final String KEY_TRACKERUSERID = "trackeruserid";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_TRACKEDUSERID = "trackeduserid";

    private static final String TRACKERLIST_URL = "https://www.tracker-service.example/td/api/webservices/updatetrackpermission.php";
    ViewHolder holder;



    public TrackerListCustomAdapter(Context context, ArrayList<String> trackerlist) {
        this.context = context;
        this.trackerlist = trackerlist;
        this.searchArrayList = trackerlist;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
        // Equal strings share the index of their first match as the id.
        return trackerlist.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        holder = null;
        // The font is created from assets on every bind, before the recycle check.
        Typeface myTypeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tracker_list, null);
            holder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_trackername);
            holder.student_img = (ImageView) convertView.findViewById(R.id.trackerimage);
            holder.btn_linear=(LinearLayout)convertView.findViewById(R.id.btn_linear);
            holder.btn_allow=(Button)convertView.findViewById(R.id.btn_allow);
            holder.btn_track=(Button)convertView.findViewById(R.id.btn_track);
            holder.studentclick=(LinearLayout)convertView.findViewById(R.id.trackerlist);
            // The holder tag lets the else branch reuse the looked-up views of a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject trackerlistObj = null;
        // The stored user id falls back to 0 when the preference is absent.
        userid=prefs.getInt("userid",0);
        holder.tv_student_name.setTypeface(myTypeface1);

        try {
            // A missing key throws and stops the remaining reads, so later fields keep whatever
            // the previously bound row set.
            trackerlistObj = new JSONObject(trackerlist.get(i));
            Log.e("trackerlistObj",String.valueOf(trackerlistObj));
            trackeduserid=trackerlistObj.getInt("trackeduserid");
            holder.tv_student_name.setText(trackerlistObj.getString("message"));
            holder.tv_student_name.setTypeface(myTypeface1);
            holder.btn_allow.setTypeface(myTypeface1);
            permissionflag=trackerlistObj.getInt("permissionflag");
            link = trackerlistObj.getString("profilepic");
            firstname = trackerlistObj.getString("fullname");
            if(link!=null && !link.isEmpty()) {
                RequestCreator load = Picasso.with(context).load(link);
                load.placeholder(R.drawable.profile_usernew);
                load.into(holder.student_img);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Row click is enabled first because a recycled view may come from a row where the first
        // branch below disabled it.
        holder.studentclick.setEnabled(true);
        // Example: flag 1 with trackeduserid and stored userid both 7 hides both buttons and
        // disables the row; flag 1 with 7 against 9 shows only track; flag 0 with 7 against 9
        // shows only allow; flag 0 with equal ids shows neither. A flag other than 0 or 1 matches
        // no branch and changes no visibility.
        if(permissionflag==1 && trackeduserid==userid){
            holder.btn_track.setVisibility(View.INVISIBLE);
            holder.btn_linear.setVisibility(View.VISIBLE);
            holder.btn_allow.setVisibility(View.INVISIBLE);
            try {
                holder.tv_student_name.setText(trackerlistObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.studentclick.setEnabled(false);
        } else if(permissionflag==1 && trackeduserid!=userid){
            holder.btn_linear.setVisibility(View.VISIBLE);
            holder.btn_allow.setVisibility(View.INVISIBLE);
            holder.btn_track.setVisibility(View.VISIBLE);
            holder.btn_track.setClickable(true);
            holder.btn_track.setEnabled(true);
            try {
                holder.tv_student_name.setText(trackerlistObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(permissionflag==0 && trackeduserid!=userid){
            holder.btn_track.setVisibility(View.INVISIBLE);
            holder.btn_linear.setVisibility(View.VISIBLE);
            holder.btn_allow.setVisibility(View.VISIBLE);
            holder.btn_allow.setClickable(true);
            // In this case the label is built from the full name and a fixed suffix instead of the
            // server's message.
            holder.tv_student_name.setText(firstname+" 2131821110");
        } else if(permissionflag==0 && trackeduserid==userid){
            holder.btn_track.setVisibility(View.INVISIBLE);
            holder.btn_linear.setVisibility(View.VISIBLE);
            holder.btn_allow.setVisibility(View.INVISIBLE);
            try {
                holder.tv_student_name.setText(trackerlistObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Listeners keep this row's holder and values, since the fields change as other rows are bound
        final ViewHolder finalHolder = holder;
        final JSONObject finalTrackerlistObj = trackerlistObj;
        final String rowFirstname = firstname;
        final int rowPermissionflag = permissionflag;

        // The listeners are reattached on every bind, so a recycled row acts on its own data
        // rather than on the data of the row it showed before.
        finalHolder.btn_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // trackeruserid is a field, not a parameter, so the dialog's Yes handler uses
                    // whatever the latest allow tap stored here.
                    trackeruserid=finalTrackerlistObj.getInt("trackeduserid");
                    buildAlertMessageNoGps(finalHolder.btn_allow,finalHolder.tv_student_name,rowFirstname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // show() returns at once, so this runs while the dialog is still open; the button
                // stays unclickable until No is chosen, the request fails, or the server answers
                // with a success value other than 1.
                finalHolder.btn_allow.setClickable(false);
            }
        });

    holder.btn_track.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                // Uses the flag captured at bind time, so binding other rows later does not change
                // what this button does.
                if(rowPermissionflag==1){

                    Intent intent = new Intent(context, TrackerMapActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        intent.putExtra("userid_totrack", finalTrackerlistObj.getString("trackeduserid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((Activity)context).finish();
                    context.startActivity(intent);
                }

        }
    });

        return convertView;

    }
    /**
     * Holds the child views found once at inflation; studentclick is the row container and
     * btn_linear holds the two buttons.
     */
    class ViewHolder {
        LinearLayout studentclick,btn_linear;
        ImageView student_img;
        TextView tv_student_name;
        Button btn_allow,btn_track;
    }

    /**
     * Sends the permission update with flag "1". A success value of 1 hides the allow button, any
     * other value shows a no-data toast, and a network error is shown; both make the button usable again.
     */
    private void allowRequest(final Button btn_allow,final int userid, final int trackeruserid){
        // method 1 is POST
        StringRequest request = new StringRequest(1, TRACKERLIST_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);
                    // The success key must hold an integer; a response that is not JSON or lacks
                    // the key only prints the stack trace and leaves the button unclickable.
                    if (obj.getInt("success") == 1) {
                        Toast.makeText(context, R.string.request_allowed, Toast.LENGTH_SHORT).show();
                        btn_allow.setVisibility(View.INVISIBLE);

                    } else {
                        Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        btn_allow.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();
                btn_allow.setClickable(true);
            }
        }) {
            // Volley calls getParams when it builds the form-encoded POST body, reading the values
            // captured when allowRequest was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_USERID, String.valueOf(userid));
                params.put(KEY_TRACKERUSERID, String.valueOf(trackeruserid));
                params.put(KEY_FLAG, "1");
                return params;
            }
        };

        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the same update with flag "2". On success it shows a toast, makes the allow button
     * visible, clickable and enabled, and rewrites the label from lastname with a fixed suffix. A
     * success value other than 1 only shows a toast, and a network error changes nothing.
     */
    private void denyRequest(final Button btn_allow,final Button btn_deny,final int userid, final int trackeruserid1,final String lastname,final TextView tv_student_name){
        // method 1 is POST
        StringRequest request = new StringRequest(1, TRACKERLIST_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("success") == 1) {
                        Toast.makeText(context, R.string.request_denied, Toast.LENGTH_SHORT).show();
                        btn_allow.setVisibility(View.VISIBLE);
                        btn_allow.setClickable(true);
                        btn_allow.setEnabled(true);
                        tv_student_name.setText(lastname+": 2131821006");

                    } else {
                        Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_USERID, String.valueOf(userid));
                // trackeruserid1 here is the parameter, which hides the field of the same name.
                params.put(KEY_TRACKERUSERID, String.valueOf(trackeruserid1));
                params.put(KEY_FLAG, "2");
                return params;
            }
        };

        App.getInstance().addToRequestQueue(request);
    }

    /**
     * The confirmation cannot be cancelled, so back presses and taps outside it do not dismiss it,
     * and the user must choose one of its two buttons.
     */
    private void buildAlertMessageNoGps(final Button btn_allow,final TextView tv_student_name,final String firstname) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.you_really_want_to_allow_to_locate_you)
                .setCancelable(false)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        tv_student_name.setText(firstname+" 2131820847");
                        // userid and trackeruserid are read from the fields when Yes is tapped,
                        // not when the dialog was opened.
                        allowRequest(btn_allow,userid,trackeruserid);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // No restores the click that the allow listener disabled right after
                        // opening the dialog.
                        btn_allow.setClickable(true);
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


}
