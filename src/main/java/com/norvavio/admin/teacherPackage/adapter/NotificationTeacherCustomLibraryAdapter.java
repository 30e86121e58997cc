/*
 * Turns a list of JSON strings, each one teacher notification, into list rows with an avatar, a
 * heading, a description and a background colour set by the read flag. Tapping a row POSTs the
 * notification's eventid through the app's shared Volley queue to mark it read, then opens one of
 * three screens chosen by its "type". The click listener keeps the row's parsed JSON object. The
 * notifyid and isread fields are shared by all rows and overwritten on every bind or click.
 */
package com.norvavio.admin.teacherPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.norvavio.admin.adminPackage.activities.AllAdminHomeWorkActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.teacherPackage.activities.EventActivity;
import com.norvavio.admin.teacherPackage.activities.TeacherNoticeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationTeacherCustomLibraryAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw JSON text for each row, parsed again on every getView call.
     */
    ArrayList<String> books;
    LinearLayout notification_layout;
    /**
     * Holds only the id from the most recent click, not per-row state.
     */
    String notifyid;
    String isread;
    private static final String UDATEREADUNREADFLAG_URL = "https://www.schoolapp.example/td/api/webservices/updatenotification.php";
    private static final String KEY_NOTIFYID = "notificationid";

    public NotificationTeacherCustomLibraryAdapter(Context context, ArrayList<String> books) {
        this.context = context;
        this.books = books;

    }
    /**
     * Sends the mark-read request without waiting for it; the list is not refreshed here, so a
     * row's colour changes only when the adapter is rebound with updated data.
     */
    private void  isReadUnread(final String notifyid){
        // Method value 1 is Volley's POST.
        StringRequest stringRequest = new StringRequest(1, UDATEREADUNREADFLAG_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "success" value is read but not acted on, and network errors are
                            // ignored, so a failed update is silent.
                            jsonObject.getInt("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }}},
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {}}) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_NOTIFYID,notifyid);
                return params;
            }};
        App.getInstance().addToRequestQueue(stringRequest);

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
        // indexOf returns the first equal string, so duplicates share an id: if rows 0 and 3 hold
        // identical JSON, position 3 reports id 0.
        return books.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view below must be reset for the new position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notification_item_teacher, null);
        }

        TextView notificationheadteacher = (TextView) convertView.findViewById(R.id.notificationheadteacher);
        TextView notificationsubtextteacher = (TextView) convertView.findViewById(R.id.notificationsubtextteacher);
        LinearLayout llNotification = (LinearLayout) convertView.findViewById(R.id.ll_notification);

        final ImageView imageViewthumb = (ImageView) convertView.findViewById(R.id.plantImageView);
        final JSONObject  finalNotificationObj;
        JSONObject  notificationObj = null;

        try {
            // If a key is missing, the catch skips the remaining bindings, and those views keep
            // whatever the recycled row showed.
            notificationObj = new JSONObject(books.get(position));

                if (notificationObj.has("profilepic")) {
                    RequestCreator imageRequest = Picasso.with(context).load(notificationObj.getString("profilepic"));
                    imageRequest.placeholder(R.drawable.profile_usernew);
                    imageRequest.into(imageViewthumb);
                } else {
                    // Cancels any load still pending for this recycled ImageView, so a late image
                    // from an earlier row cannot overwrite the placeholder.
                    Picasso.with(context).cancelRequest(imageViewthumb);
                    imageViewthumb.setImageResource(R.drawable.profile_usernew);
                }
               notificationheadteacher.setText(notificationObj.getString("notifytext"));
               notificationsubtextteacher.setText(notificationObj.getString("description"));
               notificationObj.getString("type");
               isread=notificationObj.getString("isread");
            // Read notifications get a white background, unread ones a grey one
            if(isread.equals("1")){
                llNotification.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            else {
                llNotification.setBackgroundColor(Color.parseColor("#f1efef"));
            }
            } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into a final variable so the anonymous click listener can capture it;
        // notificationObj cannot be final because it is assigned inside the try.
        finalNotificationObj=notificationObj;
                // The listener is replaced on every bind, so a recycled view always acts on its
                // current position.
                notification_layout = (LinearLayout) convertView.findViewById(R.id.linear);
                notification_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The eventid value is what the server receives as the notification
                            // id.
                            notifyid=finalNotificationObj.getString("eventid");
                            isReadUnread(notifyid);
                            Intent intent ;
                            // Dispatch by type: "event" opens EventActivity, "admintoteacher"
                            // opens TeacherNoticeActivity with the heading and description, and
                            // any other type, for example "homework", falls through to
                            // AllAdminHomeWorkActivity.
                            if(finalNotificationObj.getString("type").equals("event")){
                                intent = new Intent(context, EventActivity.class);
                                // Starting an activity from a non-Activity Context requires
                                // NEW_TASK, and the adapter accepts any Context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    intent.putExtra("type", finalNotificationObj.getString("type"));
                                    // The notifytypeid value is passed under the extra key
                                    // "studentclass".
                                    intent.putExtra("studentclass", finalNotificationObj.getString("notifytypeid"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                            else if(finalNotificationObj.getString("type").equals("admintoteacher")){
                                intent = new Intent(context, TeacherNoticeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    intent.putExtra("type", finalNotificationObj.getString("type"));
                                    intent.putExtra("studentclass", finalNotificationObj.getString("notifytypeid"));
                                    intent.putExtra("noticehead", finalNotificationObj.getString("notifytext"));
                                    intent.putExtra("noticedescrpition", finalNotificationObj.getString("description"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }

                            else {
                                intent = new Intent(context, AllAdminHomeWorkActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    intent.putExtra("type", finalNotificationObj.getString("type"));
                                    intent.putExtra("studentclass", finalNotificationObj.getString("notifytypeid"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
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
