package com.norvavio.admin.commonActivities.fragments.LessonQuiz;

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
 * Presenter that posts quiz requests for a chapter and passes the results to the view.
 */
public class PresenterLessonQuiz implements ContractLessonQuiz.Presenter {
    private static final String TAG = "PresenterLessonQuiz";

    ContractLessonQuiz.View viewLessonQuiz;
    ArrayList<QuizPojo> arrayListQuiz;

    public PresenterLessonQuiz(ContractLessonQuiz.View viewLessonQuiz) {
        a_2.a(viewLessonQuiz);
        this.viewLessonQuiz = (ContractLessonQuiz.View) viewLessonQuiz;
    }

    @Override
    public void start() {

    }

    @Override
    public void getQuizList(String chapterid, ApiHelper mApiHelper,String memberId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("chapterid", chapterid);
        map.put("memberid", memberId);

        // onResponse and onFailure hide this loader again.
        viewLessonQuiz.showAnimation("quizList");

        // method 1 = POST
        Custom_Volley_Request usl = new Custom_Volley_Request(1, "https://www.quizhost.example/api/getQuizList", map, new t.b_2<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onResponse: received json" + response);
                viewLessonQuiz.stopAnimation("quizList");
            }
        }, new Callback() {
            @Override
            public void onFailure(String errorMessage) {
                Log.i(TAG, "onFailure");
                // A failure with a non-empty message also resets the creation form and shows the
                // message as a toast. A null or empty message only stops the loader.
                if (errorMessage != null && !errorMessage.isEmpty()){
                    viewLessonQuiz.resetQuizCreationForm(errorMessage);
                }
                viewLessonQuiz.stopAnimation("quizList");
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                try {
                    // The reply must contain a "quizlist" array. Otherwise the JSONException is
                    // logged and the view is not updated.
                    JSONArray jsonArray= response.getJSONArray("quizlist");
                    // A new list per reply, so the adapter's previous list is never changed.
                    arrayListQuiz = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        QuizPojo coursePOJO= new p().a(jsonObject.toString(),QuizPojo.class);
                        arrayListQuiz.add(coursePOJO);
                    }
                    // An empty array gives an empty list, which showQuizList ignores.
                    viewLessonQuiz.showQuizList(arrayListQuiz);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mApiHelper.makeApiCall(usl);
    }

    @Override
    public void createQuiz(String chapterid, String quizTitle, String questioncount, String time, ApiHelper mApiHelper) {
        HashMap<String, String> map = new HashMap<>();
        map.put("chapterid", chapterid);
        map.put("quiztitle", quizTitle);
        map.put("questioncount", questioncount);
        map.put("time", time);

        // Hides the create button and shows the form loader.
        viewLessonQuiz.showAnimation("quizCreation");

        // method 1 = POST
        Custom_Volley_Request usl = new Custom_Volley_Request(1, "https://www.quizhost.example/api/createQuiz", map, new t.b_2<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                viewLessonQuiz.stopAnimation("quizCreation");
                try {
                    // A success of 0 resets the form with the server message. Any other value
                    // leaves the create button hidden. A missing "success" key throws, and the
                    // exception is only logged.
                    int sucess = response.getInt("success");
                    if (sucess==0){
                        viewLessonQuiz.resetQuizCreationForm(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {
            @Override
            public void onFailure(String errorMessage) {
                Log.i(TAG, "onFailure");
                if (errorMessage != null && !errorMessage.isEmpty()){
                    viewLessonQuiz.resetQuizCreationForm(errorMessage);
                }
                viewLessonQuiz.stopAnimation("quizCreation");
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                try {
                    // A success reply here is handled like the list reply: a "quizlist" array
                    // replaces the displayed list.
                    JSONArray jsonArray= response.getJSONArray("quizlist");
                    arrayListQuiz = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        QuizPojo coursePOJO= new p().a(jsonObject.toString(),QuizPojo.class);
                        arrayListQuiz.add(coursePOJO);
                    }
                    viewLessonQuiz.showQuizList(arrayListQuiz);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mApiHelper.makeApiCall(usl);
    }
}
