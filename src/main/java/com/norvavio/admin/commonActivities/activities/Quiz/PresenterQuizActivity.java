/*
 * Sends three POST requests for the quiz screen through ApiHelper and reports the results to its
 * view. Each call puts its form parameters in a map, asks the view to start the loader named by an
 * operation tag, and then hands makeApiCall a Custom_Volley_Request that carries both a response
 * listener and a Callback. The same tag is passed to stopAnimation in the listener and on failure,
 * so each start has a matching stop for that operation. Loading parses the questionlist array into
 * QuizDetailsPojo objects for showQuizQuestions. Saving and scoring send the view back to the quiz
 * list on success.
 */
package com.norvavio.admin.commonActivities.activities.Quiz;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.Gson;

import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterQuizActivity implements ContractQuizActivity.Presenter {

    private static final String TAG = "PresenterQuizActivity";
    ContractQuizActivity.View viewQuizActivity;
    ApiHelper helper;
    /**
     * Holds the last list parsed by getQuizQuestions. It is replaced on each successful load and
     * handed to the view.
     */
    ArrayList<QuizDetailsPojo> arrayListQuizQuestions;

    /**
     * The view must be non-null, which Gson's internal precondition checks by throwing
     * NullPointerException. It must also be a Context, because it is cast to one to build the
     * ApiHelper, and an activity that implements the view meets both conditions.
     */
    public PresenterQuizActivity(ContractQuizActivity.View viewQuizCreationActivity) {

        $Gson$Preconditions.checkNotNull(viewQuizCreationActivity);
        this.viewQuizActivity = (ContractQuizActivity.View) viewQuizCreationActivity;
        this.helper = new ApiHelper((Context)viewQuizActivity);
    }

    @Override
    public void start() {

    }

    @Override
    public void getQuizQuestions(String quizId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("quizid", quizId);

        viewQuizActivity.showAnimation("quizQuestionsList");

        // Method code 1 is POST in Volley's Request.Method. This listener only logs and stops the
        // loader, while parsing happens in the Callback's onSuccess.
        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.school-portal.example/api/getQuizQuestions", params,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "onResponse: received json" + response);
                viewQuizActivity.stopAnimation("quizQuestionsList");
            }
        }, new Callback() {

            @Override
            public void onFailure(String result) {


                Log.i(TAG, "onFailure");
                // A null or empty failure message shows no toast, but the loader is stopped in
                // either case so the screen is not left loading.
                if (result != null && !result.isEmpty()) {
                    viewQuizActivity.showToast(result);
                }
                viewQuizActivity.stopAnimation("quizQuestionsList");
            }

            @Override
            public void onSuccess(JSONObject response) {

                Log.i(TAG, "onSuccess: received json" + response);
                try {
                    JSONArray jsonArray = response.getJSONArray("questionlist");
                    // A fresh list is made for each response, so a repeated load never appends to
                    // old questions. Each array element is turned back into JSON text and mapped
                    // onto QuizDetailsPojo by Gson.
                    arrayListQuizQuestions = new ArrayList<>();
                    QuizDetailsPojo quizDetailsPojo;

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        quizDetailsPojo = new Gson().fromJson(jsonObject.toString(), QuizDetailsPojo.class);
                        arrayListQuizQuestions.add(quizDetailsPojo);
                    }

                    viewQuizActivity.showQuizQuestions(arrayListQuizQuestions);


                } catch (JSONException e) {
                    // A missing questionlist key or an element that is not an object ends parsing
                    // here. The user sees a toast, and showQuizQuestions is not called.
                    e.printStackTrace();
                    viewQuizActivity.showToast("Unable to load quiz questions");
                }
            }
        }));

    }

    @Override
    public void saveQuestions(String jsonStrQuestions) {

        Log.d("msg", jsonStrQuestions);
        HashMap<String, String> params = new HashMap<>();
        // The whole question set travels as one JSON string under jsonStringQuestions, which
        // QuizActivity builds with Gson from its authored list.
        params.put("jsonStringQuestions", jsonStrQuestions);
        viewQuizActivity.showAnimation("quizQuestionsCreation");

        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.school-portal.example/api/addQuestions", params,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "onSuccess: received json" + response);
                viewQuizActivity.stopAnimation("quizQuestionsCreation");

                try {
                    response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {

            @Override
            public void onFailure(String result) {

                Log.i(TAG, "onFailure");
                if (result != null && !result.isEmpty()) {
                    viewQuizActivity.showToast(result);
                }
                viewQuizActivity.stopAnimation("quizQuestionsCreation");
            }

            @Override
            public void onSuccess(JSONObject response) {

                Log.i(TAG, "onSuccess: received json"+response);

                // No stopAnimation is needed here, because returnToQuizList opens the course
                // details screen and finishes the activity.
                viewQuizActivity.returnToQuizList();
            }
        }));
    }

    @Override
    public void storeQuizResult(String memberId, String score, String quizId) {


        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        // The score is sent as text, since the activity passes String.valueOf of its running
        // total.
        params.put("totalScore", score);
        params.put("quizId", quizId);

        viewQuizActivity.showAnimation("quizResultSubmission");

        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.school-portal.example/api/storeQuizResult", params,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "onSuccess: received json" + response);

                viewQuizActivity.stopAnimation("quizResultSubmission");

                try {
                    response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {

            @Override
            public void onFailure(String result) {

                Log.i(TAG, "onFailure");
                if (result != null && !result.isEmpty()) {
                    viewQuizActivity.showToast(result);
                }
                viewQuizActivity.stopAnimation("quizResultSubmission");
            }

            @Override
            public void onSuccess(JSONObject response) {

                Log.i(TAG, "onSuccess: received json" + response);
                viewQuizActivity.returnToQuizList();
            }
        }));
    }
}
