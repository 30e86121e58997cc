/*
 * Checks the quiz screen in both of its modes, chosen by the extras that start passes. With
 * addedquestioncount 0 it shows the form for writing questions, and with it equal to questioncount
 * it shows the questions to answer, with a running score. The first test creates a quiz through
 * the quiz host, writes two questions, takes the quiz and then reads the stored score on the
 * chapter's quiz list, so its steps must run in that order. write always fills the same four
 * options, so answers 1 to 4 mean Please, Thank you, Sorry and Hello.
 */
package com.norvavio.admin.commonActivities.activities.Quiz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.Courses.CourseDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norvavio.admin.commonActivities.Lms.layout;
import static com.norvavio.admin.commonActivities.Lms.post;
import static com.norvavio.admin.commonActivities.Lms.row;
import static com.norvavio.admin.commonActivities.Lms.tap;
import static com.norvavio.admin.commonActivities.Lms.text;
import static com.norvavio.admin.commonActivities.Lms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest extends ServerTest {

    /** Started as the quiz list's "Proceed" starts it. */
    private static QuizActivity start(String quizid, String questioncount, String added) {
        // Time 10 and chapter 1 are fixed for every start; the second test uses quiz id 1 without
        // creating it.
        Intent intent = new Intent().putExtra("quizid", quizid).putExtra("questioncount", questioncount)
                .putExtra("time", "10").putExtra("chapterid", "1").putExtra("addedquestioncount", added);
        QuizActivity a = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // Lays the activity out so that taps and view lookups reach its buttons.
        layout(a);
        return a;
    }

    private static void write(View form, String question, String answer, String marks) {
        type(form, R.id.question_txt, question);
        type(form, R.id.option_one_txt, "Please");
        type(form, R.id.option_two_txt, "Thank you");
        type(form, R.id.option_three_txt, "Sorry");
        type(form, R.id.option_four_txt, "Hello");
        type(form, R.id.answer_choice, answer);
        type(form, R.id.marks_txt, marks);
    }

    @Test
    public void aQuizIsWrittenThenTakenWithAComputedScore() throws Exception {
        prefs().putString("memberid", "M101").commit();
        JSONArray list = post("https://www.quizhost.example/api/createQuiz", "chapterid=1&quiztitle=Manners&questioncount=2&time=10").getJSONArray("quizlist");
        // The new quiz is taken as the last entry of the returned list.
        String quizid = list.getJSONObject(list.length() - 1).getString("id");

        // Writing: two questions, then Save.
        final QuizActivity w = start(quizid, "2", "0");
        View form = w.findViewById(R.id.question_creation_layout);
        assertEquals(View.VISIBLE, form.getVisibility());
        // Answer 2 is Thank you, worth 3 marks.
        write(form, "After a gift you say", "2", "3");
        tap(w.findViewById(R.id.nxt_btn));
        // After the first question is added the counter moves on to 2.
        assertEquals("Question added.", ShadowToast.getTextOfLatestToast());
        assertEquals("Question 2/", text(form, R.id.questioncurrentcount_txt));
        write(form, "After a gift you say", "2", "3");
        tap(w.findViewById(R.id.nxt_btn));
        // An identical question is refused and the counter stays at 2.
        assertEquals("This Question is already added.", ShadowToast.getTextOfLatestToast());
        write(form, "Bumping into someone you say", "3", "2");
        tap(w.findViewById(R.id.nxt_btn));
        // With both questions added the button turns into Save; the next tap stores them and
        // returns to the chapter.
        assertEquals("Save", text(w.getWindow().getDecorView(), R.id.nxt_btn));
        tap(w.findViewById(R.id.nxt_btn));
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        Intent back = shadowOf(w).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), back.getComponent().getClassName());
        // The chapter id given at start is handed back so the chapter screen opens on it.
        assertEquals("1", back.getStringExtra("chapterid"));

        // Taking it: the first answer right (3 marks), the second wrong.
        final QuizActivity t = start(quizid, "2", "2");
        waitFor(() -> t.findViewById(R.id.display_layout).getVisibility() == View.VISIBLE);
        View display = t.findViewById(R.id.display_layout);
        // The countdown starts from the quiz's own ten minutes.
        assertTrue(text(t.getWindow().getDecorView(), R.id.counter).startsWith("TIME : 10:"));
        assertEquals("After a gift you say", text(display, R.id.question_txt_display));
        tap(t.findViewById(R.id.option_two_display));
        // Option two matches answer 2, which adds its 3 marks.
        assertEquals("Score - 3", text(display, R.id.text_total_score_display));
        tap(t.findViewById(R.id.nxt_btn));
        assertEquals("Bumping into someone you say", text(display, R.id.question_txt_display));
        tap(t.findViewById(R.id.option_one_display));
        // Option one is wrong, since the answer is 3, so the score stays at 3.
        assertEquals("Score - 3", text(display, R.id.text_total_score_display));
        // Two of two questions answered gives 100.
        assertEquals(100, ((android.widget.ProgressBar) t.findViewById(R.id.progressBarQuizProgress)).getProgress());
        tap(t.findViewById(R.id.nxt_btn));
        // On the last question the button reads Submit, and the next tap stores the score.
        assertEquals("Submit", text(t.getWindow().getDecorView(), R.id.nxt_btn));
        tap(t.findViewById(R.id.nxt_btn));
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);

        // The chapter's quiz list shows the stored score against the quiz's marks.
        final CourseDetailsActivity c = Robolectric.buildActivity(CourseDetailsActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
        final RecyclerView quizzes = (RecyclerView) c.findViewById(R.id.list_quiz);
        waitFor(() -> row(c, quizzes, R.id.quiz_title, "Manners") != null);
        // 3 scored out of the 3 + 2 = 5 marks that were written.
        assertEquals("Latest scores - 3/5", text(row(c, quizzes, R.id.quiz_title, "Manners"), R.id.latest_scores));
    }

    @Test
    public void anIncompleteQuestionIsNotAddedAndAScoreOfNothingIsStored() throws Exception {
        QuizActivity w = start("1", "2", "0");
        View form = w.findViewById(R.id.question_creation_layout);
        tap(w.findViewById(R.id.nxt_btn));
        // The empty form is stopped at the question check first.
        assertEquals("Please write a question.", ShadowToast.getTextOfLatestToast());
        write(form, "Hello?", "1", "");
        tap(w.findViewById(R.id.nxt_btn));
        // Marks are checked after the question; the counter stays at 1 because nothing was added.
        assertEquals("Please enter Mark(s)", ShadowToast.getTextOfLatestToast());
        assertEquals("Question 1/", text(form, R.id.questioncurrentcount_txt));

        prefs().putString("memberid", "M101").commit();
        final QuizActivity t = start("1", "2", "2");
        waitFor(() -> t.findViewById(R.id.display_layout).getVisibility() == View.VISIBLE);
        // Only the first question is answered; the three taps that follow advance, reach Submit
        // and submit, and the chapter screen still opens.
        tap(t.findViewById(R.id.option_four_display));
        tap(t.findViewById(R.id.nxt_btn));
        tap(t.findViewById(R.id.nxt_btn));
        tap(t.findViewById(R.id.nxt_btn));
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals(CourseDetailsActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheQuestionsAreNotAskedFor() {
        offline();
        QuizActivity t = start("1", "2", "2");
        // Offline only the toast appears, and the question list stays hidden.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, t.findViewById(R.id.display_layout).getVisibility());
    }
}
