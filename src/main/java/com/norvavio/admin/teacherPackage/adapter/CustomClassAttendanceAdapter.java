/*
 * Turns a list of JSON strings, one per class attendance record, into list rows. Each row shows
 * the class name, the date, and the present, absent, half-day, on-leave and total counts. getView
 * parses the row's string, fills the labels, and wires the edit icon to open
 * ClassAttendanceActivity for that record. The activity is sent the record's date2 value, not the
 * displayed date, together with a fixed tag naming this adapter as the caller.
 */
package com.norvavio.admin.teacherPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.teacherPackage.activities.ClassAttendence.ClassAttendanceActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomClassAttendanceAdapter extends BaseAdapter implements Font {
    Context context;
    ArrayList<String> web;

    public CustomClassAttendanceAdapter(Context context, ArrayList<String> web) {
        this.context = context;
        this.web = web;
    }

    @Override
    public int getCount() {
        return web.size();
    }

    @Override
    public Object getItem(int i) {
        return web.get(i);
    }

    @Override
    public long getItemId(int i) {
        // As in the other list adapters, duplicate strings share the index of their first
        // occurrence.
        return web.indexOf(getItem(i));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface font_bold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Bold.otf");

        // A view is inflated only when there is none to reuse. Otherwise every filled label below
        // is overwritten for the new position.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.schoolattendance_max_item,null);
        }

        final ImageView edt_editattendance=(ImageView) convertView.findViewById(R.id.edt_editattendance);
        TextView tv_class_name =(TextView)convertView.findViewById(R.id.tv_class) ;
        tv_class_name.setTypeface(font);

        TextView tv_date =(TextView)convertView.findViewById(R.id.tv_date);
        TextView tv_present =(TextView)convertView.findViewById(R.id.tv_present);
        TextView tv_absent=(TextView)convertView.findViewById(R.id.tv_absent);
        TextView tv_total=(TextView)convertView.findViewById(R.id.tv_total);
        TextView tv_half_day=(TextView)convertView.findViewById(R.id.tv_half_day);
        TextView tv_leave=(TextView)convertView.findViewById(R.id.tv_leave);
        TextView tv_status=(TextView)convertView.findViewById(R.id.status);


        JSONObject jsonObject = null ;
        try
        {
            // The required keys are class, date, totalpresentee, totalabsentee, totalhalfday,
            // totalonleave and total. A missing key throws JSONException, which is only logged,
            // and the labels after it are not set on this call.
            jsonObject = new JSONObject(web.get(position));

            String rboth=context.getResources().getString(R.string.date);
            tv_class_name.setText(context.getResources().getString(R.string.class_name)+": "+jsonObject.getString("class"));
            tv_date.setText(rboth+": "+jsonObject.getString("date"));
            tv_present.setText(jsonObject.getString("totalpresentee"));
            tv_absent.setText(jsonObject.getString("totalabsentee"));
            tv_half_day.setText(jsonObject.getString("totalhalfday"));
            tv_leave.setText(jsonObject.getString("totalonleave"));
            tv_total.setText(jsonObject.getString("total"));

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The anonymous listener can capture only a final or effectively final variable, so the
        // parsed object is copied here.
        final JSONObject finalJsonObject = jsonObject;
        edt_editattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ClassAttendanceActivity.class);
                // The tag and date2 travel as the extras reffer_class and reffer_date. If date2 is
                // missing, the error is logged and the activity still starts without that extra.
                intent.putExtra("reffer_class", "CustomClassAttendentce");
                try {
                    intent.putExtra("reffer_date", finalJsonObject.getString("date2"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
