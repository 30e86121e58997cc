package com.norvavio.admin.commonActivities.activities;

import android.support.v7.widget.Toolbar;

import com.norvavio.admin.R;

/** Base for screens that slide in from the bottom and set up their own toolbar. */
public class BaseActivity extends LocalizationActivity {

    protected void enterFromBottomAnimation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void exitToBottomAnimation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void setUpToolbarWithTitle(String title, boolean showUp) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
    }
}
