/*
 * Carries out the two network calls behind the admission form for a ContractAdmission.View:
 * fetching the institutes and their courses for an area, and posting a completed admission. Each
 * method builds a parameter map, shows the view's progress dialog, then hands ApiHelper a
 * Custom_Volley_Request that carries a success listener and a Callback. Parsed institutes go back
 * through showInstitutes, the admission reply through showResponseDialog, and error text through
 * showToast. The two result lists are fields, so they keep the last parsed values between calls.
 */
package com.norvavio.admin.commonActivities.fragments.admission;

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

public class PresenterAdmission implements ContractAdmission.Presenter {

    private static final String TAG = PresenterAdmission.class.getSimpleName();
    ContractAdmission.View viewAdmission;

    public PresenterAdmission(ContractAdmission.View view) {
        // Fails at once on a null view, since every callback reports to it.
        $Gson$Preconditions.checkNotNull(view);
        viewAdmission = view;
    }

    @Override
    public void start() {

    }


    /**
     * Rebuilt only when a reply contains "instituteinfo"; otherwise the earlier value, null at
     * first, is passed to the view again.
     */
    ArrayList<InstitutePojo> arrayListInstitutes;
    ArrayList<CoursesPojo> arrayListCourses;

    @Override
    public void getInstitutes(String selectedAreaOfInterest, ApiHelper helper) {
        String url = "https://www.portal.example/td/api/webservices/getInstitutesForAreas.php";
        HashMap<String, String> params = new HashMap<>();
        // Example: "Law studies" is sent as "law studies".
        params.put("area", selectedAreaOfInterest.toLowerCase());

        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                viewAdmission.dismissProgressDialog();
            }
        };


        Callback callback = new Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);

                try {

                    // Without this key nothing is rebuilt, and the earlier list is sent; the view
                    // ignores it if it is null or empty.
                    if (response.has("instituteinfo")) {
                        JSONArray jsonArrayInstitutes = response.getJSONArray("instituteinfo");
                        arrayListInstitutes = new ArrayList<>();
                        arrayListCourses = new ArrayList<>();

                        for (int i = 0; i < jsonArrayInstitutes.length(); i++) {
                            JSONObject jsonObjectInstitute = jsonArrayInstitutes.getJSONObject(i);
                            // Each institute gets its own new list, empty without a "courses" key.
                            arrayListCourses = new ArrayList<>();

                            if (jsonObjectInstitute.has("courses")) {
                                JSONArray jsonArrayCourses = jsonObjectInstitute.getJSONArray("courses");
                                for (int j = 0; j < jsonArrayCourses.length(); j++) {
                                    JSONObject jsonObjectCourse = jsonArrayCourses.getJSONObject(j);
                                    // Each course object is parsed on its own into a CoursesPojo.
                                    Gson gsonCourse = new Gson();
                                    CoursesPojo coursesPojo = gsonCourse.fromJson(jsonObjectCourse.toString(), CoursesPojo.class);
                                    arrayListCourses.add(coursesPojo);
                                }
                            }

                            Gson gson = new Gson();
                            // Gson fills the institute from keys named like its fields. setCourses
                            // then replaces whatever Gson built for "courses" with the list parsed
                            // above, so an institute without courses gets an empty list rather
                            // than null.
                            InstitutePojo institutePojo = gson.fromJson(jsonObjectInstitute.toString(), InstitutePojo.class);
                            institutePojo.setCourses(arrayListCourses);
                            arrayListInstitutes.add(institutePojo);
                        }
                    }
                    viewAdmission.showInstitutes(arrayListInstitutes);
                } catch (JSONException e) {
                    // A malformed entry stops the whole parse, and showInstitutes is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.i(TAG, "onFailure");

                // A null or empty message shows no toast, and the progress dialog is dismissed
                // either way.
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    viewAdmission.showToast(errorMessage);
                }
                viewAdmission.dismissProgressDialog();

            }
        };

        // Shown before the request is queued; the success listener or onFailure dismisses it.
        viewAdmission.showProgressDialog();

        helper.makeApiCall(new Custom_Volley_Request(1, url, params, successListener, callback));
    }

    @Override
    public void postAdmissionRequest(String selectedInstituteId, String selectedCourse, String first_name, String last_name, String date_of_birth, String mobile_number, String address, String locality, String city, String emailaddress, ApiHelper helper) {
        String url = "https://www.portal.example/api/admissionpost";

        HashMap<String, String> params = new HashMap<>();
        params.put("institute", selectedInstituteId);
        params.put("course", selectedCourse);
        // Example: first name "A" and last name "B" give "A B"; the locality is joined to the
        // address after a space in the same way.
        params.put("fullname", first_name + " " + last_name);
        params.put("dob", date_of_birth);
        params.put("phone", mobile_number);
        params.put("address", address + " " + locality);
        params.put("city", city);
        params.put("email", emailaddress);
        // Sent unchanged with every admission from this form.
        params.put("comingfrom", "mobile");


        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                // The dialog is dismissed before parsing, so a reply without "message" or
                // "success" leaves no progress dialog and shows nothing.
                viewAdmission.dismissProgressDialog();
                try {
                    // success is read as an int, and the view treats 1 as accepted.
                    viewAdmission.showResponseDialog(response.getString("message"), response.getInt("success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Callback callback = new Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.i(TAG, "onFailure");

                if (errorMessage != null && !errorMessage.isEmpty()) {
                    viewAdmission.showToast(errorMessage);
                }
                viewAdmission.dismissProgressDialog();
            }
        };

        viewAdmission.showProgressDialog();

        helper.makeApiCall(new Custom_Volley_Request(1, url, params, successListener, callback));
    }
}
