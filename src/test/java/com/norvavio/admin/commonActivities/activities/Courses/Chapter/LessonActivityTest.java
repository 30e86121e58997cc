/*
 * Checks the chapter list of a course. The stored comingFromCourse value decides whether the
 * add-chapter button shows and where back leads. The institute case goes through the whole
 * create-chapter form, including the empty-name toast, then opens the new chapter's details. The
 * intent extras for the details screen are built from the course and the new chapter's id. Rows
 * are read after a full layout pass, because a RecyclerView creates child views only when it is
 * laid out.
 */
package com.norvavio.admin.commonActivities.activities.Courses.Chapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Courses.CourseDetailsActivity;
import com.norvavio.admin.commonActivities.activities.Courses.Courses;
import com.norvavio.admin.commonActivities.activities.InstituteDashboard.InstituteDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.norvavio.admin.commonActivities.Lms.row;
import static com.norvavio.admin.commonActivities.Lms.rows;
import static com.norvavio.admin.commonActivities.Lms.tap;
import static com.norvavio.admin.commonActivities.Lms.text;
import static com.norvavio.admin.commonActivities.Lms.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest extends ServerTest {

    /**
     * The course id is passed as a string extra.
     */
    private LessonActivity start(String courseid) {
        Intent intent = new Intent().putExtra("courseid", courseid);
        return Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
    }

    @Test
    public void anInstituteAddsAChapterAndOpensOne() throws Exception {
        // The institute's dashboard stored where the course list was opened from.
        prefs().putString("loginType", "instituteLogin").putString("instituteId", "7").putString("comingFromCourse", "institute_login").commit();
        final LessonActivity a = start("2");
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.list_chapters);
        // When the course was opened from the institute login, the add button is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_lesson_button).getVisibility());
        tap(a.findViewById(R.id.add_lesson_button));
        tap(a.findViewById(R.id.create_chapter_button));
        tap(a.findViewById(R.id.create_chapter_button));
        // An empty form is refused with a toast, and no request is sent.
        waitFor(() -> "Please enter the chapter name.".equals(ShadowToast.getTextOfLatestToast()));

        type(a.getWindow().getDecorView(), R.id.chapter_name, "Linear equations");
        // Rows also carry description and chapter_name views, so the description field is looked
        // up inside the form to avoid reaching a row's view.
        type(a.findViewById(R.id.lesson_creation_form), R.id.description, "One unknown.");
        tap(a.findViewById(R.id.create_chapter_button));
        tap(a.findViewById(R.id.create_chapter_button));
        // The row appears only after the server has stored the chapter and the list has been
        // reloaded.
        waitFor(() -> row(a, list, R.id.chapter_name, "Linear equations") != null);
        View row = row(a, list, R.id.chapter_name, "Linear equations");
        assertEquals("One unknown.", text(row, R.id.description));

        tap(row.findViewById(R.id.chapter_layout));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("courseid"));
        // mediaContent is a JSON array held in a string.
        assertEquals("[\"previews\"]", next.getStringExtra("mediaContent"));
        // The media path is built from the course id and the new chapter's id, for example
        // "lms/2/<chapterid>/".
        assertEquals("lms/2/" + next.getStringExtra("chapterid") + "/", next.getStringExtra("mediaPath"));
    }

    @Test
    public void backGoesToTheDashboardTheCourseCameFrom() throws Exception {
        // Only comingFromCourse is set here. It alone chooses the back target.
        prefs().putString("comingFromCourse", "institute_login").commit();
        LessonActivity a = start("1");
        tap(a.findViewById(R.id.back_button));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InstituteDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The stored origin is handed on to the dashboard as courseFlag.
        assertEquals("institute_login", next.getStringExtra("courseFlag"));

        prefs().putString("comingFromCourse", "courses").commit();
        final LessonActivity b = start("1");
        // When the course was opened from the course list, the add button is GONE and back returns
        // to that list.
        assertEquals(View.GONE, b.findViewById(R.id.add_lesson_button).getVisibility());
        // Course 1 has one chapter.
        waitFor(() -> rows(b, (RecyclerView) b.findViewById(R.id.list_chapters)).size() == 1);
        tap(b.findViewById(R.id.back_button));
        assertEquals(Courses.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineNoChapterIsAskedFor() {
        // When offline, a toast is shown and the list stays empty, with zero rows even after
        // layout.
        offline();
        LessonActivity a = start("1");
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
        List<View> rows = rows(a, (RecyclerView) a.findViewById(R.id.list_chapters));
        assertEquals(0, rows.size());
    }
}
