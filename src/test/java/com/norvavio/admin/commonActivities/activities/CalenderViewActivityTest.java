/*
 * Checks the school calendar screen. It shows a month grid plus a list of that month's school
 * days, and it moves forward and back by month. The expected list comes from a copy of the seeded
 * days, filtered by the two-digit month. The test waits until the shown rows match, so the month's
 * reply has arrived before any assertions are made. All dates follow the device's current month,
 * so the test does not depend on a fixed date.
 */
package com.norvavio.admin.commonActivities.activities;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalenderViewActivityTest extends ServerTest {

    /** The school's days in the seed, as "MM day title". */
    private static final String[] SEED = {"01 26 Republic Day", "02 14 Science exhibition", "03 20 Final exams begin",
            "04 10 Results day", "05 01 Summer vacation begins", "06 15 School reopens", "07 22 Parent-teacher meeting",
            "08 15 Independence Day", "09 05 Teachers' Day", "10 02 Gandhi Jayanti", "10 24 Sports day",
            "11 14 Children's Day", "12 19 Annual day", "12 25 Christmas holiday"};

    /** The rows the list should show for a month: "day Month" and the title. */
    static List<String> expected(Calendar month) {
        List<String> rows = new ArrayList<>();
        // Locale.US keeps the month as ASCII digits, so it matches the seed's prefix.
        String mm = new SimpleDateFormat("MM", Locale.US).format(month.getTime());
        for (String s : SEED) {
            if (s.startsWith(mm)) {
                // substring(3, 5) takes the day and substring(6) takes the title. In August, "08
                // 15 Independence Day" becomes "15 August – Independence Day", with the month name
                // from the default locale.
                rows.add(s.substring(3, 5) + " " + new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " – " + s.substring(6));
            }
        }
        return rows;
    }

    /**
     * Joins date and title with the same separator as expected, so the two lists can be compared
     * with equals.
     */
    static List<String> shown(CalenderViewActivity a) {
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) a.findViewById(R.id.lv_android);
        // A missing adapter gives an empty list rather than a crash, so waiting can start before
        // the first load.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_fest_date)).getText() + " – " + ((TextView) row.findViewById(R.id.tv_event)).getText());
        }
        return rows;
    }

    @Test
    public void showsThisMonthsSchoolDaysAndMovesToTheNextAndPreviousMonth() throws Exception {
        prefs().putInt("schoolid", 4).commit();
        final CalenderViewActivity a = Robolectric.buildActivity(CalenderViewActivity.class).setup().get();
        final Calendar month = Calendar.getInstance();
        // Pinning day 1 makes DAY_OF_WEEK describe the month's first day. It also keeps adding
        // months from skipping a short month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        waitFor(() -> shown(a).equals(expected(month)));
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime()), ((TextView) a.findViewById(R.id.tv_month)).getText().toString());
        GridView grid = (GridView) a.findViewById(R.id.calendar);
        // The grid starts weeks on Sunday, so days before the first are blank cells. If the first
        // falls on a Wednesday there are 4 − 1 = 3 blanks, and a 30-day month then has 33 cells.
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        assertEquals(blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());

        a.findViewById(R.id.Ib_next).performClick();
        month.add(Calendar.MONTH, 1);
        waitFor(() -> shown(a).equals(expected(month)));
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime()), ((TextView) a.findViewById(R.id.tv_month)).getText().toString());

        // Two steps back from next month land on last month. Each step waits for its own reply so
        // the replies cannot arrive out of order.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.ib_prev).performClick();
            month.add(Calendar.MONTH, -1);
            waitFor(() -> shown(a).equals(expected(month)));
        }
        waitFor(() -> shown(a).equals(expected(month)));
        assertEquals(month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());
    }
}
