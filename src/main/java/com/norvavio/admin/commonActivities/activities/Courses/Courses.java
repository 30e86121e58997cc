/*
 * Holds a CourseDashboard in course_container, passing the argument comingFrom = "courses". Every
 * callback except showToast is empty.
 */
package com.norvavio.admin.commonActivities.activities.Courses;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.fragments.CourseDashboard.CourseDashboard;

/**
 * The course list of parents and students: hosts CourseDashboard.
 */
public class Courses extends BaseActivityButterKnife implements CourseDashboard.OnFragmentInteractionListener {

    @Override
    protected int getLayout() {
        return R.layout.activity_courses;
    }

    @Override
    protected void setPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            CourseDashboard fragment = new CourseDashboard();
            Bundle args = new Bundle();
            args.putString("comingFrom", "courses");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.course_container, fragment).commit();
        }
    }

    void back_button() {
        // Closes this screen and returns to whatever started it.
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void showToast(String message) {
        // Shows the message as a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
