package com.norvavio.admin.teacherPackage.activities;

import android.os.Bundle;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivity;

public class AfterFabAnimationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The entry animation is requested before super.onCreate, and the exit animation runs on
        // every pause, not only when the screen finishes.
        enterFromBottomAnimation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_fab_animation);

        setUpToolbarWithTitle("Compose",true);
    }

    @Override
    protected void onPause() {
        exitToBottomAnimation();
        super.onPause();
    }
}
