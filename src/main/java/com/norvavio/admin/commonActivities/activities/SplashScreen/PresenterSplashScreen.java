/*
 * Checks saved credentials against the login web service at startup and tells the splash view
 * where to go. loginUserCheck posts the credentials, shows a progress dialog, and hands the
 * request to the ApiHelper with two handlers. One is a response listener that dismisses the dialog
 * and sends a refused login to "false". The other is a callback whose onSuccess compares the
 * server's version fields with this build, records the result in the given preferences editor and
 * forwards "true". The fetched version fields are instance state, so values from one reply carry
 * over into the next call.
 */
package com.norvavio.admin.commonActivities.activities.SplashScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.common.base.Preconditions;

import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterSplashScreen implements ContractSplashScreen.Presenter {

    private static final String TAG = "PresenterSplashScreen";
    ContractSplashScreen.View viewSplashScreen;
    private static final String REGISTER_URL = "https://api.sample-school.example/td/api/webservices/login.php";
    ApiHelper helper;
    String loginResponseVersionCode = "";
    String loginResponseVersionName = "";
    String loginResponseUpdatePriority = "";
    String versionCode = "";
    String versionName = "";

    public PresenterSplashScreen(ContractSplashScreen.View viewSplashScreen) {
        // checkNotNull throws NullPointerException when no view is given.
        this.viewSplashScreen = Preconditions.checkNotNull(viewSplashScreen);
        // The view is cast to Context for the helper, so only a view that is also a Context, such
        // as an activity, can be passed; any other throws ClassCastException here.
        helper = new ApiHelper((Context) viewSplashScreen);
        // This build's own version code and name, which are compared case-insensitively with the
        // server's reply; any difference flags an update.
        versionCode = String.valueOf(14);
        versionName = "1.0";
    }


    @Override
    public void loginUserCheck(final String password, final String email, final String date, final String notificationId, final SharedPreferences.Editor editor) {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("password", password);
        postParams.put("email", email);
        postParams.put("date", date);
        postParams.put("notificationid", notificationId);
        // Shown before the request; it is dismissed by the listener or by onFailure.
        viewSplashScreen.showProgressDialog();
        helper.makeApiCall(new Custom_Volley_Request(Request.Method.POST, REGISTER_URL, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(PresenterSplashScreen.TAG, "onSuccess: received json" + response);
                        viewSplashScreen.dismissProgressDialog();
                        // A valid session goes on in onSuccess, so only a refused one opens the intro here
                        if (response.optInt("success") != 1) viewSplashScreen.forForward("false");
                    }
                }, new Callback() {
            @Override
            public void onFailure(String response) {
                Log.i(PresenterSplashScreen.TAG, "onFailure");
                // With a null or empty message the view gets no toast and no forForward call, so
                // the splash screen stays put; the dialog is still dismissed.
                if (response != null && !response.isEmpty()) {
                    viewSplashScreen.showToast(response);
                    viewSplashScreen.forForward("false");
                }
                viewSplashScreen.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(PresenterSplashScreen.TAG, "onSuccess: received json" + response);
                try {
                    // Each key is read only if present, so a missing key keeps the value from an
                    // earlier reply, or the empty start value.
                    if (response.has("versioncode")) {
                        loginResponseVersionCode = response.getString("versioncode");
                    }
                    if (response.has("versionname")) {
                        loginResponseVersionName = response.getString("versionname");
                    }
                    if (response.has("priority")) {
                        loginResponseUpdatePriority = response.getString("priority");
                    }
                    // An update is flagged unless both the server's version code and name match this build
                    if (String.valueOf(versionCode).equalsIgnoreCase(loginResponseVersionCode) && String.valueOf(versionName).equalsIgnoreCase(loginResponseVersionName)) {
                        editor.putString("updateAvailable", "0");
                    } else {
                        editor.putString("updateAvailable", "1");
                        editor.putString("loginResponseUpdatePriority", loginResponseUpdatePriority);
                    }
                    // Reset on every successful check, whether or not an update is flagged.
                    editor.putString("updateDialogShownFlag", "0");
                    editor.commit();
                    editor.apply();
                    viewSplashScreen.forForward("true");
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
