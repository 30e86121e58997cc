/*
 * Shows the picture whose URL arrives in the profilepic extra, loaded by Picasso into the
 * full_image view with the default profile drawable as placeholder. It reads no other extra and
 * adds no controls.
 */
package com.norvavio.admin.teacherPackage.fragments;

import android.os.Bundle;
import android.widget.ImageView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.squareup.picasso.Picasso;

/**
 * The profile photo on the whole screen (TeacherProfileFragment's photo tap, extra "profilepic").
 */
public class ViewImageActivity extends LocalizationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_activity);
        Picasso.with(this).load(getIntent().getStringExtra("profilepic")).placeholder(R.drawable.profile_usernew)
                .into((ImageView) findViewById(R.id.full_image));
    }
}
