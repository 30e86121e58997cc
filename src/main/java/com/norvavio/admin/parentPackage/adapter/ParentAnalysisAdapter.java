/*
 * Shows a list of labels, each with a checkbox, and lets the user tick at most three of them. The
 * ticked labels live in the static arrayList, which every instance shares and which outlives any
 * single adapter. getView restores each checkbox from that list, and the click handler adds or
 * removes the row's label.
 */
package com.norvavio.admin.parentPackage.adapter;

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

import java.util.ArrayList;

public class ParentAnalysisAdapter extends BaseAdapter implements Font {
    Context context;
    ArrayList<String> web;
    /**
     * Labels are compared with equals, so two rows with the same text share one checked state, and
     * remove drops only the first match.
     */
    public static ArrayList<String> arrayList = new ArrayList<>();

    public ParentAnalysisAdapter(Context context,
                             ArrayList<String> web) {
        this.context = context;
        this.web = web;
    }

    public int getCount() {
        return web.size();
    }

    public Object getItem(int position) {
        return web.get(position);
    }

    public long getItemId(int position) {
        return web.indexOf(getItem(position));
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.parent_analysis_item, null);
        }
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        final TextView txt_name = (TextView) convertView.findViewById(R.id.tv_analysis);
        final CheckBox checkBox=(CheckBox)convertView.findViewById(R.id.checkbox_analysis);
        txt_name.setTypeface(typeFace);
        txt_name.setText(web.get(position));
        // Recycled views keep the old row's tick, so the tick is reset from the shared list;
        // setChecked does not fire the click listener, so this never changes the list.
        checkBox.setChecked(arrayList.contains(web.get(position)));

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs. With three labels stored,
                // the size is 3, so a fourth tick shows the toast and is undone, and this handler
                // never grows the list past three.
                if (checkBox.isChecked())
                {

                    if (arrayList.size() > 2)
                    {
                        Toast.makeText(context, R.string.you_cant_select_more_three_item, Toast.LENGTH_LONG).show();
                        checkBox.setChecked(false);

                    }
                    else{
                    arrayList.add(web.get(position));}
                } else {
                    arrayList.remove(web.get(position));
                }
            }
        });



        return convertView;
    }


}
