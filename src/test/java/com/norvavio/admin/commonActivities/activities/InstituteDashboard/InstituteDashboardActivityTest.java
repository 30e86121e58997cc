/*
 * Runs the institute dashboard with the institute login keys stored, and checks course creation,
 * opening a course, an offline start and assigning a teacher to a class. The @Before method stores
 * those keys before each test builds the activity. start() builds and lays out the activity into
 * field a, then waits for at least the two seeded courses. courses() and courseStatus() read the
 * list through that field, so they work only after a is set. The assignment test switches the
 * pager to its second page and lays out on every poll, because the spinner adapters and list rows
 * change after replies arrive.
 */
package com.norvavio.admin.commonActivities.activities.InstituteDashboard;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Courses.Chapter.LessonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.norvavio.admin.commonActivities.Lms.layout;
import static com.norvavio.admin.commonActivities.Lms.rows;
import static com.norvavio.admin.commonActivities.Lms.tap;
import static com.norvavio.admin.commonActivities.Lms.text;
import static com.norvavio.admin.commonActivities.Lms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstituteDashboardActivityTest extends ServerTest {

    /**
     * Set by start() or by the offline test, and read by every helper below.
     */
    private InstituteDashboardActivity a;

    @Before
    public void instituteLogin() {
        // What the institute's login stores.
        prefs().putString("loginType", "instituteLogin").putString("instituteId", "7").commit();
    }

    private RecyclerView courses() {
        return (RecyclerView) a.findViewById(R.id.list_courses);
    }

    /**
     * Scans the laid-out rows for an exact title match and returns that row's status text. It
     * returns null when no row has the title, which lets a wait poll until the row appears.
     */
    private String courseStatus(String title) {
        for (View row : rows(a, courses())) {
            if (text(row, R.id.title).equals(title)) {
                return text(row, R.id.status);
            }
        }
        return null;
    }

    private void start() throws Exception {
        a = Robolectric.buildActivity(InstituteDashboardActivity.class).setup().get();
        layout(a);
        // Two courses are seeded, so two rows mean the list has loaded.
        waitFor(() -> rows(a, courses()).size() >= 2);
    }

    @Test
    public void aCreatedCourseIsListedAsPending() throws Exception {
        start();
        assertEquals("Published", courseStatus("Spoken English"));
        assertEquals("Pending", courseStatus("Basic Algebra"));
        tap(a.findViewById(R.id.add_course_button));
        type(a.findViewById(R.id.course_creation_form), R.id.course_title, "French for travellers");
        type(a.findViewById(R.id.course_creation_form), R.id.price, "900");
        type(a.findViewById(R.id.course_creation_form), R.id.valid_upto, "31 Dec 2027");
        type(a.findViewById(R.id.course_creation_form), R.id.description, "Phrases for the road.");
        // The first tap turns the button into Confirm, as the next line checks, and the second tap
        // submits.
        tap(a.findViewById(R.id.create_course_button));
        assertEquals("Confirm", text(a.getWindow().getDecorView(), R.id.create_course_button));
        tap(a.findViewById(R.id.create_course_button));
        // A new course is listed as Pending, like the seeded course that is not yet published.
        waitFor(() -> "Pending".equals(courseStatus("French for travellers")));
        // After a course is created, the list is shown again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.courses_list).getVisibility());
    }

    @Test
    public void aCourseWithoutATitleIsRefusedAndOpenLeadsToItsChapters() throws Exception {
        start();
        tap(a.findViewById(R.id.add_course_button));
        // Both taps go through with an empty form, so the refusal comes after the confirm step.
        // The button then goes back to its first label.
        tap(a.findViewById(R.id.create_course_button));
        tap(a.findViewById(R.id.create_course_button));
        waitFor(() -> "Please enter the course title.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Create course", text(a.getWindow().getDecorView(), R.id.create_course_button));

        // Back returns from the form to the list. The loop then taps the open button of the
        // matching row only.
        tap(a.findViewById(R.id.back_button_floating));
        waitFor(() -> courseStatus("Spoken English") != null);
        for (View row : rows(a, courses())) {
            if (text(row, R.id.title).equals("Spoken English")) {
                tap(row.findViewById(R.id.course_button));
            }
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), next.getComponent().getClassName());
        // Opening a course passes its id on to the lesson list.
        assertEquals("1", next.getStringExtra("courseid"));
    }

    @Test
    public void offlineTheCoursesAreNotAskedFor() {
        // Going offline before the build makes the toast show at start and leaves the list without
        // rows, so there is nothing to wait for.
        offline();
        a = Robolectric.buildActivity(InstituteDashboardActivity.class).setup().get();
        layout(a);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(a, courses()).isEmpty());
    }

    @Test
    public void aTeacherIsAssignedToAClassAndRemoved() throws Exception {
        start();
        ((ViewPager) a.findViewById(R.id.institute_pager)).setCurrentItem(1);
        final Spinner teachers = (Spinner) a.findViewById(R.id.list_teachers);
        final Spinner sections = (Spinner) a.findViewById(R.id.list_sections);
        final RecyclerView assigned = (RecyclerView) a.findViewById(R.id.list_assigned_teachers);
        // Lays out on each poll so newly set adapters and rows are in place. Two sections mean the
        // lists have loaded.
        waitFor(() -> {
            layout(a);
            return sections.getAdapter() != null && sections.getAdapter().getCount() == 2;
        });
        assertEquals(1, rows(a, assigned).size());
        assertEquals("Rahul Mehta", text(rows(a, assigned).get(0), R.id.teacher_name));
        // The class and section names are joined without a space in the row.
        assertEquals("AlgebraA", text(rows(a, assigned).get(0), R.id.class_section_name));

        teachers.setSelection(0);   // Kavita Joshi
        sections.setSelection(1);   // Beginners B
        layout(a);
        // The adapter object is kept so a later poll can tell a reload, which sets a new adapter,
        // from the old one.
        final Object sectionsBefore = sections.getAdapter();
        tap(a.findViewById(R.id.assign_teacher_to_class));
        waitFor(() -> "Teacher assigned.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows(a, assigned).size() == 2);
        List<View> rows = rows(a, assigned);
        assertEquals("Kavita Joshi", text(rows.get(1), R.id.teacher_name));
        assertEquals("BeginnersB", text(rows.get(1), R.id.class_section_name));

        // The list is loaded again (teachers, classes, then sections); the same choice again is refused.
        waitFor(() -> {
            layout(a);
            return sections.getAdapter() != sectionsBefore && sections.getAdapter().getCount() == 2;
        });
        // The same section is chosen on the reloaded adapter, with the teacher still on the first
        // entry. This repeats the pair just assigned.
        sections.setSelection(1);
        layout(a);
        tap(a.findViewById(R.id.assign_teacher_to_class));
        waitFor(() -> "This teacher already teaches this class.".equals(ShadowToast.getTextOfLatestToast()));

        // Removing the new second row leaves the single seeded assignment.
        tap(rows(a, assigned).get(1).findViewById(R.id.remove_button));
        waitFor(() -> "Assignment removed.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows(a, assigned).size() == 1);
    }
}
