package com.norvavio.admin.commonActivities.activities.Courses.Chapter;

import android.content.Context;
import android.util.Log;

import b.a.a.t;
import b.d.d.b.a_2;
import b.d.d.p;

import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the chapter list and chapter creation requests for LessonActivity and reports back through
 * the view contract. The view must also be a Context, because it is cast to one for ApiHelper.
 */
public class PresenterLessonActivity implements ContractLessonActivity.Presenter {

    private String TAG = PresenterLessonActivity.class.getSimpleName();
    ContractLessonActivity.View viewLessonActivity;
    ApiHelper helper;
    ArrayList<ChapterPojo> arrayListChapters;

    public PresenterLessonActivity(ContractLessonActivity.View loginView) {
        a_2.a(loginView);
        this.viewLessonActivity = loginView;
        // Throws ClassCastException if the view is not a Context.
        helper = new ApiHelper((Context) viewLessonActivity);
    }

    @Override
    public void start() {

    }

    @Override
    public void getAllLmsChapters(String courseid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseid", courseid);
        // Any tag other than "chapterCreation" makes the view use its list loader.
        viewLessonActivity.showAnimation("chapterList");
        // method 1 is a POST request
        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.lms-portal.example/api/getAllCourseChapters", params,
                new t.b_2<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: received json" + response);
                        viewLessonActivity.stopAnimation("chapterList");

                    }
                }, new Callback() {
            // The error goes through resetCourseCreationForm only when there is a message. The
            // loader stops either way.
            @Override
            public void onFailure(String error_message) {
                Log.i(TAG, "onFailure");
                if (error_message != null && !error_message.isEmpty()) {
                    viewLessonActivity.resetCourseCreationForm(error_message);
                }
                viewLessonActivity.stopAnimation("chapterList");
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                try {
                    // A reply without "chapters" throws JSONException, which is only printed, so
                    // the shown list stays as it was.
                    JSONArray jsonArray = response.getJSONArray("chapters");
                    // Each reply replaces the stored list and never appends to it.
                    arrayListChapters = new ArrayList<ChapterPojo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        p gsonpojo = new p();
                        ChapterPojo pojo = gsonpojo.a(json_data.toString(), ChapterPojo.class);
                        arrayListChapters.add(pojo);
                    }

                    // An empty array still reaches showChapters, which ignores it.
                    viewLessonActivity.showChapters(arrayListChapters);

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }));
    }

    @Override
    public void createChapter(String chapter_name, String description, String courseid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chaptername", chapter_name);
        params.put("description", description);
        params.put("courseid", courseid);

        viewLessonActivity.showAnimation("chapterCreation");
        // method 1 is a POST request
        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.lms-portal.example/api/createLmsCourseChapter", params,
                new t.b_2<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onSuccess: received json" + response);
                        viewLessonActivity.stopAnimation("chapterCreation");
                        try {
                            // success 0 shows the server's message. Other values leave the form as
                            // it is, and a missing key throws and is only printed.
                            if (response.getInt("success") == 0) {
                                viewLessonActivity.resetCourseCreationForm(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Callback() {
            @Override
            public void onFailure(String error_message) {
                Log.i(TAG, "onFailure");
                if (error_message != null && !error_message.isEmpty()) {
                    viewLessonActivity.resetCourseCreationForm(error_message);
                }
                viewLessonActivity.stopAnimation("chapterCreation");
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                try {
                    // Same parsing as for the chapter list, so this reply must also contain
                    // "chapters" to update the screen.
                    JSONArray jsonArray = response.getJSONArray("chapters");
                    arrayListChapters = new ArrayList<ChapterPojo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        p gsonpojo = new p();
                        ChapterPojo pojo = gsonpojo.a(json_data.toString(), ChapterPojo.class);
                        arrayListChapters.add(pojo);
                    }

                    viewLessonActivity.showChapters(arrayListChapters);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }));
    }



}
