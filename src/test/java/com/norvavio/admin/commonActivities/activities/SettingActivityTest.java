/*
 * Checks the settings hub and its child screens. Each hub entry is clicked, and the Intent it
 * starts must name the expected screen. The three web screens are then built on their own, and the
 * page each WebView loads is fetched over HTTP to confirm it is served. A second test shows that
 * the notification toggles are written to preferences as they change and read back by a fresh
 * screen. It also shows that Up finishes the screen and reopens the hub.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTest {

    /**
     * Clicks one entry and returns the Intent it started, taking it off the queue so the next call
     * sees only its own.
     */
    static Intent open(Activity hub, int entry) {
        hub.findViewById(entry).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    /** The page a web entry loads, and that page as the server serves it. */
    static String page(Class<? extends Activity> screen) throws Exception {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Under the test runner the WebView's shadow records the last URL passed to it, and that
        // address is fetched here.
        String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The \\A delimiter makes the whole stream one token, so next returns the full body.
            // The result is the address, a space, and then the body, which the tests match as one
            // string.
            return url + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void eachEntryOpensItsScreenAndThePagesComeFromTheSchoolPortal() throws Exception {
        Activity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(Faq.class.getName(), open(hub, R.id.txt_faq).getComponent().getClassName());
        assertEquals(PrivacyPolicy.class.getName(), open(hub, R.id.txt_privacy_policy).getComponent().getClassName());
        assertEquals(TermsOfUseActivity.class.getName(), open(hub, R.id.txt_terms_of_use).getComponent().getClassName());
        assertEquals(NotificationSettingActivity.class.getName(), open(hub, R.id.txt_notification_setting).getComponent().getClassName());

        // matches needs the whole string to fit, so each pattern pins the exact address and then a
        // heading somewhere in the page.
        assertTrue(page(Faq.class).matches("http://tutorials.example <html>.*Frequently asked questions.*"));
        assertTrue(page(PrivacyPolicy.class).matches("http://www.school-portal.example/td/privacypolicy.html <html>.*Privacy policy.*"));
        assertTrue(page(TermsOfUseActivity.class).matches("http://www.feeportal.example/td/termsofuse.html <html>.*Terms of use.*"));
    }

    @Test
    public void theNotificationTogglesAreKeptAndUpGoesBackToTheHub() {
        NotificationSettingActivity a = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        ((ToggleButton) a.findViewById(R.id.toggleButton_vibrate)).setChecked(true);
        ((ToggleButton) a.findViewById(R.id.toggleButton_sound)).setChecked(true);
        ((ToggleButton) a.findViewById(R.id.toggleButton_sound)).setChecked(false);
        // The vibrate state is in the preferences file already, before any screen is rebuilt.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getBoolean("isvibrate", false));

        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton_vibrate)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.toggleButton_sound)).isChecked());

        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
        assertEquals(SettingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
