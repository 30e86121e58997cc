/*
 * Lists notifications, each a JSON string, shading unread ones. On a tap it reports the
 * notification to a web service and opens the screen that matches its 'type'. getView fills a
 * row's heading, description and profile picture loaded through Picasso, and picks the background
 * from 'isread'. The click handler posts the row's 'eventid' through isReadUnread, which queues a
 * Volley POST on the app-wide request queue, and then starts one of five activities. The school id
 * and class name from the constructor are passed on only when the type matches none of the four
 * named cases.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.NoticeFromExaminerActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.parentPackage.activities.AllHomeWorkAcrivity;
import com.norvavio.admin.teacherPackage.activities.EventActivity;
import com.norvavio.admin.parentPackage.activities.NoticeActivity;
import com.norvavio.admin.parentPackage.activities.NoticeFromTeacherActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCustomLibraryAdapter extends BaseAdapter implements Font {
    Context context;
    ArrayList<String> books;
    /**
     * The view, flag and id fields here are shared by all rows and overwritten on every getView
     * call or click, so they always refer to the most recently bound or tapped row.
     */
    TextView notificationhead,notificationdescription;
    String isread,notifyid;
    LinearLayout notification_layout,notificationlist_parent;
    int schoolid;
    String classname;
    private static final String UDATEREADUNREADFLAG_URL = "https://api.schoolportal.example/td/api/webservices/updatenotification.php";
    private static final String KEY_NOTIFYID = "notificationid";
    public NotificationCustomLibraryAdapter(Context context, ArrayList<String> imageList,int school_id,String className) {
        this.context=context;
        this.books=imageList;
        this.schoolid=school_id;
        this.classname=className;
    }
    /**
     * Sends a POST (Volley method 1) whose only form field, 'notificationid', carries the value
     * passed in; the click handler passes the row's 'eventid'. The request runs asynchronously, so
     * the handler goes on to open the next screen without waiting.
     */
    private void isReadUnread(final String isread) {
        //  Composing a new POST request
        StringRequest strRequest = new StringRequest(1,
                UDATEREADUNREADFLAG_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON, or that has no integer 'success', only
                            // logs a stack trace.
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            //  Passing POST Parameters
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_NOTIFYID,isread);
                return params;
            }


        };
        //  Adding request to request queue
        App.getInstance().addToRequestQueue(strRequest);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return books.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface meduimtypeFaceHead = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notification_item, null);
        }
        notificationhead = (TextView)convertView.findViewById(R.id.notificationhead);
        notificationhead.setTypeface(meduimtypeFaceHead);
        notificationdescription = (TextView)convertView.findViewById(R.id.notificationsubtext);
        notificationdescription.setTypeface(meduimtypeFaceHead);
        notificationlist_parent = (LinearLayout)convertView.findViewById(R.id.notificationlist_parent);
        ImageView plantImageView = (ImageView)convertView.findViewById(R.id.plantImageView);
        JSONObject obj = null;
        // Each getString throws if its key is missing, and the catch skips every later step, so a
        // row without 'profilepic' keeps the recycled view's description and background.
        try {
            obj = new JSONObject(books.get(position));
            notificationhead.setText(obj.getString("notifytext"));
            RequestCreator request = Picasso.with(context).load(obj.getString("profilepic"));
            request.placeholder(R.drawable.profile_usernew);
            request.into(plantImageView);
            notificationdescription.setText(obj.getString("description"));
            // Only the exact string '1' counts as read and gets white; any other value gets the
            // grey shade.
            isread = obj.getString("isread");
            if(isread.equals("1"))
            {
                notificationlist_parent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            else
                notificationlist_parent.setBackgroundColor(Color.parseColor("#f1efef"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final copy so the handler uses this row's object rather than a later row's.
        final JSONObject tmpobj = obj;
        notification_layout = (LinearLayout) convertView.findViewById(R.id.linear);

        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The report is sent before the type check, so a tapped notification with an
                    // 'eventid' is reported whatever its type. A missing 'eventid' throws to the
                    // outer catch, and then nothing is sent or opened. The adapter does not change
                    // the row's 'isread' text, so the shade stays as it is until the list strings
                    // change.
                    notifyid = tmpobj.getString("eventid");
                    isReadUnread(notifyid);
                    // Types are matched exactly and case-sensitively. 'event' opens EventActivity
                    // with the type id passed as 'studentclass', and the three notice types open
                    // their notice screens. Any other value, such as an empty string, falls
                    // through to the homework list.
                    if (tmpobj.getString("type").equals("event")) {
                        Intent intent = new Intent(context, EventActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not
                        // an Activity. setFlags in the other branches replaces the whole flag set,
                        // which on a fresh intent gives the same result.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A failed lookup is caught here, so the screen still opens without the
                        // remaining extras.
                        try {
                            intent.putExtra("type", tmpobj.getString("type"));
                            intent.putExtra("studentclass",tmpobj.getString("notifytypeid") );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                    } else if (tmpobj.getString("type").equals("admintoparent")) {
                        Intent intent = new Intent(context, NoticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            intent.putExtra("type", tmpobj.getString("type"));
                            intent.putExtra("notifytypeid", tmpobj.getString("notifytypeid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                    }
                    else if(tmpobj.getString("type").equals("teachertoparent"))
                    {
                        Intent intent = new Intent(context, NoticeFromTeacherActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            intent.putExtra("type", tmpobj.getString("type"));
                            intent.putExtra("notifytypeid", tmpobj.getString("notifytypeid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                    }
                    else if(tmpobj.getString("type").equals("examinertoparent"))
                    {
                        Intent intent = new Intent(context, NoticeFromExaminerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            intent.putExtra("type", tmpobj.getString("type"));
                            // Unlike the other notice types, the examiner screen gets 'eventid' as
                            // its 'notifytypeid' and receives 'Parent' through 'mFromActivity'.
                            intent.putExtra("notifytypeid", tmpobj.getString("eventid"));
                            intent.putExtra("mFromActivity","Parent");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                    }
                    else {
                        // The fallback passes the constructor's school id as an int extra, plus
                        // the class name, and no field of the notification.
                        Intent intent = new Intent(context, AllHomeWorkAcrivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("school_id",schoolid);
                        intent.putExtra("className",classname);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return convertView;
    }
}
