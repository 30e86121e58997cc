/*
 * Lists homework entries held as JSON strings and filters them by teacher name or class. The
 * constructor snapshots the given list into arraylist, and filter rebuilds the displayed buzz list
 * from that snapshot before calling notifyDataSetChanged. getView fills a row from the parsed
 * entry and, on tap, forwards its fields as extras to ViewAdminHomeWork.
 */
package com.norvavio.admin.adminPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.activities.ViewAdminHomeWork;
import com.norvavio.admin.commonActivities.Interface.Font;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminHomeworkAdapter extends BaseAdapter implements Font {

    /**
     * Same preferences file name that ViewAdminHomeWork opens.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    Context context;
    /**
     * buzz is the caller's own list object, shown and rewritten in place by filter, so the caller
     * sees the filtered contents too. arraylist is the unfiltered copy taken once in the
     * constructor; entries added to buzz later are not in it and are dropped by the next filter
     * call.
     */
    ArrayList<String> buzz,arraylist;

    public AdminHomeworkAdapter(Context context, ArrayList<String> buzz) {
        this.context = context;
        this.buzz = buzz;
        this.arraylist = new ArrayList<String>();
        this.arraylist.addAll(buzz);
    }

    // Filters the list by teacher name or class
    public void filter(String charText) {
        // Lower-casing both sides with the default locale makes the match case-insensitive. An
        // empty query restores every snapshot entry.
        charText = charText.toLowerCase(Locale.getDefault());
        buzz.clear();
        if (charText.length() == 0) {
            buzz.addAll(arraylist);
        } else {
            for (int i =0;i<arraylist.size();i++) {
                JSONObject object ;
                try {
                    object = new JSONObject(arraylist.get(i));
                    // Precedence reads this as (non-empty and teacher match) or class match. The
                    // length test is always true in this branch, so an entry is kept when its
                    // teacher or class contains the query; for example "7a" keeps class "Class
                    // 7A". Entries that fail to parse or lack either key are skipped.
                    if (charText.length() != 0 && object.getString("teachername").toLowerCase(Locale.getDefault()).contains(charText) || object.getString("class").toLowerCase(Locale.getDefault()).contains(charText)) {
                        // What is kept is the re-serialised JSONObject, not the original string.
                        buzz.add(String.valueOf(object));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buzz.size();
    }

    @Override
    public Object getItem(int position) {
        return buzz.get(position);
    }

    @Override
    public long getItemId(int position) {
        return buzz.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.allhomework_admin_list_row, null);
        }

        RelativeLayout relativeLayout1 = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
        TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
        TextView tv_issueddate = (TextView) convertView.findViewById(R.id.tv_issueddate);
        TextView tv_homework = (TextView) convertView.findViewById(R.id.tv_homework);
        TextView tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
        TextView tv_class = (TextView) convertView.findViewById(R.id.tv_class);
        ImageView img_attachments = (ImageView)convertView.findViewById(R.id.img_attachment);

        // Clearing the texts and the listener first stops a recycled row from showing the previous
        // entry if parsing below fails.
        tv_subject.setText("");
        tv_issueddate.setText("");
        tv_homework.setText("");
        tv_teacher_name.setText("");
        tv_class.setText("");
        relativeLayout1.setOnClickListener(null);

        try {
            final JSONObject institueObj = new JSONObject(buzz.get(position));
            tv_subject.setText(institueObj.getString("subject"));
            tv_issueddate.setText(institueObj.getString("addedon"));
            tv_homework.setText(institueObj.getString("homework"));
            tv_teacher_name.setText(" "+institueObj.getString("teachername"));
            tv_class.setText(" "+institueObj.getString("class"));

            // A JSON null attachment reads back from getString as the text "null", which hides the
            // icon; INVISIBLE keeps its space in the layout.
            if (institueObj.getString("attachment").equals("null")) {
                img_attachments.setVisibility(View.INVISIBLE);
            }else {
                img_attachments.setVisibility(View.VISIBLE);
            }

            relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ViewAdminHomeWork.class);

                    // These keys are the extras ViewAdminHomeWork reads. There "addedon" and
                    // "duedate" must contain a space, and "attachment" must be JSON array text for
                    // rows to appear. If one getString throws, the extras already put are kept and
                    // the activity still starts.
                    try {
                        intent.putExtra("class",institueObj.getString("class"));
                        intent.putExtra("subject",institueObj.getString("subject"));
                        intent.putExtra("addedon",institueObj.getString("addedon"));
                        intent.putExtra("duedate",institueObj.getString("duedate"));
                        intent.putExtra("homework",institueObj.getString("homework"));
                        intent.putExtra("teachername",institueObj.getString("teachername"));
                        intent.putExtra("attachment",institueObj.getString("attachment"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The context may be a non-activity context, which needs NEW_TASK to start an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
