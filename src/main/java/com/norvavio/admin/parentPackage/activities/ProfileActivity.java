/*
 * Shows the profile fields passed in the starting intent and loads the photo from its link.
 */
package com.norvavio.admin.parentPackage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.squareup.picasso.Picasso;

/** The child's profile as the dashboard read it: name, date of birth, phone, email and photo. */
public class ProfileActivity extends LocalizationActivity {

    /** The screen that opened this one. */
    public static String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_profile_activity);
        // A missing extra leaves its text field empty, since TextView shows null text as empty.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_profile_name)).setText(intent.getStringExtra("fullname"));
        ((TextView) findViewById(R.id.tv_profile_dob)).setText(intent.getStringExtra("dob"));
        ((TextView) findViewById(R.id.tv_profile_phone)).setText(intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_profile_email)).setText(intent.getStringExtra("email"));
        String link = intent.getStringExtra("profile_link");
        ImageView photo = (ImageView) findViewById(R.id.img_profile_photo);
        // With no link or an empty one, the image keeps its layout drawable. Otherwise Picasso
        // shows the placeholder until the download finishes.
        if (link != null && !link.isEmpty()) {
            Picasso.with(this).load(link).placeholder(R.drawable.profile_usernew).into(photo);
        }
    }
}
