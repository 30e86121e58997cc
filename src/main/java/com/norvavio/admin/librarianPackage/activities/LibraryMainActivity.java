/*
 * Shows the librarian's two-tab home. The action bar carries the school and librarian names from
 * the starting intent, and a pager shows the requests and statistics fragments with tabs bound to
 * it.
 */
package com.norvavio.admin.librarianPackage.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.librarianPackage.fragments.LibraryAnalysis.LibraryAnalysisFragment;
import com.norvavio.admin.librarianPackage.fragments.LibraryDashbord.DashboardFragmentLibrary;

/**
 * The librarian's home: the book requests and the library statistics, one tab each.
 */
public class LibraryMainActivity extends LocalizationActivity implements DashboardFragmentLibrary.OnFragmentInteractionListener,
        LibraryAnalysisFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_main);
        getSupportActionBar().setTitle(getIntent().getStringExtra("schoolname"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("librarianname"));
        ViewPager pager = (ViewPager) findViewById(R.id.container);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the requests list, and any other position gives the statistics
                // fragment. The pager adapter asks for an item only when it does not already hold
                // that fragment.
                return position == 0 ? new DashboardFragmentLibrary() : new LibraryAnalysisFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab labels follow the same position rule as getItem, so each tab's title matches
                // its fragment.
                return getString(position == 0 ? R.string.book_requests : R.string.library_analysis);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /**
     * Fragment callbacks need no handling here; the method only satisfies both listener
     * interfaces.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
