/*
 * Shows education entries in a list with the experience_item layout, filling its three text rows
 * with the qualification, institute and date range. Views found on first inflation are kept in a
 * ViewHolder stored as the row's tag and reused when the list passes back an old row. The edit
 * icon on each row opens EducationEditProfile with the entry's fields as string extras.
 */
package com.norvavio.admin.commonActivities.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.EducationEditProfile;
import com.norvavio.admin.commonActivities.pojo.EducationDataModel;

import java.util.ArrayList;

public class EducationCustomAdapter extends ArrayAdapter<EducationDataModel> {

    private ArrayList<EducationDataModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtUniversity;
        TextView txtCollegeName;
        TextView txtCourseDuration;
        ImageView imgEditEducation;
    }

    public EducationCustomAdapter(ArrayList<EducationDataModel> data, Context context) {
        // The list given to super is the one getItem reads from, so changes to it appear once the
        // adapter is told its data changed.
        super(context, R.layout.experience_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final EducationDataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.experience_item, parent, false);
            viewHolder.txtUniversity = (TextView) convertView.findViewById(R.id.educationhead);
            viewHolder.txtCollegeName = (TextView) convertView.findViewById(R.id.educationcompanyname);
            viewHolder.txtCourseDuration = (TextView) convertView.findViewById(R.id.educationtimeperiod);
            viewHolder.imgEditEducation=(ImageView) convertView.findViewById(R.id.img_edit_profile_experience);

            // The tag is what lets the else branch below skip findViewById for a reused row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        viewHolder.txtUniversity.setText(dataModel.getQualification());
        viewHolder.txtCollegeName.setText(dataModel.getInstitute());
        // Both dates are joined by " - ", so "2015" and "2019" show as "2015 - 2019".
        viewHolder.txtCourseDuration.setText(dataModel.getFromdate()+" - "+dataModel.getTodate());
        // A new listener replaces the old one on every call, so a reused row's icon edits the
        // entry now at this position; dataModel is final so the listener can capture it.
        viewHolder.imgEditEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EducationEditProfile.class);
                // The id goes in as a String, so the edit screen has to read it with
                // getStringExtra.
                intent.putExtra("educationid",String.valueOf(dataModel.getEducationid()));
                intent.putExtra("qualification",dataModel.getQualification());
                intent.putExtra("institute",dataModel.getInstitute());
                intent.putExtra("fromdate",dataModel.getFromdate());
                intent.putExtra("todate",dataModel.getTodate());
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
