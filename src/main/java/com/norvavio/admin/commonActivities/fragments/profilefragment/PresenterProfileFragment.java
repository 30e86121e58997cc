/*
 * Sends a user's experience, education or skill entry to the web service as a form POST and shows
 * the result on the profile view. Each add method builds a parameter map, shows the progress
 * dialog and gives a Custom_Volley_Request to the ApiHelper. The request's listener dismisses the
 * dialog for every parsed reply. Its Callback then shows the server's message on success, or shows
 * a non-empty error text and dismisses the dialog on failure.
 */
package com.norvavio.admin.commonActivities.fragments.profilefragment;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.internal.$Gson$Preconditions;

import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterProfileFragment implements ContractProfileFragment.Presenter{
    private static final String TAG = "PresenterProfileFragment";
    ContractProfileFragment.View viewProfileFragment;
    /**
     * Rejects a null view through Gson's precondition check, which throws NullPointerException, so
     * the callbacks below call the view without null checks.
     */
    public PresenterProfileFragment(ContractProfileFragment.View view){
        $Gson$Preconditions.checkNotNull(view);
        this.viewProfileFragment = (ContractProfileFragment.View) view;

    }

    @Override
    public void start() {

    }

    @Override
    public void addExperience(String userid, String organisation, String designation, String location, String from, String to, Boolean isCurrent, ApiHelper helper) {
        HashMap<String, String> params = new HashMap<>();
        // Form keys are the server's names, not the argument names: from and to go out as fromdate
        // and todate.
        params.put("organisation", organisation);
        params.put("userid", userid);
        params.put("designation", designation);
        params.put("location", location);
        params.put("fromdate", from);
        params.put("todate", to);
        // isCurrent must not be null, because unboxing null throws NullPointerException before the
        // dialog appears; true sends "1" and false sends "0".
        params.put("currentlyworking", isCurrent ? "1" : "0");

        // Shown before queueing. It is dismissed by the listener for any parsed reply, and by
        // onFailure for a transport error.
        viewProfileFragment.showProgressDialog();

        // Method 1 is Volley's POST, so params travel as a form body through getParams.
        // makeApiCall sets a 20000 ms timeout and adds the request to the shared queue.
        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.service.example/td/api/webservices/addexperience.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                // The dialog is dismissed here rather than in onSuccess because deliverResponse
                // calls this listener first for every parsed reply, before it checks the success
                // field.
                viewProfileFragment.dismissProgressDialog();
            }
        },
                new Callback() {
                    @Override
                    public void onFailure(String message) {
                        Log.i(TAG,"onFailure");

                        // An empty message, for example from a VolleyError subtype the request
                        // does not map, shows no toast but still dismisses the dialog.
                        if(message!=null && !message.isEmpty()){
                            viewProfileFragment.showToast(message);

                        }
                        viewProfileFragment.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.i(TAG,"onSuccess: received json" + jsonObject);
                        try {
                            // A reply without a message key throws JSONException, which is only
                            // printed; the listener has already dismissed the dialog.
                            viewProfileFragment.showToast(jsonObject.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }));

    }

    @Override
    public void addEducation(String userid, String educationalinstitute, String qualification, String fromdate, String todate, ApiHelper helper) {
        HashMap<String, String> params = new HashMap<>();
        // Same flow as addExperience, but educationalinstitute is sent under the key institute.
        params.put("institute", educationalinstitute);
        params.put("userid", userid);
        params.put("qualification", qualification);
        params.put("fromdate", fromdate);
        params.put("todate", todate);

        viewProfileFragment.showProgressDialog();

        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.service.example/td/api/webservices/adduserqualification.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                viewProfileFragment.dismissProgressDialog();
            }
        },
                new Callback() {
                    @Override
                    public void onFailure(String message) {
                        Log.i(TAG,"onFailure");
                        if(message!=null && !message.isEmpty()){
                            viewProfileFragment.showToast(message);

                        }
                        viewProfileFragment.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.i(TAG,"onSuccess: received json" + jsonObject);
                        try {
                            viewProfileFragment.showToast(jsonObject.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }));
    }

    @Override
    public void addRewards(String userid, String skill, ApiHelper helper) {
        HashMap<String, String> params = new HashMap<>();
        // Only the skill text and the user id are sent, to the skill endpoint.
        params.put("skill", skill);
        params.put("userid", userid);
        viewProfileFragment.showProgressDialog();

        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.service.example/td/api/webservices/addskill.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                viewProfileFragment.dismissProgressDialog();
            }
        },
                new Callback() {
                    @Override
                    public void onFailure(String message) {
                        Log.i(TAG,"onFailure");
                        if(message!=null && !message.isEmpty()){
                            viewProfileFragment.showToast(message);

                        }
                        viewProfileFragment.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.i(TAG,"onSuccess: received json" + jsonObject);
                        try {
                            viewProfileFragment.showToast(jsonObject.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }));
    }
}
