/*
 * Builds the admin home from intent extras. The school name becomes the toolbar title and the
 * drawer header text, the city goes under it, and a Base64 photo, when given, becomes the header
 * picture. A ViewPager with three fragments drives a TabLayout. Tab icons come from imageResId and
 * page titles from titles, both by index. Those two arrays and getCount must keep the same length
 * and order. Drawer items start other screens and then close the start drawer, and the bell starts
 * the notifications screen.
 */
package com.norvavio.admin.adminPackage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.activities.AdminSyllabusActivity;
import com.norvavio.admin.adminPackage.activities.AllAdminHomeWorkActivity;
import com.norvavio.admin.adminPackage.activities.NotificationAdminActivity;
import com.norvavio.admin.adminPackage.fragments.AdminAnalyticFragment;
import com.norvavio.admin.adminPackage.fragments.AdminDashBoardFragment;
import com.norvavio.admin.commonActivities.activities.CalenderViewActivity;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.SettingActivity;
import com.norvavio.admin.teacherPackage.fragments.TeacherProfileFragment;

/**
 * The admin's home, started by the splash and the login (extras schoolname, schoolid, userid, city,
 * regId and, from the splash, the stored photo "NmAdminPreferance"; the login has stored the ids in
 * MyPrefsFile): tabs Dashboard, Analysis and Profile, a drawer to the syllabus, the homework, the
 * calendar and the settings, and the bell to the notifications.
 */
public class AdminMainActivity extends LocalizationActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tab icons by position (dashboard, analysis, profile); a shorter array would throw in
     * onCreate's icon loop.
     */
    private final int[] imageResId = {R.drawable.tab_state_list, R.drawable.analysis_tab_state_list, R.drawable.profile_tab_state_list};
    /**
     * Page titles by the same positions, read by getPageTitle.
     */
    private final int[] titles = {R.string.user_tab_dashboard, R.string.user_tab_analysis, R.string.user_tab_profile};
    /**
     * Kept as a field so onNavigationItemSelected can close the drawer.
     */
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("schoolname"));

        findViewById(R.id.rl_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminMainActivity.this, NotificationAdminActivity.class));
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.container);
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 keeps every page alive, so swiping never destroys a tab's fragment.
        pager.setOffscreenPageLimit(3);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // setupWithViewPager creates the tabs from the adapter, so icons can only be set after
            // it.
            tabs.getTabAt(i).setIcon(imageResId[i]);
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // This drives the start-side drawer. syncState after adding the listener makes the icon
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.school_name)).setText(getIntent().getStringExtra("schoolname"));
        ((TextView) header.findViewById(R.id.admin_city)).setText(getIntent().getStringExtra("city"));
        // The photo arrives as Base64 text of the image bytes; when it is missing or empty the
        // header keeps its layout picture.
        String photo = getIntent().getStringExtra("NmAdminPreferance");
        if (photo != null && !photo.isEmpty()) {
            // decodeByteArray returns null when the bytes are not an image it can decode.
            byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
            ((ImageView) header.findViewById(R.id.profile_pic)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_syllabus) {
            startActivity(new Intent(this, AdminSyllabusActivity.class));
        } else if (id == R.id.nav_homework) {
            startActivity(new Intent(this, AllAdminHomeWorkActivity.class));
        } else if (id == R.id.nav_calender) {
            startActivity(new Intent(this, CalenderViewActivity.class));
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        // The drawer closes for any item, including ones that start no screen; returning true
        // shows the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only for a position whose fragment is not already in the
         * manager, so each tab's fragment is built once.
         */
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the dashboard, 1 the analysis, and any other position, here only 2,
            // gives TeacherProfileFragment.
            if (position == 0) {
                return new AdminDashBoardFragment();
            }
            if (position == 1) {
                return new AdminAnalyticFragment();
            }
            return new TeacherProfileFragment();
        }

        @Override
        public int getCount() {
            // Must equal the length of imageResId and titles.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles by page position.
            return getString(titles[position]);
        }
    }
}
