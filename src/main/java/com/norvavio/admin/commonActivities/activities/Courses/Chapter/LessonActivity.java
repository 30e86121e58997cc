/*
 * Shows the chapters of one course and, for institute logins, a form to create a new chapter. The
 * course id arrives as an Intent extra. The presenter fetches the chapters and calls back into
 * showChapters, which closes the form and fills the RecyclerView. Creation goes through a two-tap
 * confirm and the presenter's createChapter. The form and list share one screen and are toggled by
 * visibility, with the add and floating back buttons swapping in step. Leaving by either back
 * route restarts the institute dashboard or the course list and finishes this activity.
 */
package com.norvavio.admin.commonActivities.activities.Courses.Chapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.activities.Courses.CourseDetailsActivity;
import com.norvavio.admin.commonActivities.activities.Courses.Courses;
import com.norvavio.admin.commonActivities.activities.InstituteDashboard.InstituteDashboardActivity;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public class LessonActivity extends BaseActivityButterKnife implements ContractLessonActivity.View
{
    /**
     * lesson_creation_form and lesson_list are shown one at a time. These view fields are assigned
     * by LessonActivity_ViewBinding, not in this class.
     */
    LinearLayout lesson_creation_form;
    LinearLayout lesson_list;

    FloatingActionButton add_lesson_button;
    FloatingActionButton back_button_floating;

    EditText chapter_name;
    EditText description;
    Button create_chapter_button;


    LottieAnimationView loadingViewList;
    LottieAnimationView loadingView;

    RecyclerView list_chapters;

    Intent intent;
    ContractLessonActivity.Presenter mPresenter;
    /**
     * courseid comes from the launching Intent. prefComingFromCourse and loginType are read from
     * shared preferences in onCreate; they decide the back target and whether chapters can be
     * added.
     */
    String courseid = "", prefComingFromCourse = "", loginType = "", schoolId = "";
    SharedPreferences prefs;
    /**
     * Name of the shared preferences file that onCreate reads for the login type, institute id and
     * back-navigation flag.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    LinearLayoutManager linearLayoutManager;
    RecyclerViewAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_lesson;
    }

    @Override
    protected void setPresenter() {
        mPresenter = new PresenterLessonActivity(this);
    }


    /**
     * Only a stored comingFromCourse equal to "institute_login", ignoring case, leads to the
     * institute dashboard, with that flag passed as courseFlag. Any other value, including the
     * empty default, leads to the course list. finish removes this screen so it is not returned
     * to.
     */
    void back_button()
    {
        Intent intent = null;
        if(prefComingFromCourse != null && prefComingFromCourse.equalsIgnoreCase("institute_login"))
        {
            intent = new Intent(LessonActivity.this, InstituteDashboardActivity.class);
            intent.putExtra("courseFlag" , prefComingFromCourse);
        }
        else
        {
            intent = new Intent(LessonActivity.this, Courses.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Switches to the creation form, hiding the list and the add button and showing the floating
     * back button that returns to the list.
     */
    void add_course_button()
    {
        lesson_list.setVisibility(View.GONE);
        lesson_creation_form.setVisibility(View.VISIBLE);
        add_lesson_button.setVisibility(View.GONE);
        back_button_floating.setVisibility(View.VISIBLE);

    }

    /**
     * Returns from the form to the list and reloads the chapters, so a chapter created meanwhile
     * appears. Without a connection the list keeps its previous contents.
     */
    void back_button_floating()
    {
        lesson_list.setVisibility(View.VISIBLE);
        lesson_creation_form.setVisibility(View.GONE);
        back_button_floating.setVisibility(View.GONE);
        add_lesson_button.setVisibility(View.VISIBLE);

        if (Utility.isConnectingToInternet(this))
        {
            mPresenter.getAllLmsChapters(courseid);
        }
        else
        {
            showToast("Please check internet connection.");
        }
    }

    /**
     * The first tap only relabels the button to "Confirm"; the second sends the form fields with
     * the current course id. resetCourseCreationForm puts the label back to "Create chapter", so
     * the next creation again needs two taps. An empty name or description is sent as it is.
     */
    void create_chapter_button()
    {
        if(create_chapter_button.getText().equals("Confirm"))
        {
            if (Utility.isConnectingToInternet(this))
            {
                mPresenter.createChapter(chapter_name.getText().toString(), description.getText().toString(),courseid);
            }
            else
            {
                showToast("Please check internet connection.");
            }
        }
        else
        {
            create_chapter_button.setText("Confirm");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Picks the same target as back_button, after the default back handling has already run.
        Intent intent = null;
        if(prefComingFromCourse != null && prefComingFromCourse.equalsIgnoreCase("institute_login"))
        {
            intent = new Intent(LessonActivity.this, InstituteDashboardActivity.class);
            intent.putExtra("courseFlag" , prefComingFromCourse);
        }
        else
        {
            intent = new Intent(LessonActivity.this, Courses.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getString returns null when the "courseid" extra is missing, so courseid can
        // become null and is then sent as the request parameter.
        intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            courseid = extras.getString("courseid");
        }
        // mPresenter and the bound views must already be set by this point, or these calls throw
        // NullPointerException. The request starts before loginType is read below.
        if (Utility.isConnectingToInternet(this))
        {
            mPresenter.getAllLmsChapters(courseid);
        }
        else
        {
            showToast("Please check internet connection.");
        }



        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        prefComingFromCourse = prefs.getString("comingFromCourse", "");
        // When the key is absent, loginType stays empty, which hides the add button.
        if(prefs.contains("loginType"))
        {
            loginType = prefs.getString("loginType", "");
        }

        // Only "instituteLogin", ignoring case, shows the add button and reads the institute id.
        if(loginType.equalsIgnoreCase("instituteLogin"))
        {
            schoolId = prefs.getString("instituteId", "");
            add_lesson_button.setVisibility(View.VISIBLE);
        }
        else
        {
            add_lesson_button.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; loading is shown through the Lottie loaders in showAnimation instead.
     */
    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(LessonActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so requests passed here are not queued by this activity; the presenter hands its
     * own to ApiHelper.
     */
    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    @Override
    public void showAnimation(String from) {
        // "chapterCreation" hides the create button and plays the form loader. Any other value,
        // such as "chapterList" from the presenter, plays the list loader.
        if(from.equals("chapterCreation"))
        {
            create_chapter_button.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
        else
        {
            loadingViewList.setVisibility(View.VISIBLE);
            loadingViewList.playAnimation();
        }

    }

    @Override
    public void stopAnimation(String from) {
        // Hiding the form loader does not bring the create button back; only
        // resetCourseCreationForm makes it visible again.
        if(from.equals("chapterCreation"))
        {
            loadingView.setVisibility(View.GONE);
            loadingView.pauseAnimation();
        }
        else
        {
            loadingViewList.setVisibility(View.GONE);
            loadingViewList.pauseAnimation();
        }
    }

    @Override
    public void resetCourseCreationForm(String msg) {
        // Called with a message on creation failure and on list-load failure. It restores the
        // create button and its original label, then toasts the message.
        create_chapter_button.setVisibility(View.VISIBLE);
        create_chapter_button.setText("Create chapter");
        showToast(msg);
    }

    @Override
    public void showChapters(ArrayList<ChapterPojo> arrayListChapters) {
        // A null or empty list changes nothing, so the screen keeps whatever form or list it
        // showed. When chapters exist, the form closes, the add button again follows loginType,
        // and a new layout manager and adapter replace the previous ones.
        if(arrayListChapters != null && arrayListChapters.size() > 0)
        {
            lesson_creation_form.setVisibility(View.GONE);
            lesson_list.setVisibility(View.VISIBLE);
            back_button_floating.setVisibility(View.GONE);
            if(loginType.equalsIgnoreCase("instituteLogin"))
            {
                add_lesson_button.setVisibility(View.VISIBLE);
            }
            else
            {
                add_lesson_button.setVisibility(View.GONE);
            }

            linearLayoutManager = new LinearLayoutManager(this);
            list_chapters.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewAdapter(arrayListChapters);
            list_chapters.setAdapter(mAdapter);


        }
    }
    /**
     * Binds each chapter's name and description into a chapter_item row. It keeps the list it was
     * given, not a copy.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {
        private ArrayList<ChapterPojo> mItems;

        public RecyclerViewAdapter(ArrayList<ChapterPojo> items) {
            this.mItems = items;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item, parent, false);
            return new ListHolder(v);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, final int position) {

            //Here you can fill your row view
            holder.chapter_name.setText(mItems.get(position).getChaptername());
            holder.description.setText(mItems.get(position).getDescription());

            // Tapping a row opens CourseDetailsActivity with that chapter's id, media content and
            // media path plus the course id, then finishes this screen. position is the index
            // captured when the row was bound.
            holder.chapter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(LessonActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("chapterid", mItems.get(position).getId());
                    intent.putExtra("mediaContent", mItems.get(position).getMediaContent());
                    intent.putExtra("mediaPath", mItems.get(position).getMediapath());
                    intent.putExtra("courseid", courseid);
                    startActivity(intent);
                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


    }

    /**
     * Holds one row's views. The whole-row listener set here only logs; the tap that navigates is
     * set on chapter_layout in onBindViewHolder.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView chapter_name;
        private TextView description;

        private LinearLayout chapter_layout;

        public ListHolder(View itemView) {
            super(itemView);
            chapter_name = itemView.findViewById(R.id.chapter_name);
            description = itemView.findViewById(R.id.description);
            chapter_layout = itemView.findViewById(R.id.chapter_layout);
            itemView.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View view) {
            Log.d("RecyclerView", "CLICK!");
        }
    }
}
