package com.norvavio.admin.commonActivities.activities;

import android.support.v7.app.AppCompatActivity;

import com.norvavio.admin.commonActivities.Interface.OnLocaleChangedListener;

/**
 * Base activity of the app's screens; it is told before and after the app's locale changes.
 */
public class LocalizationActivity extends AppCompatActivity implements OnLocaleChangedListener {

    @Override
    public void onBeforeLocaleChanged() {
    }

    @Override
    public void onAfterLocaleChanged() {
    }
}
