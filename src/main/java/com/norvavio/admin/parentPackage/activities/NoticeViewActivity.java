/*
 * Shows one notice whose school name, date, message text and logo URL all arrive as intent extras,
 * so it makes no request of its own apart from the logo image load.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;

public class NoticeViewActivity extends LocalizationActivity {

    SharedPreferences prefs;
    /**
     * Static handle to the live instance, cleared in onDestroy only while it still refers to this
     * one.
     */
    public static Activity fa = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa = this;
        prefs = getSharedPreferences("MyPrefsFile",0);
        setContentView(R.layout.activity_notice_view);
        Intent intent = getIntent();

        getSupportActionBar().setTitle(R.string.notice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView logo = (ImageView) findViewById(R.id.img_admin);
        TextView schoolname = (TextView) findViewById(R.id.tv_schoolname);
        TextView date = (TextView) findViewById(R.id.tv_date);
        TextView message = (TextView) findViewById(R.id.tv_msg);


        // Each field is shown exactly as the sender put it into the intent, with no formatting.
        schoolname.setText(intent.getStringExtra("schoolname"));
        date.setText(intent.getStringExtra("date"));
        message.setText(intent.getStringExtra("msg"));
        // Load the school logo from its URL into the image view
        Picasso.with(this).load(intent.getStringExtra("logo")).into(logo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here super.onDestroy runs first and the handle is cleared afterward; it is still only
        // cleared when it refers to this instance.
        if (fa == this) {
            fa = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
