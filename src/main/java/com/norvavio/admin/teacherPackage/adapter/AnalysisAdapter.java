/*
 * Shows a list of strings as checkable rows and records the checked ones in a static list, shared
 * by every instance of the adapter and capped at three entries. getView restores each checkbox
 * from that list. The click listener adds or removes the row's string, and it refuses a fourth
 * pick with a toast and unchecks the box. Other code can read the selection through the public
 * static field.
 */
package com.norvavio.admin.teacherPackage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.teacherPackage.activities.AnalysisFilterActicity;

import java.util.ArrayList;

public class AnalysisAdapter extends BaseAdapter implements Font {
    Context context;
    ArrayList<String> web;
    /**
     * Being static, the selection outlives the adapter and is shared by all instances until
     * something clears it. Its entries are the row strings themselves.
     */
    public static ArrayList<String>arrayList=new ArrayList<>();


    public AnalysisAdapter(Context context, ArrayList<String> web) {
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
        // indexOf returns the first match, so duplicate strings report the id of their first
        // occurrence.
        return web.indexOf(getItem(i));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.analysis_item, null);
        }
        TextView tv_analysis = (TextView) convertView.findViewById(R.id.tv_analysis);
        tv_analysis.setTypeface(font);

        final CheckBox checkBox=(CheckBox) convertView.findViewById(R.id.checkbox_analysis);
        // Rows are recycled, so the checked state is set from the shared list on every call rather
        // than left over from the previous item.
        checkBox.setChecked(arrayList.contains(web.get(position)));
        tv_analysis.setText(web.get(position));

        AnalysisFilterActicity analysisFilterActicity=new AnalysisFilterActicity();

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkBox.isChecked()){

                    // The box is already checked when this runs, so a size of 3 means this is a
                    // fourth pick: it is refused and the box is unchecked. At sizes 0 to 2 the
                    // string is added.
                    if (arrayList.size()>2){
                        Toast.makeText(context,context.getResources().getString(R.string.you_cant_select_more_three_item),Toast.LENGTH_SHORT).show();
                        checkBox.setChecked(false);
                    }
                    else {
                        arrayList.add(web.get(position));;
                    }
                }
                else {
                    // remove(Object) drops only the first equal string.
                    arrayList.remove(web.get(position));

                }
            }
        });

        return convertView;
    }

}
