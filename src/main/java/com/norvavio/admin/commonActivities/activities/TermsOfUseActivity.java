/*
 * Shows the terms-of-use page in a WebView under a toolbar whose up arrow closes the screen.
 * onCreate sets up the toolbar's icon, title and typeface, shows a warning when the device is
 * offline, and then loads the remote page in every case. onOptionsItemSelected handles only the up
 * arrow and passes every other item to the superclass.
 */
package com.norvavio.admin.commonActivities.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.other.Internet;

public class TermsOfUseActivity extends LocalizationActivity implements Font {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView actionTitle = (TextView) findViewById(R.id.action_text);
        // The typeface is read from the app's assets each time the screen is created and applies
        // only to the action_text view.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CantoraOne-Regular.ttf");
        actionTitle.setTypeface(font);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.delete_filled_50);
        // The default action bar title is cleared so it does not appear next to the action_text
        // view.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout content = (LinearLayout) findViewById(R.id.linearLayout);
        WebView myWebView = (WebView) findViewById(R.id.webview);
        // The connectivity check only warns the user. loadUrl below still runs when offline, and
        // the WebView then shows its own load failure.
        if (!Internet.isConnectingToInternet(getApplicationContext())) {
            Internet.showToastMessage(content);
        }
        myWebView.loadUrl("http://www.feeportal.example/td/termsofuse.html");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow, drawn with the delete icon set above, only finishes this activity and
            // returns to whatever started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
