/*
 * Opens the course list with only a school id stored and no login type, then checks a seeded
 * course row. The row must show its status, price and validity date while the add-course button
 * stays hidden. The back button then finishes the activity.
 */
package com.norvavio.admin.commonActivities.activities.Courses;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norvavio.admin.commonActivities.Lms.row;
import static com.norvavio.admin.commonActivities.Lms.tap;
import static com.norvavio.admin.commonActivities.Lms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends ServerTest {

    @Test
    public void aParentSeesTheCoursesButCreatesNone() throws Exception {
        prefs().putInt("schoolid", 4).commit();
        final Courses a = Robolectric.buildActivity(Courses.class).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.list_courses);
        // Course rows arrive after the activity starts, so the test waits for the seeded course
        // before reading its fields.
        waitFor(() -> row(a, list, R.id.title, "Spoken English") != null);
        View course = row(a, list, R.id.title, "Spoken English");
        assertEquals("Published", text(course, R.id.status));
        // The price text is one escaped character followed by the amount, with no space between
        // them.
        assertEquals("\u20B91500", text(course, R.id.price_item));
        assertEquals("31 Mar 2027", text(course, R.id.validupto));
        assertEquals(View.GONE, a.findViewById(R.id.add_course_button).getVisibility());
        tap(a.findViewById(R.id.back_button));
        assertTrue(a.isFinishing());
    }
}
