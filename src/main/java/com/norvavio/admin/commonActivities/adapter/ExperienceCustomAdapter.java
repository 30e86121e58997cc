/*
 * Shows work experience entries using the same experience_item layout as the education list, with
 * designation, organisation and date range in its three text rows. A ViewHolder built on first
 * inflation and stored as the row's tag saves the lookups when a row is reused. Tapping a row's
 * edit icon starts ExperienceEditProfile with the entry's seven fields as string extras.
 */
package com.norvavio.admin.commonActivities.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.ExperienceEditProfile;
import com.norvavio.admin.commonActivities.pojo.ExperienceDataModel;

import java.util.ArrayList;

public class ExperienceCustomAdapter extends ArrayAdapter<ExperienceDataModel>  {

    private ArrayList<ExperienceDataModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtProfession;
        TextView txtCompnayName;
        TextView txtTimePeriod;
        ImageView mEditImage;
        LinearLayout experiencelist;

    }

    public ExperienceCustomAdapter(ArrayList<ExperienceDataModel> data, Context context) {
        // The layout id here only serves ArrayAdapter's default view; the getView below inflates
        // the same layout itself.
        super(context, R.layout.experience_item, data);
        this.dataSet = data;
        this.mContext = context;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final ExperienceDataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.experience_item, parent, false);
            // The ids carry education names because the layout is shared; here they hold
            // designation, organisation and period.
            viewHolder.txtProfession = (TextView) convertView.findViewById(R.id.educationhead);
            viewHolder.txtCompnayName = (TextView) convertView.findViewById(R.id.educationcompanyname);
            viewHolder.txtTimePeriod = (TextView) convertView.findViewById(R.id.educationtimeperiod);
            viewHolder.mEditImage=(ImageView)convertView.findViewById(R.id.img_edit_profile_experience);
            viewHolder.experiencelist=(LinearLayout)convertView.findViewById(R.id.experiencelist);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.txtProfession.setText(dataModel.getDesignation());
        viewHolder.txtCompnayName.setText(dataModel.getOrganisation());
        viewHolder.txtTimePeriod.setText(dataModel.getFromdate()+" - "+dataModel.getTodate());
        // Set on every bind so a recycled row edits the entry it now shows rather than the one it
        // was created for.
        viewHolder.mEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ExperienceEditProfile.class);
                // The id and the currently-working value pass through String.valueOf, so every
                // extra arrives as a string.
                intent.putExtra("experienceid",String.valueOf(dataModel.getExperienceid()));
                intent.putExtra("designation",dataModel.getDesignation());
                // The key is spelled "orgnaization"; the reading side has to use that exact
                // spelling.
                intent.putExtra("orgnaization",dataModel.getOrganisation());
                intent.putExtra("fromdate",dataModel.getFromdate());
                intent.putExtra("todate",dataModel.getTodate());
                intent.putExtra("location",dataModel.getLocation());
                intent.putExtra("currentlyWorking",String.valueOf(dataModel.getCurrentlyworking()));
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
