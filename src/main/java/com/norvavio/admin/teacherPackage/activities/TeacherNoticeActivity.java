/*
 * Shows one notice read-only: the heading and body come from the launching intent's "noticehead"
 * and "noticedescrpition" extras and go into two text views, and the action bar's up button closes
 * the screen.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;

public class TeacherNoticeActivity extends LocalizationActivity {

    public static Activity fa;
    private ImageView senderImage;
    private TextView txt_noticeHeadTeacher,txt_noticeDescriptionTeacher;
    SharedPreferences prefs;
    /**
     * Must run after setContentView, because findViewById returns null until the layout is set.
     */
    private void init() {
        senderImage = (ImageView) findViewById(R.id.senderImage);
        txt_noticeHeadTeacher = (TextView) findViewById(R.id.noticeheadteacher);
        txt_noticeDescriptionTeacher = (TextView) findViewById(R.id.noticesubtextteacher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachernotice);
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // Static reference to the most recently created instance. It is overwritten on every
        // onCreate and cleared in onDestroy when it still points to this instance.
        fa = this;

        getSupportActionBar().setTitle(R.string.notice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();

        // A missing extra comes back as null, and TextView.setText(null) shows an empty view
        // rather than failing.
        Intent i = getIntent();
        String description = i.getStringExtra("noticehead");
        String description_write = i.getStringExtra("noticedescrpition");

        txt_noticeHeadTeacher.setText(description);
        txt_noticeDescriptionTeacher.setText(description_write);

    }
    @Override
    protected void onDestroy() {
        // The identity check matters when two instances overlap: if a newer instance has already
        // replaced the handle, destroying this older one leaves the newer handle intact.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
