/*
 * Runs the two network steps of password recovery for a view that must also be an Android Context.
 * sendEmail posts the email to request a one-time code; resetPassword posts the email, new
 * password and code. Each shows the view's progress dialog, then gives ApiHelper a
 * Custom_Volley_Request with two handlers. One is a raw response listener that dismisses the
 * dialog and reports a success value of 0. The other is a Callback whose onSuccess moves the form
 * forward and whose onFailure reports the message.
 */
package com.norvavio.admin.commonActivities.activities.ForgotPassword;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.internal.$Gson$Preconditions;

import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterForgotPassword implements ContractForgotPassword.Presenter {
    private static final String TAG = PresenterForgotPassword.class.getSimpleName();
    ContractForgotPassword.View viewForgotPassword;
    ApiHelper helper;

    public PresenterForgotPassword(ContractForgotPassword.View viewForgotPassword) {
        // A null view fails at construction with the precondition check's exception instead of at
        // the first callback.
        $Gson$Preconditions.checkNotNull(viewForgotPassword);
        this.viewForgotPassword = viewForgotPassword;
        // A view implementation that is not a Context throws ClassCastException here.
        helper = new ApiHelper((Context) this.viewForgotPassword);
    }

    @Override
    public void resetPassword(String email, String newPassword, String otp) {
        // Keys are the field names sent in the request body: email, newPassword and otp.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        map.put("newPassword", newPassword);
        map.put("otp", otp);
        viewForgotPassword.showProgressDialog();
        helper.makeApiCall(
                new Custom_Volley_Request(1, "https://www.app-backend.example/api/resetPassword", map, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onSuccess: received json" + response);
                        viewForgotPassword.dismissProgressDialog();
                        try {
                            int success = response.getInt("success");
                            // Only a success value of 0 is acted on here: the code and password
                            // are cleared and hidden, so the user has to request a new code, and
                            // the server message is shown.
                            if (success == 0) {
                                viewForgotPassword.resetForgetPasswordForm();
                                viewForgotPassword.showToast(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Callback() {
                    @Override
                    public void onFailure(String message) {
                        Log.i(TAG, "onFailure");
                        if (message != null && !message.isEmpty())
                            viewForgotPassword.showToast(message);
                        viewForgotPassword.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        Log.i(TAG, "onSuccess: received json" + object);
                        try {
                            viewForgotPassword.redirectToLoginPage();
                            viewForgotPassword.showToast(object.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void sendEmail(String email) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        viewForgotPassword.showProgressDialog();
        helper.makeApiCall(new Custom_Volley_Request(1, "https://www.app-backend.example/api/sendOTP", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                viewForgotPassword.dismissProgressDialog();
                try {
                    int success = response.getInt("success");
                    // A success value of 0 shows the server message but leaves the form as it is,
                    // so the user can resend.
                    if (success == 0) {
                        viewForgotPassword.showToast(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {

            @Override
            public void onFailure(String message) {

                Log.i(TAG, "onFailure");

                if (message != null && !message.isEmpty())
                    viewForgotPassword.showToast(message);

                viewForgotPassword.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject object) {

                Log.i(TAG, "onSuccess: received json" + object);
                try {
                    // The reset fields are revealed before the message is read, so they appear
                    // even if the reply has no message key.
                    viewForgotPassword.showResetPasswordField();
                    viewForgotPassword.showToast(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void start() {
    }
}
