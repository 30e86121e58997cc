/*
 * Drives the course chapter screen the way the lesson list opens it, then checks what reaches the
 * video player, the quiz list and the next screen. start() builds the activity from an intent
 * carrying the chapter id, course id, media path and a JSON array of media names, then lays it out
 * so the Lms helpers have list rows to read and tap. The video test follows a chosen row through
 * to the player's media source and back to the lesson list. The quiz test stores the institute
 * login keys before creating a quiz. The last test relaunches with only the chapter id and checks
 * that the video list survives.
 */
package com.norvavio.admin.commonActivities.activities.Courses;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Courses.Chapter.LessonActivity;
import com.norvavio.admin.commonActivities.activities.Quiz.QuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;

import static com.norvavio.admin.commonActivities.Lms.layout;
import static com.norvavio.admin.commonActivities.Lms.row;
import static com.norvavio.admin.commonActivities.Lms.rows;
import static com.norvavio.admin.commonActivities.Lms.tap;
import static com.norvavio.admin.commonActivities.Lms.text;
import static com.norvavio.admin.commonActivities.Lms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest extends ServerTest {

    /** Started as LessonActivity starts it for the seeded chapter "Greetings". */
    private CourseDetailsActivity start() {
        // Three media names are passed but the list shows two video rows, so the first name is not
        // listed as a video. mediaPath goes in front of each chosen name to build the file URL.
        Intent intent = new Intent().putExtra("chapterid", "1").putExtra("courseid", "1").putExtra("mediaPath", "lms/1/1/")
                .putExtra("mediaContent", "[\"previews\",\"greetings-intro\",\"greetings-practice\"]");
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        // Laid out before returning because the tests read RecyclerView rows right away, and a
        // RecyclerView creates its child rows only during layout.
        layout(a);
        return a;
    }

    @Test
    public void theChosenVideoIsGivenToThePlayer() throws Exception {
        CourseDetailsActivity a = start();
        List<View> videos = rows(a, (RecyclerView) a.findViewById(R.id.video_playlist_container_display));
        assertEquals(2, videos.size());
        // Index 1 is the second video row. Since the first media name is not listed, this maps to
        // the third name, greetings-practice.
        tap(videos.get(1).findViewById(R.id.watch_button));
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_player_layout).getVisibility());
        // Choosing a row only shows the player layout. The watch button inside play_button_layout
        // is what hands the file to the player and starts it.
        tap(a.findViewById(R.id.play_button_layout).findViewById(R.id.watch_button));

        SimpleExoPlayer player = ((SimpleExoPlayerView) a.findViewById(R.id.exoplayer)).getPlayer();
        // Worked example: the host, then mediaPath lms/1/1/, then the chosen name
        // greetings-practice, then .mp4 give the expected URL.
        String url = ((ExtractorMediaSource) player.getMediaSource()).getUri().toString();
        assertEquals("https://www.lessons.example/lms/1/1/greetings-practice.mp4", url);
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, a.findViewById(R.id.exoplayer).getVisibility());
        // The replacement server has the file.
        assertTrue(new URL(url).openStream().read() >= 0);

        // Leaving the screen opens the lesson list again, so the course id from the start intent
        // has to be passed on.
        a.onBackPressed();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("courseid"));
    }

    @Test
    public void aQuizIsCreatedAndProceedOpensItsQuestionForm() throws Exception {
        // These are the same two keys that LoginActivityTest checks are stored after an institute
        // login.
        prefs().putString("loginType", "instituteLogin").putString("instituteId", "7").commit();
        final CourseDetailsActivity a = start();
        final RecyclerView quizzes = (RecyclerView) a.findViewById(R.id.list_quiz);
        // Quiz rows appear only after the activity has started, so the test waits for the seeded
        // quiz before reading its question count and time.
        waitFor(() -> row(a, quizzes, R.id.quiz_title, "Greetings check") != null);
        assertEquals("2 Questions", text(row(a, quizzes, R.id.quiz_title, "Greetings check"), R.id.questioncount));
        assertEquals("20 Minutes", text(row(a, quizzes, R.id.quiz_title, "Greetings check"), R.id.time));

        tap(a.findViewById(R.id.add_quiz_button));
        View form = a.findViewById(R.id.quiz_creation_form);
        type(form, R.id.quiz_title, "Polite replies");
        type(form, R.id.question_count, "1");
        type(form, R.id.time, "5");
        // Tapped twice, as the course form in InstituteDashboardActivityTest also needs: there the
        // first tap shows Confirm and the second submits.
        tap(a.findViewById(R.id.create_quiz_button));
        tap(a.findViewById(R.id.create_quiz_button));
        waitFor(() -> row(a, quizzes, R.id.quiz_title, "Polite replies") != null);
        View row = row(a, quizzes, R.id.quiz_title, "Polite replies");
        // A quiz just created has no attempts, so its row reports no scores.
        assertEquals("Latest scores - none", text(row, R.id.latest_scores));

        tap(row.findViewById(R.id.proceed_btn));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
        // The new quiz opens with 0 added questions out of the 1 typed into the form. It carries
        // chapter 1 from the start intent.
        assertEquals("0", next.getStringExtra("addedquestioncount"));
        assertEquals("1", next.getStringExtra("questioncount"));
        assertEquals("1", next.getStringExtra("chapterid"));
    }

    @Test
    public void backFromAQuizTheChapterKeepsItsVideos() {
        // The first launch gives the chapter its media list. The second launch below has no media
        // extras of its own, yet must still show both videos.
        start();
        // QuizActivity comes back with the chapter id only.
        Intent intent = new Intent().putExtra("chapterid", "1");
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        assertEquals(2, rows(a, (RecyclerView) a.findViewById(R.id.video_playlist_container_display)).size());
    }
}
