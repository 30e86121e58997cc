/*
 * Shows a chapter as a videos tab and a quiz tab, giving each fragment the chapter id; the videos
 * tab also gets mediaPath and mediaContent. When the intent carries mediaContent, the media
 * content, media path and course id are saved to MyPrefsFile. Otherwise they are read back from
 * there, so a screen opened without them relies on an earlier full visit. Back returns to
 * LessonActivity for the course. Of the fragment callbacks, only showToast does anything.
 */
package com.norvavio.admin.commonActivities.activities.Courses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.activities.Courses.Chapter.LessonActivity;
import com.norvavio.admin.commonActivities.fragments.LessonMediaContent.VideosFragment;
import com.norvavio.admin.commonActivities.fragments.LessonQuiz.LessonQuiz;

/**
 * One chapter: its videos and its quizzes, in two tabs. The chapter's media and course are kept in
 * the preferences, because the quiz screen comes back with the chapter id only.
 */
public class CourseDetailsActivity extends BaseActivityButterKnife implements VideosFragment.OnFragmentInteractionListener, LessonQuiz.OnFragmentInteractionListener {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * These empty defaults are replaced in onCreate; chapterid becomes null if its extra is
     * missing.
     */
    String chapterid = "", mediaContent = "", mediaPath = "", courseid = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_course_details;
    }

    @Override
    protected void setPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        Intent intent = getIntent();
        chapterid = intent.getStringExtra("chapterid");
        // Only mediaContent decides the branch; mediaPath and courseid then come from the intent
        // even if they are absent.
        if (intent.hasExtra("mediaContent")) {
            mediaContent = intent.getStringExtra("mediaContent");
            mediaPath = intent.getStringExtra("mediaPath");
            courseid = intent.getStringExtra("courseid");
            // commit stores the values before it returns. A null value removes its key, so later
            // reads get the defaults below.
            prefs.edit().putString("chapterMediaContent", mediaContent).putString("chapterMediaPath", mediaPath)
                    .putString("chapterCourseId", courseid).commit();
        } else {
            // With nothing saved, content is "[]" and path and course id are empty.
            mediaContent = prefs.getString("chapterMediaContent", "[]");
            mediaPath = prefs.getString("chapterMediaPath", "");
            courseid = prefs.getString("chapterCourseId", "");
        }

        ViewPager pager = (ViewPager) findViewById(R.id.chapter_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("chapterid", chapterid);
                Fragment fragment;
                // Position 0 is the videos tab with media arguments; position 1 is the quiz tab,
                // which gets only chapterid.
                if (position == 0) {
                    args.putString("mediaPath", mediaPath);
                    args.putString("mediaContent", mediaContent);
                    fragment = new VideosFragment();
                } else {
                    fragment = new LessonQuiz();
                }
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.lms_chapter_videos : R.string.lms_chapter_quizzes);
            }
        });
        ((TabLayout) findViewById(R.id.chapter_tabs)).setupWithViewPager(pager);
    }

    /** Back to the chapters of the course. */
    @Override
    public void onBackPressed() {
        // courseid comes from the intent or the preferences and is empty if neither had one.
        Intent intent = new Intent(this, LessonActivity.class);
        intent.putExtra("courseid", courseid);
        startActivity(intent);
        // Finishing keeps this screen from staying underneath the lesson list.
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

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
        // Shows the message as a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
