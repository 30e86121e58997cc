package com.norvavio.admin.commonActivities.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Offers the tracking code passed as "trackercode" to the Android share sheet, with the same text
 * as the tracker's own share button, and closes.
 */
public class ShareTrackerCode extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tuito");
        String shareBody = "\n" + "Track code is - " + getIntent().getStringExtra("trackercode") + "\n\n";
        shareBody += "https://play.google.com/store/apps/details?id=com.norvavio.com.norvavio.admin&hl=en" + " \n\n";
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, "choose one"));
        finish();
    }
}
