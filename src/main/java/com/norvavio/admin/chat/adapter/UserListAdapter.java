/*
 * Binds a list of UserListPojo items to rows inflated from userlist_item, putting the first text
 * into textView and the second into textView2. Row clicks go from each holder to a single click
 * listener held in a static field, which setOnItemClickListener replaces. addItem and deleteItem
 * change the backing list and notify the view of the changed position.
 */
package com.norvavio.admin.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.chat.pojo.UserListPojo;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListPojoHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Assigned the list passed to the constructor, so addItem and deleteItem edit that same list
     * object.
     */
    private ArrayList<UserListPojo> mDataset;
    /**
     * Static, so one listener is shared by every instance of this adapter.
     */
    private static MyClickListener myClickListener;

    public static class UserListPojoHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView label;
        TextView dateTime;

        public UserListPojoHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.textView);
            dateTime = (TextView) itemView.findViewById(R.id.textView2);
            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's position to the listener set through setOnItemClickListener.
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    public UserListAdapter(ArrayList<UserListPojo> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public UserListPojoHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.userlist_item, parent, false);

        UserListPojoHolder dataObjectHolder = new UserListPojoHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(UserListPojoHolder holder, int position) {
        holder.label.setText(mDataset.get(position).getmText1());
        holder.dateTime.setText(mDataset.get(position).getmText2());
    }

    /**
     * The index must lie between 0 and the current size, as for ArrayList.add; notifyItemInserted
     * lets the view animate only the new row.
     */
    public void addItem(UserListPojo dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        UserListAdapter.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }


}
