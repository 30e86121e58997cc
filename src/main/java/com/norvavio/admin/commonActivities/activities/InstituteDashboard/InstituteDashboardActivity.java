/*
 * Hosts two swipeable tabs of an institute login: a course dashboard at position 0, told it comes
 * from "institute_login", and teacher management at position 1. It serves as the listener for both
 * fragments. Of those callbacks, only showToast does anything.
 */
package com.norvavio.admin.commonActivities.activities.InstituteDashboard;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.fragments.CourseDashboard.CourseDashboard;
import com.norvavio.admin.commonActivities.fragments.ManageTeachers.ManageTeachersFragment;

/**
 * Home of an institute login: its courses and its teachers' class assignments, in two tabs.
 */
public class InstituteDashboardActivity extends BaseActivityButterKnife implements CourseDashboard.OnFragmentInteractionListener, ManageTeachersFragment.OnFragmentInteractionListener {

    /**
     * The base class takes the screen's layout from this; the view lookups in onCreate run after
     * super.onCreate and depend on it.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_institute_dashboard;
    }

    @Override
    protected void setPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = (ViewPager) findViewById(R.id.institute_pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager does not already hold
        // the page, so fragments survive swiping between the two tabs.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 1 falls through to the course dashboard, which is what
                // position 0 gets.
                if (position == 1) {
                    return new ManageTeachersFragment();
                }
                CourseDashboard fragment = new CourseDashboard();
                Bundle args = new Bundle();
                // The course dashboard reads this argument to know it was opened by an institute
                // login.
                args.putString("comingFrom", "institute_login");
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager below takes each tab's label from here: courses for 0,
                // teachers for 1.
                return getString(position == 0 ? R.string.lms_institute_courses : R.string.lms_institute_teachers);
            }
        });
        ((TabLayout) findViewById(R.id.institute_tabs)).setupWithViewPager(pager);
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

    /**
     * Only this host callback acts, with a short toast.
     */
    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
