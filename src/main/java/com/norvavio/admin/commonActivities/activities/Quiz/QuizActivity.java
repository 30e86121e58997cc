/*
 * Lets an admin either write the questions for a quiz or take an existing quiz, depending on
 * whether the launch extras report questions already added. In writing mode, each call to nxt_btn
 * validates the form, rejects a question whose text is already in the list, and appends it until
 * the target count is reached. The button then becomes Save, and the list is handed to the
 * presenter as Gson JSON. In taking mode, the presenter delivers the questions to
 * showQuizQuestions, which starts a countdown and shows the first one; tapping an option scores it
 * once, and nxt_btn steps through the questions until the button turns into Submit and posts the
 * total score. The button's text is the state that picks the branch, while presenter callbacks
 * drive the loading animations and the return to the chapter's course details.
 */
package com.norvavio.admin.commonActivities.activities.Quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.activities.Courses.CourseDetailsActivity;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public class QuizActivity extends BaseActivityButterKnife implements ContractQuizActivity.View {

    EditText question_txt;
    EditText option_one_txt;
    EditText option_three_txt;
    EditText option_four_txt;
    EditText marks_txt;
    TextView question_count_label;
    TextView question_count_label_display;
    Button nxt_btn;
    /**
     * Replaced by a new object for every accepted question in addQuestion, so each entry in the
     * list is a separate instance.
     */
    QuizDetailsPojo quizDetailsPojo;
    /**
     * Questions written in this session; serialized into jsonString once the target count is
     * reached.
     */
    ArrayList<QuizDetailsPojo> arrayListQuizQuestions;
    /**
     * Questions received from the presenter for taking the quiz; when non-null and non-empty,
     * nxt_btn takes the quiz-taking branch instead of the writing one.
     */
    ArrayList<QuizDetailsPojo> arrayListQuizQuestionsDisplay;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String quizid = "";
    String questioncount = "";
    String time = "";

    TextView counter;
    CountDownTimer quizTimer;
    /**
     * One-based number of the question being written; addQuestion raises it only while it is below
     * the target count.
     */
    int questioncurrentcount = 1;
    /**
     * Set to 1 before the duplicate scan and cleared to 0 on the first matching question.
     */
    int uniqueQuestionFlag = 0;
    String jsonString = "";
    String chapterid = "";
    String addedquestioncount = "";
    /**
     * Both the index of the next question to show and the number shown so far, because
     * populateDisplayQuestion increments it after filling the views.
     */
    int displayCountQuestions = 0;
    /**
     * Choice number of the correct option, expected as "1" to "4", for the question on screen.
     */
    String answer = "";
    String answerTxt;
    /**
     * Becomes 1 after an option is tapped, so later taps on the same question are ignored until
     * resetChoiceBackgrounds clears it.
     */
    int isChoiceSelected = 0;
    int totalScore = 0;
    int marksCurrentQuestion = 0;
    TextView text_total_score_display;
    TextView questioncurrentcount_txt;
    TextView questioncurrentcount_txt_display;

    ContractQuizActivity.Presenter mPresenter;
    Intent intent;
    SharedPreferences prefs;
    final String PREFS_NAME = "MyPrefsFile";
    String schoolId = "";
    String userId = "";
    String memberId = "";

    LottieAnimationView animation_view_submit;
    LottieAnimationView animation_view;

    LinearLayout question_creation_layout;
    LinearLayout display_layout;
    LinearLayout loading_layout;

    TextView question_txt_display;
    TextView option_one_display;
    TextView option_two_display;
    TextView option_three_display;
    TextView option_four_display;
    TextView marks_txt_display;
    EditText option_two_txt;
    EditText answer_choice;
    ProgressBar progressBarQuizProgress;
    FrameLayout progress_layout;


    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showToast(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_quiz;
    }


    @Override
    protected void setPresenter() {

        this.mPresenter = new PresenterQuizActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        Bundle bundle = intent.getExtras();

        this.prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The stored ids are ints turned into strings, so a missing key gives "0"; memberId is the
        // id later sent with the score.
        this.schoolId = String.valueOf(prefs.getInt("schoolid", 0));
        this.userId = String.valueOf(this.prefs.getInt("userid", 0));
        this.memberId = prefs.getString("memberid", "");




        if (bundle != null) {

            quizid = bundle.getString("quizid");
            questioncount = bundle.getString("questioncount");
            time = bundle.getString("time");
            chapterid = bundle.getString("chapterid");
            addedquestioncount = bundle.getString("addedquestioncount");

        }


        // A missing, empty or non-positive count means no questions exist yet, so the writing form
        // is shown; any positive count fetches the quiz for taking instead.
        if (addedquestioncount == null || addedquestioncount.isEmpty() || Integer.parseInt(addedquestioncount) <= 0) {
            //No api Call to retrieve questions and answers
            question_creation_layout.setVisibility(android.view.View.VISIBLE);
        } else {

            if (Utility.isConnectingToInternet(QuizActivity.this)) {

                mPresenter.getQuizQuestions(quizid);
            } else {
                showToast("Please check your internet connection");
            }
        }


        // addQuestion later reads its upper limit back from this label's text, so the label must
        // hold the numeric target count.
        question_count_label.setText(questioncount);
        questioncurrentcount_txt.setText("Question " + String.valueOf(questioncurrentcount) + "/");

        this.quizDetailsPojo = new QuizDetailsPojo();
        this.arrayListQuizQuestions = new ArrayList<QuizDetailsPojo>();


        // Reads "Question 0/" until showQuizQuestions displays the first question and the counter
        // advances.
        questioncurrentcount_txt_display.setText("Question " + String.valueOf(displayCountQuestions) + "/");
        question_count_label_display.setText(questioncount);


    }


    void nxt_btn() {

        // Any text other than Save means the current step is either writing a question or taking
        // the quiz; Save jumps straight to uploading the JSON.
        if (!nxt_btn.getText().toString().equalsIgnoreCase("Save")) {

            if (arrayListQuizQuestionsDisplay != null && arrayListQuizQuestionsDisplay.size() > 0) {

                if (!nxt_btn.getText().toString().equalsIgnoreCase("Submit")) {

                    // With questioncount "3": the first question is shown on load (counter 1), the
                    // next presses show indexes 1 and 2 (counter 2, then 3), and the press after
                    // that finds 3 equal to 3 and turns the button into Submit.
                    if (displayCountQuestions <= Integer.parseInt(questioncount) - 1) {

                        resetChoiceBackgrounds();
                        populateDisplayQuestion(arrayListQuizQuestionsDisplay.get(displayCountQuestions));
                    } else if (displayCountQuestions == Integer.parseInt(questioncount)) {

                        nxt_btn.setText("Submit");
                    }
                } else {

                    // The Submit branch sends the accumulated score with the member id and quiz id
                    // and returns, so a later press cannot reach the question-stepping code.
                    if (totalScore >= 0) {

                        if (Utility.isConnectingToInternet(QuizActivity.this)) {

                            mPresenter.storeQuizResult(memberId, String.valueOf(totalScore), quizid);
                            return;
                        }
                        showToast("Please check your internet connection.");
                        return;
                    }
                    showToast("");
                }

                return;
            } else if(arrayListQuizQuestions.size() == 0){
                addQuestion();
                return;
            }
            // The question is unique only if it matches none of the already added ones
            this.uniqueQuestionFlag = 1;
            // The comparison ignores case, so "What is X?" and "what is x?" count as the same
            // question.
            for (int i = 0; i < arrayListQuizQuestions.size(); i++) {
                if (arrayListQuizQuestions.get(i).getQuestion().equalsIgnoreCase(question_txt.getText().toString())) {
                    this.uniqueQuestionFlag = 0;
                    break;
                }
            }
            if (uniqueQuestionFlag == 1) {
                addQuestion();
                return;
            }
            showToast("This Question is already added.");
            return;
        }

        // Reached only when the button reads Save, which addQuestion sets at the same moment it
        // builds jsonString.
        if (Utility.isConnectingToInternet(QuizActivity.this)) {

            mPresenter.saveQuestions(jsonString);
            return;
        }
        showToast("Please check your internet connection.");
    }

    public void addQuestion() {
        // Once the last question is accepted the counter stays equal to the limit, so this guard
        // does not stop further adds; the Save text keeps nxt_btn from calling here again.
        if (questioncurrentcount <= Integer.parseInt(question_count_label.getText().toString())) {

            this.quizDetailsPojo = new QuizDetailsPojo();
            // Fields are checked in form order, and the first empty one shows its toast and adds
            // nothing; the answer and marks are stored as typed.
            if (question_txt.getText().toString().length() == 0) {
                showToast("Please write a question.");
            } else if (option_one_txt.getText().toString().length() == 0) {

                showToast("Please enter Option 1");
            } else if (option_two_txt.getText().toString().length() == 0) {

                showToast("Please enter Option 2");
            } else if (option_three_txt.getText().toString().length() == 0) {

                showToast("Please enter Option 3");
            } else if (option_four_txt.getText().toString().length() == 0) {

                showToast("Please enter Option 4");
            } else if (answer_choice.getText().toString().length() == 0) {

                showToast("Please enter Answer choice");
            } else if (marks_txt.getText().toString().length() == 0) {

                showToast("Please enter Mark(s)");
            } else {

                this.quizDetailsPojo.setQuestion(question_txt.getText().toString());
                this.quizDetailsPojo.setChoiceone(option_one_txt.getText().toString());
                this.quizDetailsPojo.setChoicetwo(option_two_txt.getText().toString());
                this.quizDetailsPojo.setChoicethree(option_three_txt.getText().toString());
                this.quizDetailsPojo.setChoicefour(option_four_txt.getText().toString());
                this.quizDetailsPojo.setAnswer(answer_choice.getText().toString());
                this.quizDetailsPojo.setMarks(marks_txt.getText().toString());
                this.quizDetailsPojo.setQuizid(this.quizid);

                arrayListQuizQuestions.add(quizDetailsPojo);
                showToast("Question added.");

                // Below the target: advance the counter and clear the form for the next question.
                // At the target: the form keeps its text and the button switches to Save.
                if (questioncurrentcount < Integer.parseInt(question_count_label.getText().toString())) {

                    questioncurrentcount++;

                    resetQuestionForm();
                    questioncurrentcount_txt.setText("Question " + String.valueOf(questioncurrentcount) + "/");
                    return;
                }

                nxt_btn.setBackground(getResources().getDrawable(R.drawable.createcoursebutton));
                nxt_btn.setText("Save");
                // The whole list is serialized once, after the last question, so Save sends every
                // question with its quiz id.
                this.jsonString = new Gson().toJson(arrayListQuizQuestions);

            }
        }
    }


    @Override
    public void showQuizQuestions(ArrayList<QuizDetailsPojo> arrayListQuizQuestions) {

        this.arrayListQuizQuestionsDisplay = arrayListQuizQuestions;

        if (arrayListQuizQuestionsDisplay != null && arrayListQuizQuestionsDisplay.size() > 0) {

            display_layout.setVisibility(android.view.View.VISIBLE);
            // time is in minutes; "10" gives a 600-second countdown.
            reverseTimer(Integer.parseInt(time) * 60, counter);
            // Shows index 0 and moves displayCountQuestions to 1, which nxt_btn then uses as the
            // next index.
            populateDisplayQuestion(arrayListQuizQuestionsDisplay.get(displayCountQuestions));
        }
    }

    @Override
    public void returnToQuizList() {

        Intent intent = new Intent(QuizActivity.this, CourseDetailsActivity.class);
        intent.putExtra("chapterid", this.chapterid);
        startActivity(intent);
        finish();
    }

    @Override
    public void showAnimation(String from) {

        // The three keys are distinct, so at most one branch runs; both submission keys hide the
        // button while the submit animation plays.
        if (from.equals("quizQuestionsCreation")) {

            nxt_btn.setVisibility(android.view.View.GONE);
            animation_view_submit.setVisibility(android.view.View.VISIBLE);
            animation_view_submit.playAnimation();

        } else if (from.equals("quizQuestionsList")) {

            loading_layout.setVisibility(android.view.View.VISIBLE);
            animation_view.playAnimation();
        } else if (from.equals("quizResultSubmission")) {

            nxt_btn.setVisibility(android.view.View.GONE);
            animation_view_submit.setVisibility(android.view.View.VISIBLE);
            animation_view_submit.playAnimation();
        }
    }

    @Override
    public void stopAnimation(String from) {

        if (from.equals("quizQuestionsCreation")) {

            animation_view_submit.setVisibility(android.view.View.GONE);
            animation_view_submit.pauseAnimation();
            nxt_btn.setVisibility(android.view.View.VISIBLE);
        } else if (from.equals("quizQuestionsList")) {

            loading_layout.setVisibility(android.view.View.GONE);
            animation_view.pauseAnimation();
        }
        // A separate if rather than an else-if, but it cannot overlap the earlier branches because
        // the keys differ.
        if (from.equals("quizResultSubmission")) {

            animation_view_submit.setVisibility(android.view.View.GONE);
            animation_view_submit.pauseAnimation();
            nxt_btn.setVisibility(android.view.View.VISIBLE);
        }

    }


    public void reverseTimer(int Seconds, final TextView tv) {


        // One extra second is added to the duration, and ticks fire every second.
        quizTimer = new CountDownTimer(((Seconds) * 1000) + 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // For example, 125000 ms left gives 125 s, which is 2 minutes and 5 seconds, shown
                // as "TIME : 02:05".
                int seconds_txt = (int) (millisUntilFinished / 1000);
                int minutes_txt = seconds_txt / 60;
                seconds_txt = seconds_txt % 60;
                tv.setText("TIME : " + String.format("%02d", minutes_txt) + ":" + String.format("%02d", seconds_txt));
            }

            public void onFinish() {
                tv.setText("Time Completed!");
                // Once time runs out, the next nxt_btn call takes the Submit branch and posts
                // whatever score has been reached, even if questions remain.
                nxt_btn.setText("Submit");
            }
        }.start();

    }


    public void populateDisplayQuestion(QuizDetailsPojo quizDetailsPojo) {

        // Outside this range nothing is shown and marks and answer keep the previous question's
        // values.
        if (displayCountQuestions <= Integer.parseInt(questioncount)) {

            question_txt_display.setText(quizDetailsPojo.getQuestion());
            option_one_display.setText(quizDetailsPojo.getChoiceone());
            option_two_display.setText(quizDetailsPojo.getChoicetwo());
            option_three_display.setText(quizDetailsPojo.getChoicethree());
            option_four_display.setText(quizDetailsPojo.getChoicefour());
            marks_txt_display.setText(quizDetailsPojo.getMarks() + " Mark(s)");
            // Marks must be an integer string; it becomes the points a correct tap adds.
            marksCurrentQuestion = Integer.parseInt(quizDetailsPojo.getMarks());
            answer = quizDetailsPojo.getAnswer();

            // The counter stops at questioncount, so after the last question nxt_btn sees equality
            // and switches the button to Submit.
            if (displayCountQuestions < Integer.parseInt(questioncount)) {

                displayCountQuestions++;
                questioncurrentcount_txt_display.setText("Question " + String.valueOf(displayCountQuestions) + "/");
            }
        }
    }

    public void calculateMarksPercentageUpdateProgressDialog() {

        // With 2 of 3 questions shown: 2 / 3 * 100 = 66.67, cast down to 66 for the bar; this
        // tracks questions reached, not marks earned.
        float percentagecompletion = (float) displayCountQuestions / Integer.parseInt(questioncount) * 100;
        int roundofcompletion = (int) percentagecompletion;
        progressBarQuizProgress.setProgress(roundofcompletion);

    }


    public void resetQuestionForm() {

        question_txt.setText("");
        option_one_txt.setText("");
        option_two_txt.setText("");
        option_three_txt.setText("");
        option_four_txt.setText("");
        answer_choice.setText("");
        marks_txt.setText("");
    }

    public void resetChoiceBackgrounds() {

        // Clearing the flag here is what lets the newly shown question accept a tap.
        this.isChoiceSelected = 0;
        this.option_one_display.setBackground(getResources().getDrawable(R.drawable.mcqchoicebackground));
        this.option_two_display.setBackground(getResources().getDrawable(R.drawable.mcqchoicebackground));
        this.option_three_display.setBackground(getResources().getDrawable(R.drawable.mcqchoicebackground));
        this.option_four_display.setBackground(getResources().getDrawable(R.drawable.mcqchoicebackground));
    }


    void option_one() {

        if (isChoiceSelected == 0) {

            checkAnswer(option_one_display);
        }
    }

    void option_two() {

        if (isChoiceSelected == 0) {

            checkAnswer(option_two_display);
        }

    }

    void option_three_display() {

        if (isChoiceSelected == 0) {

            checkAnswer(option_three_display);
        }

    }

    void option_four_display() {

        if (isChoiceSelected == 0) {

            checkAnswer(option_four_display);
        }
    }


    public void checkAnswer(TextView optionRef) {

        isChoiceSelected = 1;
        // The stored answer is a choice number, so it is turned into that option's text for
        // comparing.
        if (answer.equalsIgnoreCase("1")) {
            answerTxt = option_one_display.getText().toString();

        } else if (answer.equalsIgnoreCase("2")) {
            answerTxt = option_two_display.getText().toString();

        } else if (answer.equalsIgnoreCase("3")) {
            answerTxt = option_three_display.getText().toString();

        } else if (answer.equalsIgnoreCase("4")) {
            answerTxt = option_four_display.getText().toString();
        }

        // Options are matched by their text, ignoring case, not by position, so an option whose
        // text equals the correct one also scores.
        if (optionRef.getText().toString().equalsIgnoreCase(this.answerTxt)) {

            showCorrectAnswer(optionRef);
        } else {

            showWrongAnswer(optionRef);
        }
    }


    public void showCorrectAnswer(TextView optionRef) {

        optionRef.setBackground(getResources().getDrawable(R.drawable.correct_answer));
        // Adds the marks of the question on screen; a wrong choice leaves the score unchanged.
        totalScore += marksCurrentQuestion;
        text_total_score_display.setText(String.valueOf("Score - " + totalScore));
        calculateMarksPercentageUpdateProgressDialog();
    }

    public void showWrongAnswer(TextView optionRef) {

        optionRef.setBackground(getResources().getDrawable(R.drawable.wrong_answer));

        // API 26 and up uses a one-shot VibrationEffect; older versions use the plain duration
        // call, both for 400 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(400);
        }

        calculateMarksPercentageUpdateProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from writing to the views after the activity is gone.
        if (quizTimer != null) {
            quizTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back goes to the course details for the same chapter and finishes this screen, like
        // returnToQuizList, so an unsaved question list or a running quiz is dropped.
        Intent intent = new Intent(QuizActivity.this, CourseDetailsActivity.class);
        intent.putExtra("chapterid", this.chapterid);
        startActivity(intent);
        finish();

    }
}
