/*
 * Binds a list of TeacherHomework objects to RecyclerView rows that show subject, homework text,
 * issue date and an attachment icon. onCreateViewHolder inflates a row, and its holder looks up
 * the four views once. onBindViewHolder then fills them from the item at the given position. The
 * list is held by reference, so getItemCount reports its size at the time of each call.
 */
package com.norvavio.admin.teacherPackage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.teacherPackage.pojo.TeacherHomework;

import java.util.List;

public class AllTeacherHomeworkAdapter extends RecyclerView.Adapter<AllTeacherHomeworkAdapter.MyViewHolder> {

    private List<TeacherHomework> moviesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_subject, tv_issueddate, tv_homework;
        ImageView img_attachment;

        public MyViewHolder(View view) {
            super(view);
            tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            tv_issueddate = (TextView) view.findViewById(R.id.tv_issueddate);
            tv_homework = (TextView) view.findViewById(R.id.tv_homework);
            img_attachment = (ImageView) view.findViewById(R.id.img_attachment);
            // Each holder opts out of recycling, so every bind works on a freshly inflated row and
            // no GONE state on the icon is carried over from another item.
            setIsRecyclable(false);
        }
    }

    public AllTeacherHomeworkAdapter(List<TeacherHomework> moviesList) {
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.allteacherhomework_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final TeacherHomework movie = moviesList.get(position);
        holder.tv_subject.setText(movie.getSubject());
        holder.tv_homework.setText(movie.getHomework());
        // Only the first two space-separated tokens of addedon are shown, so "a b c" becomes "a
        // b". With fewer than two tokens, parts[1] throws ArrayIndexOutOfBoundsException.
        String[] parts = movie.getAddedon().split(" ");
        holder.tv_issueddate.setText(parts[0] + " " + parts[1]);

        // This compares against the literal text "null", not a Java null. Any other value leaves
        // the icon as it was inflated.
        if (movie.getAttachment().equals("null")) {
            holder.img_attachment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
