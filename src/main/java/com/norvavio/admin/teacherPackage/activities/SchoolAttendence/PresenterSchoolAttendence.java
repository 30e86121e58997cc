/*
 * Loads the classes assigned to a teacher at an institute for the school attendance screen.
 * getClassList shows the view's progress dialog and posts the ids with a fixed list type through
 * ApiHelper. On a response it closes the dialog, converts each entry of resultAssignedClasses into
 * an AssignedClassPojo with Gson, and passes the list to showList, which fills the class spinner.
 * On failure it shows any non-empty error text as a toast. The view must also be a Context,
 * because it is used to build ApiHelper.
 */
package com.norvavio.admin.teacherPackage.activities.SchoolAttendence;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;

import com.norvavio.admin.commonActivities.fragments.ManageTeachers.AssignedClassPojo;
import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterSchoolAttendence implements ContractSchoolAttendence.Presenter {
    private static final String TAG = PresenterSchoolAttendence.class.getSimpleName();
    ContractSchoolAttendence.View viewSchoolAttendence;
    ApiHelper helper;
    /**
     * Rebuilt on each response that has resultAssignedClasses. A response without that key passes
     * the last list again, or null if no list has been built yet.
     */
    ArrayList<AssignedClassPojo> assignedClassList;

    public PresenterSchoolAttendence(ContractSchoolAttendence.View viewSchoolAttendence) {
        // Rejects a null view. The cast below then requires the view to be a Context, such as the
        // attendance activity.
        this.viewSchoolAttendence = $Gson$Preconditions.checkNotNull(viewSchoolAttendence);
        helper = new ApiHelper((Context) this.viewSchoolAttendence);
    }

    @Override
    public void getClassList(String memberTeacherid, String instituteid){
        String KEY_getManageTeachersList = "https://www.school-portal.example/api/getManageTeachersList";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberTeacherid", memberTeacherid);
        params.put("instituteid", instituteid);
        // Only the two ids vary between calls; the list type is fixed.
        params.put("listType", "classesAssignedToTeacher");
        viewSchoolAttendence.showProgressDialog();

        Custom_Volley_Request jsonObjectRequest = new Custom_Volley_Request(Request.Method.POST, KEY_getManageTeachersList, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: received json" + response);
                        // The dialog closes before parsing, so a parse error cannot leave it
                        // showing.
                        viewSchoolAttendence.dismissProgressDialog();
                        try {
                            if (response.has("resultAssignedClasses")) {
                                JSONArray responseJSONArray = response.getJSONArray("resultAssignedClasses");

                                assignedClassList = new ArrayList<>();
                                for(int index = 0 ; index<responseJSONArray.length(); index++){
                                    JSONObject jsonObject = responseJSONArray.getJSONObject(index);
                                    Gson gson = new Gson();
                                    AssignedClassPojo teacher = gson.fromJson(jsonObject.toString(), AssignedClassPojo.class);
                                    assignedClassList.add(teacher);
                                }
                            }
                            viewSchoolAttendence.showList(assignedClassList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Callback() {
            @Override
            public void onSuccess(JSONObject obj) {
                // Only logs and closes the dialog. The list is delivered by the response listener,
                // not here.
                viewSchoolAttendence.dismissProgressDialog();
                Log.i(TAG, "onSuccess: received json" + obj);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.i(TAG, "onFailure");
                // A null or empty message shows no toast. The dialog is dismissed in every failure
                // case.
                if(errorMessage !=null && !errorMessage.isEmpty()){
                    viewSchoolAttendence.showToast(errorMessage);
                }
                viewSchoolAttendence.dismissProgressDialog();
            }
        });
        // ApiHelper sends the request. The view hears back only through the callbacks above.
        helper.makeApiCall(jsonObjectRequest);
    }


    /**
     * Empty on purpose in the shown code; loading starts only from getClassList.
     */
    @Override
    public void start() {

    }

}
