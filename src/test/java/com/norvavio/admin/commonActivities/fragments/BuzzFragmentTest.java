/*
 * Checks the news feed fragment, which host places in a bare activity: the stored feed newest
 * first, a tapped row opening the item's page, a refresh that returns nothing, and the offline
 * cache. title measures and lays out the RecyclerView at a fixed size so its rows exist as child
 * views; a row number is a child position.
 */
package com.norvavio.admin.commonActivities.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.CustomWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import server.Swap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuzzFragmentTest extends ServerTest {

    /** The feed as a role home hosts it: a tab of a plain activity. */
    static AppCompatActivity host() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view can be found as soon as host
        // returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BuzzFragment()).commitNow();
        return a;
    }

    static RecyclerView list(AppCompatActivity a) {
        return (RecyclerView) a.findViewById(R.id.recycler_view);
    }

    static String title(RecyclerView list, int row) {
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_desc)).getText().toString();
    }

    @Test
    public void showsTheStoredFeedNewestFirstAndATapOpensTheItemsPage() throws Exception {
        final AppCompatActivity a = host();
        waitFor(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == 3);
        RecyclerView list = list(a);
        assertEquals("Inter-school football final on Saturday", title(list, 0));
        assertEquals("Science fair projects on show", title(list, 2));

        View row = list.getChildAt(1);
        // A point 10 pixels inside the second row, so the down and the up, 50 ms apart, make a tap
        // on that row.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), next.getComponent().getClassName());
        // The extras carry the link, the title as url, and the link's host name.
        assertEquals("https://feeds.example/td/news/annual-day.html", next.getStringExtra("urllink"));
        assertEquals("Annual day rehearsals begin", next.getStringExtra("url"));
        assertEquals("feeds.example", next.getStringExtra("host"));

        CustomWebView page = Robolectric.buildActivity(CustomWebView.class, next).setup().get();
        assertEquals("Annual day rehearsals begin", page.getSupportActionBar().getTitle());
        assertEquals("https://feeds.example/td/news/annual-day.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The link itself answers with HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(next.getStringExtra("urllink")).openConnection()).getResponseCode());
    }

    @Test
    public void aRefreshThatBringsNoItemsLeavesTheShownListWhole() throws Exception {
        final AppCompatActivity a = host();
        waitFor(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == 3);
        // A one-element array, so the lambda can count the calls.
        final int[] calls = {0};
        // Inside the try block, buzz.php answers with success 0 and no items.
        try (Swap none = new Swap("buzz.php", req -> {
            calls[0]++;
            return new JSONObject().put("success", 0).put("message", "No news");
        })) {
            ((BuzzFragment) a.getSupportFragmentManager().getFragments().get(0)).onRefresh();
            // settle then lets the empty answer be handled before the swap is closed.
            waitFor(() -> calls[0] == 1);
            settle();
        }
        // The three rows already shown stay, in their order.
        assertEquals(3, list(a).getAdapter().getItemCount());
        assertEquals("Inter-school football final on Saturday", title(list(a), 0));
    }

    @Test
    public void offlineTheLastLoadedFeedIsShownFromTheCache() throws Exception {
        final AppCompatActivity first = host();
        waitFor(() -> list(first).getAdapter().getItemCount() == 3);
        offline();
        // The second host loads while offline, so its three rows come from what the first one
        // stored.
        AppCompatActivity a = host();
        assertEquals(3, list(a).getAdapter().getItemCount());
        assertEquals("Inter-school football final on Saturday", title(list(a), 0));
    }
}
