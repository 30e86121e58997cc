/*
 * Turns a list of notification entries, each held as a JSON string, into rows of a ListView.
 * getView parses the row's string, fills the heading, description and avatar (loaded through
 * Picasso with a placeholder), and shades the row by its read flag. It also attaches a click
 * listener that opens the event screen or the homework screen, passing the notification's type and
 * type id as extras. The adapter keeps a reference to the caller's list, so the count and items
 * follow whatever that list holds.
 */
package com.norvavio.admin.adminPackage.adapter;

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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.activities.AllAdminHomeWorkActivity;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.teacherPackage.activities.EventActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This adapter is used to show notification list
 */

public class NotificationAdminCustomLibraryAdapter extends BaseAdapter  implements Font {

    Context context;
    ArrayList<String> books;
    /**
     * Shared field that each getView call overwrites with the current row's clickable layout;
     * every listener is attached to its own row's view, not through this field.
     */
    LinearLayout notification_layout;
    /**
     * Overwritten on every getView call, so it only holds the read flag of the row bound most
     * recently.
     */
    String isread;

    public NotificationAdminCustomLibraryAdapter(Context context, ArrayList<String> books) {
        this.context=context;
        this.books=books;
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
        // indexOf returns the first match, so duplicate strings share an id: for ["a","b","a"],
        // position 2 gives id 0.
        return books.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bookView=convertView;
        // A recycled row is reused as is, so every field below must be set again or it keeps the
        // previous row's text and colour.
        if(convertView==null){
            bookView=inflater.inflate(R.layout.notification_item_admin,null);
        }
        TextView notificationhead=(TextView)bookView.findViewById(R.id.notificationheadadmin);
        TextView notificationsubtext=(TextView)bookView.findViewById(R.id.notificationsubtextadmin);
        LinearLayout ll_notification=(LinearLayout)bookView.findViewById(R.id.ll_notification);

        ImageView plantImageView = (ImageView)bookView.findViewById(R.id.plantImageView);

        String type="";
        JSONObject j= null;
    try {
        // Any missing key throws here and skips the remaining setters, so a recycled row can keep
        // its earlier values; type then stays "" unless "type" was already read.
        j = new JSONObject(books.get(position));
        notificationhead.setText(j.getString("notifytext"));
        notificationsubtext.setText(j.getString("description"));
        type= j.getString("type");
        int notifytypeid=j.getInt("notifytypeid");
        isread=j.getString("isread");
        RequestCreator request = Picasso.with(context).load(j.getString("profilepic"));
        request.placeholder(R.drawable.profile_usernew);
        request.into(plantImageView);
        // Only the exact string "1" counts as read and gets a white row; any other value,
        // including "0", gets the grey unread shade.
        if(isread.equals("1"))
        {
            ll_notification.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else
        {
            ll_notification.setBackgroundColor(Color.parseColor("#f1efef"));
        }

    } catch (JSONException e) {
        e.printStackTrace();
    }
        final String finalType = type;
        final JSONObject finalNotificationObj = j;
        notification_layout = (LinearLayout) bookView.findViewById(R.id.linear);
        notification_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(finalType=="homework"){
                    Intent i=new Intent(context, AllAdminHomeWorkActivity.class);
                    context.startActivity(i);
                }else if(finalType=="event"){
                    Intent i=new Intent(context, EventActivity.class);
                    context.startActivity(i);
                }
                Intent intent;
                try {
                    // The stored type picks the target: "event" opens EventActivity and any other
                    // type opens AllAdminHomeWorkActivity; both get the type and notifytypeid, the
                    // latter under the key "studentclass".
                    if(finalNotificationObj.getString("type").equals("event"))
                    {
                    intent = new Intent(context, EventActivity.class);
                    // NEW_TASK lets the start succeed when the adapter was built with a
                    // non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        intent.putExtra("type",finalNotificationObj.getString("type"));
                        intent.putExtra("studentclass",finalNotificationObj.getString("notifytypeid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);

                    }
                    else {
                        intent = new Intent(context, AllAdminHomeWorkActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            intent.putExtra("type",finalNotificationObj.getString("type"));
                            intent.putExtra("studentclass",finalNotificationObj.getString("notifytypeid"));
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


        return bookView;

    }
}
