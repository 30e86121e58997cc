/*
 * Shows a help page in a WebView, with a back arrow that closes the screen, and publishes the
 * running instance through the static fa field.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.norvavio.admin.R;

public class Faq extends LocalizationActivity {

    SharedPreferences prefs;
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
     * when that instance is destroyed.
     */
    public static Activity fa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        fa = this;
        prefs = getSharedPreferences("MyPrefsFile", 0);
        getSupportActionBar().setTitle(R.string.faq);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView myWebView = (WebView) findViewById(R.id.webview);
        myWebView.loadUrl("http://tutorials.example");

    }

    @Override
    protected void onDestroy() {
        // Clears fa only while it still points to this instance, so a newer instance that onCreate
        // has already stored is kept.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            // The action-bar back arrow simply closes the screen, with no confirmation.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

}
