/*
 * Opens a settings screen whose four rows launch notification settings, the FAQ, the privacy
 * policy and terms of use. One click handler serves all four rows by view id.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.norvavio.admin.R;

/**
 * The settings hub of the parent and teacher drawers: notification settings, FAQ, privacy policy
 * and terms of use.
 */
public class SettingActivity extends LocalizationActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each row's view has to exist in activity_setting, or this lookup returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.txt_notification_setting, R.id.txt_faq, R.id.txt_privacy_policy, R.id.txt_terms_of_use}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The chain falls through to terms of use, so any view other than the first three opens
        // it.
        Class<?> next = id == R.id.txt_notification_setting ? NotificationSettingActivity.class
                : id == R.id.txt_faq ? Faq.class
                : id == R.id.txt_privacy_policy ? PrivacyPolicy.class : TermsOfUseActivity.class;
        startActivity(new Intent(this, next));
        // The FAQ, privacy and terms screens leave this hub on the back stack, so back returns
        // here.
        if (next == NotificationSettingActivity.class) {
            // Its Up button starts the hub again.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes, returning to the drawer screen that opened the settings.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
