package com.norvavio.admin.commonActivities.activities.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.AdmissionActivity;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.activities.Preadmission.PreadmissionActivity;

/**
 * The landing screen of a user who is not logged in: log in, the admission enquiry or
 * pre-admission. Each of those screens comes back here with back.
 */
public class IntroActivity extends LocalizationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        open(R.id.intro_login, LoginActivity.class);
        open(R.id.intro_admission, AdmissionActivity.class);
        open(R.id.intro_preadmission, PreadmissionActivity.class);
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IntroActivity.this, screen));
                finish();
            }
        });
    }
}
