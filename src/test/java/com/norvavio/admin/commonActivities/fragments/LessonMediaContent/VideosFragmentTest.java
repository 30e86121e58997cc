/*
 * Checks that a video saved through the videos fragment's presenter ends up in a course chapter.
 * The test creates an "Uploads" chapter for course 2 and opens the course details screen on it. It
 * hands a small temp file to the presenter, then re-reads the chapter list until the chapter's
 * media content names a video. Finally it downloads that video by the chapter's media path and
 * compares the text read with what was written.
 */
package com.norvavio.admin.commonActivities.fragments.LessonMediaContent;

import android.content.Intent;

import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Courses.CourseDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.norvavio.admin.commonActivities.Lms.post;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest extends ServerTest {

    private static JSONObject uploads() throws Exception {
        // Lms.post sends the form-encoded body and returns the parsed JSON answer; the loop
        // returns the first chapter named "Uploads", or null when there is none.
        JSONArray chapters = post("https://www.lms-portal.example/api/getAllCourseChapters", "courseid=2").getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getString("chaptername").equals("Uploads")) {
                return chapters.getJSONObject(i);
            }
        }
        return null;
    }

    /** The upload is wired to no view: the fragment's presenter is called as uploadVideo's result would call it. */
    @Test
    public void anUploadedVideoJoinsTheChapter() throws Exception {
        post("https://www.lms-portal.example/api/createLmsCourseChapter", "courseid=2&chaptername=Uploads&description=Videos");
        final JSONObject chapter = uploads();
        Intent intent = new Intent().putExtra("chapterid", chapter.getString("id")).putExtra("courseid", "2")
                .putExtra("mediaPath", chapter.getString("mediapath")).putExtra("mediaContent", chapter.getString("mediaContent"));
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        // The fragment is taken as the first one the activity's manager holds, so the cast fails
        // if the details screen puts another fragment first.
        VideosFragment videos = (VideosFragment) a.getSupportFragmentManager().getFragments().get(0);
        File file = File.createTempFile("lesson", ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds one line of UTF-8 text rather than real video, so the download below
            // can be checked with a single Scanner.nextLine.
            out.write("a small video".getBytes("UTF-8"));
        }
        videos.mPresenter.saveVideo(file, chapter.getString("id"));
        waitFor(() -> uploads().getString("mediaContent").contains("video"));
        // mediaContent is itself JSON array text; the uploaded name is read at index 1, and ".mp4"
        // is appended to it to form the file name.
        String name = new JSONArray(uploads().getString("mediaContent")).getString(1);
        java.util.Scanner in = new java.util.Scanner(new java.net.URL("https://www.lessons.example/" + chapter.getString("mediapath") + name + ".mp4").openStream(), "UTF-8");
        assertEquals("a small video", in.nextLine());
    }
}
