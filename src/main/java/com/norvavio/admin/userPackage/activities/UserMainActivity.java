/*
 * Builds the normal user's home as a pager of three fragments linked to a tab strip titled from
 * string resources, with the email extra as the toolbar title. The toolbar carries one
 * always-visible item that opens UserTrackRecordActivity; every other item goes to the default
 * handling. It reuses the activity_usertrackrecord layout and depends on that layout holding the
 * toolbaruser, containeruser and tabsuser views.
 */
package com.norvavio.admin.userPackage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.userPackage.fragments.UserAnalysisFragment;
import com.norvavio.admin.userPackage.fragments.UserDashboardFragment;
import com.norvavio.admin.userPackage.fragments.UserProfileFragment;

/**
 * The normal user's home, started by the splash and the login (extras address, email, userid,
 * phone, regId; the login has stored the same values in MyPrefsFile): tabs Dashboard, Analysis and
 * Profile, and the tracker from the toolbar.
 */
public class UserMainActivity extends LocalizationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertrackrecord);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbaruser);
        // The title comes from the starting intent, not from the stored preferences.
        toolbar.setTitle(getIntent().getStringExtra("email"));
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.containeruser);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabsuser);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in code, not from a menu resource. It uses the R.id.user_tracker id that
        // onOptionsItemSelected matches on.
        menu.add(Menu.NONE, R.id.user_tracker, Menu.NONE, R.string.tuito_tracker)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.user_tracker) {
            startActivity(new Intent(this, UserTrackRecordActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Title resources in page order. getPageTitle indexes this array by page number, so its
         * length has to match the 3 from getCount.
         */
        private final int[] titles = {R.string.user_tab_dashboard, R.string.user_tab_analysis, R.string.user_tab_profile};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new UserDashboardFragment();
            }
            if (position == 1) {
                return new UserAnalysisFragment();
            }
            // Any position past 1 gets the profile page; the pager asks only for 0 to 2.
            return new UserProfileFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
