/*
 * Screen where a user asks for a one-time code by email and then sets a new password with it. The
 * submit button's click handler checks connectivity and the email, then hands the work to the
 * presenter made in setPresenter. The presenter calls back into the progress, toast, reveal-field,
 * clear-form and redirect methods here. The reset fields are assigned by the view-binding class,
 * not in onCreate, so they stay null until that binding has run. Back, the login-now button and a
 * successful reset all lead to the login screen.
 */
package com.norvavio.admin.commonActivities.activities.ForgotPassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.Other.PreferenceUtils;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivityButterKnife implements View.OnClickListener, Font, ContractForgotPassword.View {
    /**
     * Form field name used by the local sendEmail request's getParams.
     */
    private static final String KEY_EMAIL = "email";
    private final static String RESETPASS_URL = "https://www.app-backend.example/api/sendOTP";
    /**
     * Its visibility is what onClick uses to choose between requesting a code and submitting a
     * reset.
     */
    LinearLayout password_reset_layout;
    EditText otp_edt;
    EditText new_password_edt;
    RelativeLayout relativeLayout;
    StringRequest stringRequest;
    SharedPreferences sharedpreferences;
    Button btn;
    /**
     * Shared by showProgressDialog and dismissProgressDialog; null until the first show, which
     * dismissProgressDialog checks for.
     */
    ProgressDialog progressDialog;
    PreferenceUtils pref;
    /**
     * Set in setPresenter; onClick dereferences it, so it must be assigned before the submit
     * button is tapped.
     */
    ContractForgotPassword.Presenter mPresenter;
    private EditText emailText;

    /**
     * Null or empty input returns false before the platform email pattern is applied, so the
     * matcher only ever sees non-empty text.
     */
    private boolean isValidEmail(final String email) {
        if (!TextUtils.isEmpty(email))
            return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        return false;
    }

    /**
     * Posts the trimmed email as a form field and shows a progress dialog owned by this call. A
     * reply whose success field is 1 reveals the reset fields and shows the server message; any
     * other value logs and shows that message.
     */
    private void sendEmail() {
        final String email = emailText.getText().toString().trim();
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Method 1 is Volley's POST, so getParams below supplies the body as form fields.
        stringRequest = new StringRequest(1, RESETPASS_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);

                    pDialog.dismiss();
                    if (object.getInt("success") == 1) {
                        password_reset_layout.setVisibility(View.VISIBLE);
                        showToast(object.getString("message"));
                    } else {
                        Log.e("Forgot Pass", object.getString("message"));
                        showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error dismisses the dialog, shows the timeout text and
                // opens the login screen without finishing this one.
                pDialog.dismiss();
                Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.volleyTimeOut), Toast.LENGTH_SHORT).show();
                Intent it=new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                startActivity(it);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The email was captured when the request was built, so later edits to the field
                // do not change what is sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_EMAIL, email);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.forgotpassword_layout;
    }

    /**
     * Returns true when any network known to the connectivity service is in the CONNECTED state; a
     * missing service or a null list gives false. The loop keeps scanning after a match, which
     * does not change the result.
     */
    public boolean isConnectingToInternet(Context context) {
        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec != null) {
            android.net.NetworkInfo[] info = connec.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == android.net.NetworkInfo.State.CONNECTED) {
                        connected = true;
                    }
                }
            }
        }
        return connected;
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent(this, LoginActivity.class);
        finish();
        startActivity(it);
    }

    @Override
    public void onClick(View view) {
        if (isConnectingToInternet(getApplicationContext())) {
            // Compares the raw text, so input made only of spaces passes this check and is
            // rejected by the pattern check instead.
            if (emailText.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), R.string.please_enter_email, Toast.LENGTH_SHORT).show();
            } else if (isValidEmail(emailText.getText().toString())) {
                if (password_reset_layout.getVisibility() == View.VISIBLE && otp_edt.getText().toString().length() > 0 && new_password_edt.getText().toString().length() > 0) {
                    if (!Utility.isConnectingToInternet(this)) {
                        showToast("Please check your internet connection");
                        return;
                    }
                    // All three values are passed untrimmed, unlike the local sendEmail, which
                    // trims the email.
                    mPresenter.resetPassword(emailText.getText().toString(), new_password_edt.getText().toString(), otp_edt.getText().toString());
                } else {
                    mPresenter.sendEmail(emailText.getText().toString());
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.please_enter_valid_email, Toast.LENGTH_SHORT).show();
            }

        } else {
            Internet.showToastMessage(relativeLayout);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        pref = new PreferenceUtils(getApplicationContext());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard as the screen starts.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        emailText = (EditText) findViewById(R.id.emailText);
        Button button = (Button) findViewById(R.id.btn_loginnow);
        // The login-now button behaves like back: it finishes this screen and opens login.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                finish();
                startActivity(it);
            }
        });
        // The same asset font is applied to the email field and the submit button.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        emailText.setTypeface(typeface);
        btn = (Button) findViewById(R.id.btnSubmit);
        btn.setTypeface(typeface);
        btn.setOnClickListener(this);
        sharedpreferences = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public void redirectToLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void resetForgetPasswordForm() {
        otp_edt.setText("");
        new_password_edt.setText("");
        password_reset_layout.setVisibility(View.GONE);
    }

    @Override
    protected void setPresenter() {
        // The presenter casts this view to a Context, so the view passed must be an activity such
        // as this one.
        mPresenter = new PresenterForgotPassword(this);
    }

    @Override
    public void showProgressDialog() {
        // Each call replaces the field, so only the most recent dialog can be closed through
        // dismissProgressDialog.
        progressDialog = ProgressDialog.show(this, null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void showResetPasswordField() {
        password_reset_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
