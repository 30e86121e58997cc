/*
 * Binds a list of JSON-encoded event strings to list rows built from parent_event_item. getView
 * parses the entry at the given position, fills in the name, date and description, and sets a row
 * click listener that opens EventDetailsActivity with the event's eventid as an extra. The adapter
 * keeps the caller's list reference, so counts and items follow that list's current contents.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.parentPackage.activities.EventDetailsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentCustomEventAdapter extends BaseAdapter implements Font {
    Context context;
    /**
     * Each element is expected to be a JSON object string with eventname, eventdate, eventdesc and
     * eventid keys, and it is parsed again on every getView call.
     */
    ArrayList<String> event;

    public ParentCustomEventAdapter(Context imainActivity, ArrayList<String> event) {
        this.context=imainActivity;
        this.event = event;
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
        // indexOf returns the first equal entry, so every copy of a duplicate string gets the
        // position of the first one.
        return event.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = null;

        if(view==null) {
            if (context != null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.parent_event_item, null);

            }
        }
        TextView name=(TextView)view.findViewById(R.id.tv_event_name);
        TextView date=(TextView)view.findViewById(R.id.tv_event_date);
        TextView desc=(TextView)view.findViewById(R.id.tv_event_desc);
        LinearLayout layout= (LinearLayout) view.findViewById(R.id.ll_event);

        JSONObject object= null;
        try {
            object = new JSONObject(event.get(i));
            if(object.has("eventname")){
                String ename=object.getString("eventname");
                String tempname="";
                // Long event names are cut to 21 characters
                if(ename.length()>21){
                    // For a 25-character name, characters 0 to 20 are kept and three dots are
                    // added, giving 24 characters. A name of exactly 21 characters is shown whole.
                    tempname=ename.substring(0,21);
                    tempname=tempname+"...";
                }else{
                    tempname=object.getString("eventname");
                }
                name.setText(tempname);

            }else{
                name.setText("");
            }
            // A missing eventdate or eventdesc throws here and skips the remaining setters, so a
            // recycled row keeps whatever text it already held.
            date.setText(object.getString("eventdate"));
            desc.setText(object.getString("eventdesc"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied to a final local so the anonymous listener can capture it. The eventid is read
        // only when the row is clicked.
        final JSONObject eventObject=object;
       layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(context, EventDetailsActivity.class);
                // Starting an activity from a context that is not an Activity requires a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    i.putExtra("eventid",eventObject.getString("eventid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(i);
            }
        });
        return view;
    }
    }
