/*
 * Hosts three tracker pages in a view pager under a tab strip whose tabs carry only icons. A
 * toolbar item lays the sent-requests screen over the pages in its own frame. onCreate sets up the
 * toolbar with an up arrow, attaches the pager adapter, links the tabs to the pager and then gives
 * each tab its icon. The menu item pushes its fragment onto the back stack, so back removes it and
 * returns to the tabs.
 */
package com.norvavio.admin.tracker.activities;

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
import com.norvavio.admin.tracker.Fragments.LogFragment;
import com.norvavio.admin.tracker.Fragments.RequestSentFragment;
import com.norvavio.admin.tracker.Fragments.SavedListFragment;
import com.norvavio.admin.tracker.Fragments.StartTrackFragment;

/**
 * The tracker of parents and teachers: three icon tabs (my code and track someone, the school's
 * buses, the requests to track me), and the requests I sent from the toolbar.
 */
public class TrackerNew extends LocalizationActivity {

    /**
     * Tab icons in page order. onCreate indexes this array by tab number, so it needs at least as
     * many entries as getCount returns.
     */
    private final int[] imageResId = {
            R.drawable.track_user,
            R.drawable.bus_list_xml,
            R.drawable.log_list
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertrackrecord);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbaruser);
        toolbar.setTitle(R.string.tuito_tracker);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.containeruser);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabsuser);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager rebuilds the tabs from the adapter, so the icons have to be set after
        // it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(imageResId[i]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.requests_sent, Menu.NONE, R.string.requests_sent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.requests_sent) {
            // replace clears whatever fragment requests_sent_frame holds. addToBackStack lets back
            // undo the change.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.requests_sent_frame, new RequestSentFragment())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for a page yet, so
            // each call returns a new instance.
            if (position == 0) {
                // StartTrackFragment keeps its code in its arguments when paused.
                Fragment fragment = new StartTrackFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            }
            if (position == 1) {
                return new SavedListFragment();
            }
            return new LogFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles leave the tabs with icons only.
            return "";
        }
    }
}
