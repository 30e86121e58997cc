/*
 * Shows the privacy policy page in a WebView under a toolbar whose title is cleared and whose up
 * indicator is a delete icon. The custom font goes to the action_text view instead of the title.
 * Without a connection a toast message is shown on the layout, but the page load is still
 * attempted.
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

public class PrivacyPolicy extends LocalizationActivity implements Font {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // createFromAsset throws if this font file is absent from the assets folder.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CantoraOne-Regular.ttf");
        TextView action_text = (TextView) findViewById(R.id.action_text);
        action_text.setTypeface(typeface);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.delete_filled_50);
        getSupportActionBar().setTitle("");

       getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView =(WebView)findViewById(R.id.webview);
        LinearLayout linearLayout =(LinearLayout)findViewById(R.id.linearLayout);
        if (!Internet.isConnectingToInternet(getApplicationContext())) {
            Internet.showToastMessage(linearLayout);
        }
        webView.loadUrl("http://www.school-portal.example/td/privacypolicy.html");

    }

    //.....................Home button click event......................................
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button, drawn with the delete icon, closes the screen and returns to the one that
        // opened it.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

}
