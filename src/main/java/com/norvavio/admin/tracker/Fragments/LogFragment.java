/*
 * Builds a tabbed screen whose single tab, created in code, is backed by a ViewPager showing a
 * RequestFragment. The tab count is handed to the nested adapter, which supplies one page per tab.
 * Two listeners keep the selected tab and the visible page in step in both directions.
 */
package com.norvavio.admin.tracker.Fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavio.admin.R;

public class LogFragment extends Fragment {
    private RecyclerView mRecyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userlogfragment, container, false);
        // Locks the hosting activity to portrait each time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText(R.string.all_request);
        tabLayout.addTab(tab3);

        // ViewPager lets the user swipe between tabs; it is kept in sync with the TabLayout both ways
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one; the count passed here is 1, since only one tab was added above.
        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index, the reverse direction of the
                // page-change listener set above.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }
    public class PagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 yields a new RequestFragment; since getCount reports one tab here, the
            // pager asks for no other position.
            switch (position) {
                case 0:
                    RequestFragment tab1 = new RequestFragment();
                    return tab1;

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
