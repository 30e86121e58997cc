/*
 * Feeds a list view from JSON strings, one per row, each holding day, month and title fields.
 * getView reuses a row passed in or inflates list_item, applies a font loaded from assets to the
 * two text views, then parses the row's string and writes the day with the month name, and the
 * title.
 */
package com.norvavio.admin.commonActivities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidListAdapter extends BaseAdapter implements Font {
    ArrayList<String> calender_data;
    Context context ;
    public AndroidListAdapter(Context context, ArrayList<String> calender_data,String panel) {
        this.context=context;
        this.calender_data=calender_data;
    }

    @Override
    public int getCount() {
        return calender_data.size();
    }

    @Override
    public Object getItem(int position) {
        return calender_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index whose string equals this row's, so two identical strings both
        // get the lower index.
        return calender_data.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {

            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = mInflater.inflate(R.layout.list_item, null);
        }


        Typeface mytheme_name_typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/HelveticaNeue-Medium.otf");
        TextView tv_birth_date=(TextView)view.findViewById(R.id.tv_fest_date);

        tv_birth_date.setTypeface(mytheme_name_typeface);
        Typeface mymsg_typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/HelveticaNeue-Medium.otf");
        TextView tv_bd_event=(TextView)view.findViewById(R.id.tv_event);

        tv_bd_event.setTypeface(mymsg_typeface);


        try{
            JSONObject jobj=new JSONObject(calender_data.get(position));
            // Month is 1-based: a value of 3 reads index 2, the locale's third month name, giving
            // text such as "14 March" in an English locale. Only JSONException is caught below, so
            // a month outside 1 to 12 throws ArrayIndexOutOfBoundsException out of getView.
            String month=new DateFormatSymbols().getMonths()[jobj.getInt("month")
                    -1];

            tv_birth_date.setText(jobj.getString("day")+" "+month);
            tv_bd_event.setText(jobj.getString("title"));

        }catch (JSONException e){
            e.printStackTrace();
        }


        return view;
    }


}
