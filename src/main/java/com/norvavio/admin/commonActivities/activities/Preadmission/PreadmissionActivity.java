/*
 * Hosts a screen whose layout comes from getLayout and supplies the view callbacks its base
 * activity expects: a blocking progress dialog, short toasts and a back action that leads to the
 * intro screen. It sets no presenter and queues no requests.
 */
package com.norvavio.admin.commonActivities.activities.Preadmission;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.activities.intro.IntroActivity;

public class PreadmissionActivity extends BaseActivityButterKnife {

    private WebView webView = null;
    ProgressDialog progressDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_preadmission;
    }

    @Override
    protected void setPresenter() {
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    @Override
    public void showProgressDialog() {

        // ProgressDialog.show already displays an indeterminate dialog with no title. Each call
        // stores a new dialog in the field, so dismissProgressDialog closes only the latest one.
        progressDialog = ProgressDialog.show(this, null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {

        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the intro screen is opened explicitly, and finish()
        // keeps this activity from staying beneath it.
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }
}
