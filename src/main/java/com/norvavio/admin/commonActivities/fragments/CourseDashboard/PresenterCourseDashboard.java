package com.norvavio.admin.commonActivities.fragments.CourseDashboard;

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
 * Drives the dashboard's two loading animations, keyed "courseCreation" and "courseList". Each
 * request shows its key before the call and stops the same key in its handlers.
 */
public class PresenterCourseDashboard implements ContractCourseDashboard.Presenter {

    private static final String TAG = PresenterCourseDashboard.class.getSimpleName();
    ContractCourseDashboard.View viewCourseDashboard;
    /**
     * Replaced by a new list on each successful response and never appended to. The view always
     * gets the full set from the latest reply.
     */
    ArrayList<CoursePojo> arrayListCourses;

    public PresenterCourseDashboard(ContractCourseDashboard.View viewCourseDashboard) {
        a_2.a(viewCourseDashboard);
        this.viewCourseDashboard = viewCourseDashboard;
    }

    @Override
    public void start() {

    }

    @Override
    public void createCourse(String title,String price,String validUpto,String description,String instituteId,ApiHelper apiHelper){
        // These keys, including lowercase "validupto" and "instituteid", are sent as-is in the
        // POST body. Renaming one changes what the server receives.
        HashMap<String,String> params=new HashMap<>();
        params.put("title",title);
        params.put("price",price);
        params.put("validupto",validUpto);
        params.put("description",description);
        params.put("instituteid",instituteId);

        // Stopped in onResponse and in onFailure. onSuccess leaves it alone.
        viewCourseDashboard.showAnimation("courseCreation");

        // method 1 is a POST request
        apiHelper.makeApiCall(new Custom_Volley_Request(1, "https://www.appserver.example/api/createLmsCourse", params,
                new t.b_2<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onSuccess: received json"+response);
                        viewCourseDashboard.stopAnimation("courseCreation");
                        try {
                            // Only success == 0 reaches the view, with the server's message. Any
                            // other value leaves the form untouched. A missing key throws and is
                            // only printed.
                            if(response.getInt("success")==0){
                                viewCourseDashboard.resetCourseCreationForm(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Callback() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.i(TAG, "onSuccess: received json"+response);
                try {
                    // A missing "courses" array throws and is only printed, so showCourses is
                    // skipped and the old list stays on screen. An empty array gives an empty
                    // list.
                    JSONArray jsonCoursesList=response.getJSONArray("courses");
                    CoursePojo coursePojo;
                    arrayListCourses = new ArrayList<>();
                    for(int i=0;i<jsonCoursesList.length();i++){
                        JSONObject jsonObjectUser=jsonCoursesList.getJSONObject(i);
                        coursePojo=new p().a(jsonObjectUser.toString(),CoursePojo.class);
                        arrayListCourses.add(coursePojo);
                    }
                    viewCourseDashboard.showCourses(arrayListCourses);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String response) {
                Log.i(TAG, "onFailure");
                // A null or empty message is not shown, but the animation is stopped either way.
                if(response!=null && !response.isEmpty()){
                    viewCourseDashboard.resetCourseCreationForm(response);
                }
                viewCourseDashboard.stopAnimation("courseCreation");
            }

        }));

    }
    @Override
    public void getAllLmsCourses(String instituteId,ApiHelper apiHelper) {
        HashMap<String,String> params=new HashMap<>();
        params.put("instituteid", instituteId);
        viewCourseDashboard.showAnimation("courseList");
        apiHelper.makeApiCall(new Custom_Volley_Request(1, "https://www.appserver.example/api/getAllCourses", params,
                new t.b_2<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: received json"+response);
                        viewCourseDashboard.stopAnimation("courseList");

                    }
                }, new Callback() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.i(TAG, "onSuccess: received json"+response);
                try {
                    // Same parsing as after course creation. A missing "courses" array skips
                    // showCourses, and an empty one shows an empty list.
                    JSONArray jsonCoursesList=response.getJSONArray("courses");
                    CoursePojo coursePojo;
                    arrayListCourses = new ArrayList<>();
                    for(int i=0;i<jsonCoursesList.length();i++){
                        JSONObject jsonObjectUser=jsonCoursesList.getJSONObject(i);
                        coursePojo=new p().a(jsonObjectUser.toString(),CoursePojo.class);
                        arrayListCourses.add(coursePojo);
                    }
                    viewCourseDashboard.showCourses(arrayListCourses);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                Log.i(TAG, "onFailure");
                if(response!=null && !response.isEmpty()){
                    viewCourseDashboard.resetCourseCreationForm(response);
                }
                viewCourseDashboard.stopAnimation("courseList");
            }

        }));
    }

}
