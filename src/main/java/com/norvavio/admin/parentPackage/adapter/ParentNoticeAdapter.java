/*
 * Renders a list of JSON-encoded notice strings into notice_group_item rows. It sets the date,
 * school name and message text, using fonts loaded from the app's assets. Each row's card gets a
 * click listener that opens NoticeViewActivity with the notice's date, school name, message and
 * logo as extras. The list reference from the constructor is used directly for counts and items.
 */
package com.norvavio.admin.parentPackage.adapter;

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
import com.norvavio.admin.parentPackage.activities.NoticeViewActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentNoticeAdapter extends BaseAdapter implements Font {
    Context context;
    /**
     * Elements are JSON object strings with date, schoolname, msg and logo keys.
     */
    ArrayList<String> event;

    public ParentNoticeAdapter(Context imainActivity, ArrayList<String> event) {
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
        // All duplicate strings map to the index of the first equal entry.
        return event.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        LayoutInflater inflater = null;
        if(view==null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.notice_group_item, null);
        }

        // Both typefaces are created from asset files on every call. The medium one is shared by
        // the date and message views.
        Typeface medium = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");

        TextView date = (TextView) view.findViewById(R.id.tv_event_date);
        date.setTypeface(medium);
        Typeface semibold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Bold.otf");
        TextView heading = (TextView) view.findViewById(R.id.tv_event_name);
        heading.setTypeface(semibold);
        TextView minutes= (TextView) view.findViewById(R.id.tv_min);
        minutes.setTypeface(medium);

        // The card is looked up as a CardView and held through its FrameLayout supertype, which is
        // enough to set a click listener.
        FrameLayout cardView=(CardView)view.findViewById(R.id.cardviewevent);
        JSONObject object= null;
        try {
            object = new JSONObject(event.get(i));
            date.setText(object.getString("date"));
            heading.setText(object.getString("schoolname"));
            minutes.setText(object.getString("msg"));
            // The listener is attached only after all three texts are set. If parsing or any of
            // those keys fails, no new listener is set on this row.
            final JSONObject finalObject = object;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i= new Intent(context, NoticeViewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        i.putExtra("date", finalObject.getString("date"));
                        i.putExtra("schoolname", finalObject.getString("schoolname"));
                        i.putExtra("msg", finalObject.getString("msg"));
                        // A missing logo key throws after the other three extras are added, so the
                        // activity still opens with those three.
                        i.putExtra("logo", finalObject.getString("logo"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(i);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return view;
    }
}
