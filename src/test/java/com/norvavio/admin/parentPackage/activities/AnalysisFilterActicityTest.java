/*
 * Tests the card filter laid over the analytics fragment: exactly three ticked cards are accepted
 * and only those stay visible, fewer are refused with a toast, and a fourth tick is undone. Setup
 * clears the adapter's static selection list, hosts the fragment through
 * AnalyticsFragmentsTest.host, then builds the filter activity. The assertions read the fragment's
 * static card views, so the fragment is hosted before the filter is submitted.
 */
package com.norvavio.admin.parentPackage.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.parentPackage.adapter.ParentAnalysisAdapter;
import com.norvavio.admin.parentPackage.fragments.AnalyticsFragments;
import com.norvavio.admin.parentPackage.fragments.AnalyticsFragmentsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisFilterActicityTest extends ServerTest {

    private AnalysisFilterActicity filter;

    @Before
    public void openTheFilterOverTheAnalytics() {
        // arrayList is static, so ticks left by an earlier test would otherwise still count toward
        // the three-card limit.
        ParentAnalysisAdapter.arrayList.clear();
        AnalyticsFragmentsTest.host(new AnalyticsFragments(), "S1001", "Aarav Kulkarni", "5A");
        filter = Robolectric.buildActivity(AnalysisFilterActicity.class).setup().get();
    }

    /** Ticks the card's box in its list row. */
    private CheckBox tick(int position) {
        ListView list = filter.findViewById(R.id.list_analysis);
        // getView with a null convertView inflates a fresh row for the position; clicking its box
        // runs the adapter's tick handling even though that row is never attached to the list.
        CheckBox box = list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox_analysis);
        box.performClick();
        return box;
    }

    @Test
    public void threePickedCardsAreTheOnlyOnesShown() {
        // The assertions below expect positions 0, 3 and 5 to leave the performance, attendance
        // and health cards visible and the other three gone.
        tick(0);
        tick(3);
        tick(5);
        filter.findViewById(R.id.btn_submit).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(View.VISIBLE, AnalyticsFragments.cv_performance.getVisibility());
        assertEquals(View.VISIBLE, AnalyticsFragments.cv_attendence.getVisibility());
        assertEquals(View.VISIBLE, AnalyticsFragments.cv_health.getVisibility());
        assertEquals(View.GONE, AnalyticsFragments.cv_classavg.getVisibility());
        assertEquals(View.GONE, AnalyticsFragments.cv_strnth.getVisibility());
        assertEquals(View.GONE, AnalyticsFragments.cv_performance_trnds.getVisibility());
    }

    @Test
    public void fewerThanThreeCardsAreRefused() {
        tick(1);
        tick(2);
        filter.findViewById(R.id.btn_submit).performClick();
        // A refused submit keeps the activity open and leaves the cards as they were.
        assertFalse(filter.isFinishing());
        assertEquals("Please select three analytics types", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, AnalyticsFragments.cv_performance.getVisibility());
    }

    @Test
    public void aFourthCardIsUntickedAgain() {
        tick(0);
        tick(1);
        tick(2);
        CheckBox fourth = tick(4);
        // The fourth box is unchecked again, and the selection list still holds exactly three
        // entries.
        assertFalse(fourth.isChecked());
        assertEquals("You can't select more than three items", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ParentAnalysisAdapter.arrayList.size());
    }
}
