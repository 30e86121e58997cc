/*
 * Renders a list of JSON homework strings as rows showing subject, homework text, issue date and
 * an attachment icon. getView parses each string, fills the row, and hooks the row container to
 * open ViewTeacherHomeWork. That activity receives subject, addedon, duedate, homework and
 * attachment as string extras. Unlike the on-screen date, the extras carry the whole addedon
 * value.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.teacherPackage.activities.ViewTeacherHomeWork;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomHomeWorkAdapter extends BaseAdapter implements Font
{
    Context context;
    ArrayList<String> homework;

    public CustomHomeWorkAdapter(Context context, ArrayList<String> homework) {
        this.context = context;
        this.homework = homework;
    }

    @Override
    public int getCount() {
        return homework.size();
    }

    @Override
    public Object getItem(int i) {
        return homework.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Duplicate strings share the index of their first occurrence.
        return homework.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface font_bold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Bold.otf");
        Typeface font_grey = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf");

        // A view is inflated only when there is none to reuse, and every field below is
        // overwritten for the new position.
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.homework_item,null);
        }

        TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
        TextView tv_homework = (TextView) convertView.findViewById(R.id.tv_homework);
        TextView tv_issueddate = (TextView) convertView.findViewById(R.id.tv_issueddate);
        ImageView img_attachment = (ImageView) convertView.findViewById(R.id.img_attachment);

        RelativeLayout ll_homework= (RelativeLayout) convertView.findViewById(R.id.ll_homework);

        JSONObject jsonObject = null ;
        try
        {
            // A parse error or a missing subject or homework key is logged and skips the rest of
            // this block.
            jsonObject = new JSONObject(homework.get(position));
            tv_subject.setText(jsonObject.getString("subject"));
            tv_homework.setText(jsonObject.getString("homework"));

            // Shows the first three space-separated tokens of addedon, so "a b c d" becomes "a b
            // c". With fewer than three tokens, ArrayIndexOutOfBoundsException is thrown, and the
            // JSONException catch does not handle it.
            String[] parts = jsonObject.getString("addedon").split(" ");
            tv_issueddate.setText(parts[0] + " " + parts[1] + " " + parts[2]);

            // This compares against the text "null", which is what getString returns for a JSON
            // null value.
            if (jsonObject.getString("attachment").equals("null")){
                // A recycled row may have been hidden before, so the icon is shown again below
                // when there is an attachment.
                img_attachment.setVisibility(View.GONE);
            } else {
                img_attachment.setVisibility(View.VISIBLE);
            }

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Copied into a final variable so the anonymous click listener can capture it.
        final JSONObject homeworkobj = jsonObject;
        ll_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ViewTeacherHomeWork.class);

                try {
                    // Each key, attachmnt included, is the name the receiving activity must read.
                    // If a JSON key is missing, the error is logged, the later extras are skipped,
                    // and the activity still starts.
                    intent.putExtra("subjectName", homeworkobj.getString("subject"));
                    intent.putExtra("issuedDate", homeworkobj.getString("addedon"));
                    intent.putExtra("dueDate", homeworkobj.getString("duedate"));
                    intent.putExtra("homework", homeworkobj.getString("homework"));
                    intent.putExtra("attachmnt", homeworkobj.getString("attachment"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
