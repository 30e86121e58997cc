/*
 * Shows reward entries in a list, one rewards_item row per RewardsDataModel, with the row's only
 * text view set to the model's skill. The text view found on first inflation is cached in a
 * ViewHolder on the row's tag and reused when the list hands back an old row.
 */
package com.norvavio.admin.commonActivities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.pojo.RewardsDataModel;

import java.util.ArrayList;

public class RewardsCustomAdapter extends ArrayAdapter<RewardsDataModel>  {

    private ArrayList<RewardsDataModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtReward;

    }

    public RewardsCustomAdapter(ArrayList<RewardsDataModel> data, Context context) {
        super(context, R.layout.rewards_item, data);
        this.dataSet = data;
        this.mContext = context;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        RewardsDataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means there is no spare row to reuse, so one is inflated with parent
        // supplying layout params but without being attached to it.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.rewards_item, parent, false);
            viewHolder.txtReward = (TextView) convertView.findViewById(R.id.rewardhead);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // setText runs for reused rows too, so a recycled row never keeps the previous reward's
        // text.
        viewHolder.txtReward.setText(dataModel.getSkill());
        return convertView;
    }
}
