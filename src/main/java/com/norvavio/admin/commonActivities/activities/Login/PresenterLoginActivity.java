/*
 * Runs the two-step institute login against one endpoint. checkInstitute posts the credentials
 * and, on success, switches the view to code entry. verifyOTPLogin posts the same fields plus
 * "otp"; on success it records the login type in preferences and hands the response to the view.
 * Both calls go through send, which shows the progress dialog and issues a POST.
 */
package com.norvavio.admin.commonActivities.activities.Login;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.google.gson.internal.$Gson$Preconditions;

import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The institute login: the credentials go to login.php with isinstitute "1"; the server then sends
 * a verification code, and the same request with that code logs the institute in.
 */
public class PresenterLoginActivity implements ContractLoginActivity.Presenter {
    private static final String LOGIN_URL = "https://api.school.example/td/api/webservices/login.php";
    ContractLoginActivity.View viewLogin;
    ApiHelper helper;

    public PresenterLoginActivity(ContractLoginActivity.View viewLogin) {
        // A null view is rejected here rather than later inside a network callback.
        this.viewLogin = $Gson$Preconditions.checkNotNull(viewLogin);
        // The view must also be a Context, because ApiHelper is built from it; any other view type
        // fails this cast.
        helper = new ApiHelper((Context) viewLogin);
    }

    @Override
    public void checkInstitute(String deviceInfo, String androidId, String email, String password, SharedPreferences.Editor editor) {
        send(params(deviceInfo, androidId, email, password), new Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success here only means the code was sent, so the UI moves to the code field
                // rather than logging in.
                viewLogin.updateUIForOTP();
                viewLogin.showToast(response.optString("message"));
            }

            @Override
            public void onFailure(String message) {
                failed(message);
            }
        });
    }

    @Override
    public void verifyOTPLogin(String deviceInfo, String androidId, String email, String password, String otp, final SharedPreferences.Editor editor) {
        HashMap<String, String> map = params(deviceInfo, androidId, email, password);
        // The code is added to the same parameter set as the first step, so email and password
        // must be passed again.
        map.put("otp", otp);
        send(map, new Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                editor.putString("loginType", "instituteLogin");
                // commit writes synchronously, so "instituteLogin" is stored before proceedToLogin
                // can move on and read it.
                editor.commit();
                viewLogin.proceedToLogin(response);
            }

            @Override
            public void onFailure(String message) {
                // On a failed code the view returns to credential entry, so the whole sequence
                // restarts.
                viewLogin.updateToLoginUI();
                failed(message);
            }
        });
    }

    private HashMap<String, String> params(String deviceInfo, String androidId, String email, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("isinstitute", "1");
        map.put("deviceinfo", deviceInfo);
        // A null Android ID is sent as an empty value instead of being left out of the form.
        map.put("androidid", androidId == null ? "" : androidId);
        return map;
    }

    private void send(HashMap<String, String> map, Callback callback) {
        // The dialog is dismissed either in the response listener below or in failed.
        viewLogin.showProgressDialog();
        // Method 1 is Volley's POST; the listener handles only the "success" 0 toast, and the
        // callback carries each step's own outcome.
        helper.makeApiCall(new Custom_Volley_Request(1, LOGIN_URL, map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                viewLogin.dismissProgressDialog();
                try {
                    // A refusal ("success" 0) reaches the callback with no text, so its message is shown here
                    if (response.getInt("success") == 0) {
                        viewLogin.showToast(response.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, callback));
    }

    private void failed(String message) {
        // A failure without text skips the toast but still dismisses the dialog.
        if (message != null && !message.isEmpty()) {
            viewLogin.showToast(message);
        }
        viewLogin.dismissProgressDialog();
    }

    @Override
    public void start() {
    }
}
