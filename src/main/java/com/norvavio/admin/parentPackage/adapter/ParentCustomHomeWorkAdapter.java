/*
 * Turns a list of JSON-encoded homework strings into list rows built from parent_homework_item.
 * For each position, getView parses the entry and shows the subject, the homework text and a
 * shortened issue date. It shows the attachment icon unless the attachment text is null. Tapping a
 * row starts ViewHomeWork with subject, dates, homework text, attachment and teacher name as
 * intent extras, all read from the same parsed object.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.parentPackage.activities.ViewHomeWork;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentCustomHomeWorkAdapter extends BaseAdapter implements Font {
    Context context;
    /**
     * Holds the caller's list itself. Each element is a JSON object string that is parsed again in
     * every getView call.
     */
    ArrayList<String> homework;

    public ParentCustomHomeWorkAdapter(Context monitorActivity, ArrayList<String> homework) {
        this.context=monitorActivity;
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
        // indexOf returns the first equal entry, so duplicate strings share one id.
        return homework.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused when one is passed in. Only a null view causes a new row to be
        // inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.parent_homework_item, null);
        }

        TextView subject=(TextView)view.findViewById(R.id.tv_subject);
        TextView tvhomework=(TextView)view.findViewById(R.id.tv_homework);
        TextView issueddate=(TextView)view.findViewById(R.id.tv_issueddate);
        ImageView img_atchment= (ImageView) view.findViewById(R.id.img_attachment);
        LinearLayout ll_homework= (LinearLayout) view.findViewById(R.id.ll_homework);
        JSONObject object= null;
        try {
            object = new JSONObject(homework.get(i));
            subject.setText(object.getString("subject"));
            tvhomework.setText(object.getString("homework"));
            // Only the first three space-separated parts of the date are shown
            String []fulldate=object.getString("addedon").split(" ");
            // With an addedon value of 12 Mar 2020 10:30, the time part is dropped, giving 12 Mar
            // 2020.
            String date=fulldate[0]+" "+fulldate[1]+" "+fulldate[2];
            issueddate.setText(date);
            // The icon is hidden only when the attachment text equals null. Any other value,
            // including an empty string, makes it visible.
            if(object.getString("attachment").equals("null")){
                img_atchment.setVisibility(View.GONE);
            }else{
                img_atchment.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
      final JSONObject homeworkObject=object;
        ll_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, ViewHomeWork.class);
                try {
                    // Each extra is read from the row's parsed object at click time. The first
                    // missing key throws and leaves the later extras unset, but the activity still
                    // starts.
                    i.putExtra("subjectName",homeworkObject.getString("subject"));
                    i.putExtra("issuedDate",homeworkObject.getString("addedon"));
                    i.putExtra("dueDate",homeworkObject.getString("duedate"));
                    i.putExtra("homework",homeworkObject.getString("homework"));
                    i.putExtra("attachmnt",homeworkObject.getString("attachment"));
                    i.putExtra("teachername",homeworkObject.getString("teachername"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(i);

            }
        });
        return view;
    }
}
