/*
 * Lists exam notices held as JSON strings, each with date, msg, schoolname and logo fields.
 * getView reuses or inflates notice_group_item, sets fonts from assets on the date, title and
 * message views, and fills them from the parsed row with the title fixed to "Exam". It also makes
 * the card open NoticeViewActivity with the notice's fields as extras, read from the same JSON
 * object that was parsed for display.
 */
package com.norvavio.admin.commonActivities.adapter;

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

public class ParentExaminerTeacherAdapter extends BaseAdapter implements Font {
    ArrayList<String> event;
    Context context ;
    public ParentExaminerTeacherAdapter(Context context, ArrayList<String> event) {
        this.context=context;
        this.event=event;
    }

    @Override
    public int getCount() {
        return event.size();
    }

    @Override
    public Object getItem(int position) {
        return event.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Identical strings share the id of the first one, since indexOf returns the lowest match.
        return event.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {

            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = mInflater.inflate(R.layout.notice_group_item, null);
        }
        Typeface mytheme_msg_typeface1 = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/HelveticaNeue-Medium.otf");
        TextView tv_date=(TextView)view.findViewById(R.id.tv_event_date);
        tv_date.setTypeface(mytheme_msg_typeface1);
        Typeface ments_tv_towhom_typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/HelveticaNeue-Bold.otf");
        TextView tv_event =(TextView)view.findViewById(R.id.tv_event_name);
        tv_event.setTypeface(ments_tv_towhom_typeface);

        TextView tv_desc=(TextView)view.findViewById(R.id.tv_min);
        tv_desc.setTypeface(mytheme_msg_typeface1);

        // CardView extends FrameLayout, so the cast result fits the wider type; only
        // setOnClickListener is used on it.
        FrameLayout cardLayout=(CardView)view.findViewById(R.id.cardviewevent);
        try {
            // Declared final so the click listener can read it after getView returns.
            final JSONObject finalBuzzobj = new JSONObject(event.get(position));
            String event_date_type=finalBuzzobj.getString("date");
            tv_date.setText(event_date_type);
            tv_event.setText("Exam");
            tv_desc.setText(finalBuzzobj.getString("msg"));

            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(context, NoticeViewActivity.class);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, and the adapter holds only a plain Context.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The puts run in order inside one try: if schoolname is missing, date is set
                    // but msg and logo are skipped, and the activity still starts with those
                    // partial extras.
                    try {
                        in.putExtra("date",finalBuzzobj.getString("date"));
                        in.putExtra("schoolname",finalBuzzobj.getString("schoolname"));
                        in.putExtra("msg",finalBuzzobj.getString("msg"));
                        in.putExtra("logo",finalBuzzobj.getString("logo"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(in);

                }
            });

        }catch (JSONException e){
            e.printStackTrace();
        }

        return view;
    }




}
