/*
 * Shows the web page named by the "urllink" extra inside the app's FAQ layout, with the "url"
 * extra as title and "host" as subtitle; Up closes the screen.
 */
package com.norvavio.admin.commonActivities.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvavio.admin.R;

/**
 * The in-app page of a news item: the "url" extra is its title, "urllink" the page it opens.
 */
public class CustomWebView extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        getSupportActionBar().setTitle(getIntent().getStringExtra("url"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("host"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links followed on the page load in this same WebView instead
        // of going to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("urllink"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes, returning to whatever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
