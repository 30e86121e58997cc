/*
 * Binds a list of homework entries to recycler rows, one row per entry in list order. The holder
 * looks up a row's views once, so binding only sets their contents.
 */
package com.norvavio.admin.parentPackage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.parentPackage.pojo.Homework;

import java.util.List;

/**
 * The parent's homework list: subject, homework, issue date and an attachment mark per row.
 */
public class AllHomeWorkAdapter extends RecyclerView.Adapter<AllHomeWorkAdapter.MyViewHolder> {
    /**
     * The list is kept by reference, so the adapter must be notified after the caller changes it.
     */
    private final List<Homework> homeworkList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_subject, tv_issueddate, tv_homework;
        ImageView img_attachment;

        public MyViewHolder(View view) {
            super(view);
            tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            tv_issueddate = (TextView) view.findViewById(R.id.tv_issueddate);
            tv_homework = (TextView) view.findViewById(R.id.tv_homework);
            img_attachment = (ImageView) view.findViewById(R.id.img_attachment);
        }
    }

    public AllHomeWorkAdapter(List<Homework> homeworkList) {
        this.homeworkList = homeworkList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.allteacherhomework_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Homework homework = homeworkList.get(position);
        holder.tv_subject.setText(homework.getSubject());
        holder.tv_homework.setText(homework.getHomework());
        holder.tv_issueddate.setText(homework.getAddedon());
        // The mark is hidden only when the attachment is the text "null"; any other value,
        // including an empty one, shows it.
        holder.img_attachment.setVisibility(homework.getAttachment().equals("null") ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at each call.
        return homeworkList.size();
    }
}
