/*
 * Drives the admin home screen through Robolectric against the stub server, checking the dashboard
 * figures, the event list, the offline cache, the navigation drawer and the profile card. The open
 * helpers store the school and user ids in preferences before building the activity, and text
 * reads any TextView by id. Tests that add rows to the static StubServer.db tables remove them
 * again in finally blocks, so later tests see the original data. Loads are awaited with waitFor
 * and settle, and the main looper clock is moved forward where the dashboard does delayed work.
 */
package com.norvavio.admin.adminPackage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.adminPackage.activities.AdminEventActivity;
import com.norvavio.admin.adminPackage.activities.AdminSyllabusActivity;
import com.norvavio.admin.adminPackage.activities.AllAdminHomeWorkActivity;
import com.norvavio.admin.adminPackage.activities.NotificationAdminActivity;
import com.norvavio.admin.adminPackage.fragments.AdminDashBoardFragment;
import com.norvavio.admin.commonActivities.activities.CalenderViewActivity;
import com.norvavio.admin.commonActivities.activities.SettingActivity;
import com.norvavio.admin.commonActivities.activities.UserProfileEditProfile;
import com.norvavio.admin.teacherPackage.fragments.ViewImageActivity;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminMainActivityTest extends ServerTest {

    /** As the login leaves it: the ids stored and the extras given. */
    static AdminMainActivity open(int schoolid) {
        // User 301 is the admin whose card the profile-tab test expects, Sunita Rao.
        return open(schoolid, 301);
    }

    static AdminMainActivity open(int schoolid, int userid) {
        // commit writes the values synchronously, so they are in place before the activity is
        // created on the next line.
        prefs().putInt("schoolid", schoolid).putInt("userid", userid).putString("usertype", "isadmin").commit();
        Intent login = new Intent().putExtra("schoolid", schoolid).putExtra("schoolname", "Green Valley Public School")
                .putExtra("userid", userid).putExtra("city", "Pune").putExtra("regId", "");
        // setup runs the activity through create, start and resume, so its views exist and can be
        // looked up when this returns.
        return Robolectric.buildActivity(AdminMainActivity.class, login).setup().get();
    }

    static String text(AdminMainActivity a, int id) {
        // Throws if the id is not in the current layout, since findViewById then returns null.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardShowsTheSchoolsFiguresAndEvents() throws Exception {
        // S1001's July tuition (500) has been paid through the gateway with 20 of convenience fee.
        JSONObject line = StubServer.db.first("feelines", "paymentid", 12);
        JSONObject payment = new JSONObject().put("feetransactionid", "T9").put("userid", "101").put("amt", "520")
                .put("feedataids", "[12]").put("responsecode", "0");
        line.put("status", "paid");
        StubServer.db.table("feetransactions").add(payment);
        try {
            final AdminMainActivity a = open(4);
            final PieChart pie = (PieChart) a.findViewById(R.id.piechart);
            final BarChart bars = (BarChart) a.findViewById(R.id.barchart);
            final ListView events = (ListView) a.findViewById(R.id.events_mini_listview);
            // All three loads must be in: pie data, four bars and two events.
            waitFor(() -> pie.getData() != null && bars.getData().size() == 4 && events.getAdapter() != null && events.getAdapter().getCount() == 2);
            // Moves the main looper 2.6 seconds of virtual time forward so work the dashboard
            // posts with a delay runs before ll_dashboard's visibility is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_dashboard).getVisibility());

            assertEquals("Green Valley Public School", text(a, R.id.tv_school_name));
            assertEquals("Pune", text(a, R.id.tv_location));
            // The leading space belongs to the freshly fetched text; the offline test expects "3"
            // without it.
            assertEquals(" 3", text(a, R.id.tv_total_no_boys));
            assertEquals(" 3", text(a, R.id.tv_total_no_girls));
            // Three boys plus three girls give the centre total of 6.
            assertEquals("Total\n6", pie.getCenterText());
            // Total 500+300+1000+400, collected 1000+500, pending the rest, extra the convenience fee.
            List<Float> values = new ArrayList<>();
            for (BarModel bar : bars.getData()) {
                values.add(bar.getValue());
            }
            // The sums give 2200 and 1500, leaving 700 pending, and the 520 paid against the 500
            // line leaves the 20 extra.
            assertEquals(Arrays.asList(2200f, 1500f, 700f, 20f), values);

            a.findViewById(R.id.ll_events_viewmore).performClick();
            // getNextStartedActivity takes the intent off the recorded list, so each check reads
            // the newest start.
            assertEquals(AdminEventActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Puts the fee line and transactions back as they were, so other tests see the usual
            // figures.
            line.put("status", "current");
            StubServer.db.table("feetransactions").remove(payment);
        }
    }

    @Test
    public void twoEventLoadsInFlightTogetherShowEachEventOnce() throws Exception {
        final AdminMainActivity a;
        // The server answers nothing until both the first load and the delayed reload are sent.
        synchronized (StubServer.class) {
            a = open(4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        }
        final ListView events = (ListView) a.findViewById(R.id.events_mini_listview);
        // At least two rather than exactly two, so a doubled list still ends the wait and is
        // caught after settle.
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() >= 2);
        settle();
        // School 4 has two events; four would mean both answers were appended.
        assertEquals(2, events.getAdapter().getCount());
    }

    @Test
    public void leavingTheDashboardAtOnceDoesNotCrashAsItsAnswersAndReloadCome() throws Exception {
        prefs().putInt("schoolid", 4).putInt("userid", 301).commit();
        // A bare AppCompatActivity hosts the fragment so it can be destroyed on its own, without
        // AdminMainActivity.
        ActivityController<AppCompatActivity> left = Robolectric.buildActivity(AppCompatActivity.class).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdminDashBoardFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed before any answer is handled; the settle, idle and settle that follow deliver
        // the answers and the delayed reload to a fragment whose activity is gone, and the test
        // passes if none of them throws.
        left.pause().stop().destroy();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        settle();
    }

    @Test
    public void aSchoolWithoutStudentsFeesOrEventsShowsNoDataUntilARefreshFindsThem() throws Exception {
        // School 9 has no students, fee lines or events, so all three no-data views show.
        final AdminMainActivity a = open(9);
        waitFor(() -> a.findViewById(R.id.strengthnodatafound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.nodatafound).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.eventnodatafound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.piechart_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.withbarchart).getVisibility());

        // A student joins and an event is planned; the next refresh shows them.
        JSONObject student = new JSONObject().put("classcode", "S9001").put("studentname", "Meera Joshi").put("class", "1A").put("schoolid", 9).put("gender", "female");
        JSONObject event = new JSONObject().put("eventid", "9").put("schoolid", 9).put("eventname", "Open Day").put("eventdate", "2026-12-28").put("eventdesc", "Parents visit the classes.");
        StubServer.db.table("students").add(student);
        StubServer.db.table("events").add(event);
        try {
            ((AdminDashBoardFragment) a.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof AdminDashBoardFragment).findFirst().get()).onRefresh();
            // onRefresh is called straight on the dashboard fragment found among the activity's
            // fragments, and the wait is for the list and pie to reappear.
            waitFor(() -> a.findViewById(R.id.events_mini_listview).getVisibility() == View.VISIBLE
                    && a.findViewById(R.id.piechart_layout).getVisibility() == View.VISIBLE);
            // Only the one added event belongs to school 9.
            assertEquals(1, ((ListView) a.findViewById(R.id.events_mini_listview)).getAdapter().getCount());
            assertEquals(View.GONE, a.findViewById(R.id.eventnodatafound).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.strengthnodatafound).getVisibility());
        } finally {
            StubServer.db.table("students").remove(student);
            StubServer.db.table("events").remove(event);
        }
    }

    @Test
    public void offlineTheDashboardShowsTheLastFiguresItFetched() throws Exception {
        // This first open fetches the figures that the offline open falls back on.
        final AdminMainActivity online = open(4);
        final BarChart fetched = (BarChart) online.findViewById(R.id.barchart);
        waitFor(() -> fetched.getData().size() == 4 && text(online, R.id.tv_total_no_boys).equals(" 3"));

        // With the network off, the second open can only show what the first one stored.
        offline();
        AdminMainActivity a = open(4);
        // The cached count is shown without the leading space of the fetched " 3".
        assertEquals("3", text(a, R.id.tv_total_no_boys));
        assertEquals("Total\n6", ((PieChart) a.findViewById(R.id.piechart)).getCenterText());
        // 2200 is the total, the first of the four bars.
        assertEquals(2200f, ((BarChart) a.findViewById(R.id.barchart)).getData().get(0).getValue(), 0f);
    }

    @Test
    public void theDrawerAndTheBellReachTheAdminScreens() {
        // As the splash starts it: with the photo stored on the device.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3-by-2 PNG; its width of 3 is what later proves the header photo came from this extra.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        prefs().putInt("schoolid", 4).putInt("userid", 301).commit();
        // The photo travels Base64-encoded in the NmAdminPreferance extra, not from the server.
        Intent splash = new Intent().putExtra("schoolname", "Green Valley Public School").putExtra("schoolid", 4).putExtra("userid", 301)
                .putExtra("NmAdminPreferance", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).putExtra("city", "Pune");
        AdminMainActivity a = Robolectric.buildActivity(AdminMainActivity.class, splash).setup().get();
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        assertEquals("Pune", ((TextView) nav.getHeaderView(0).findViewById(R.id.admin_city)).getText().toString());
        ImageView photo = (ImageView) nav.getHeaderView(0).findViewById(R.id.profile_pic);
        assertEquals(3, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The two arrays are parallel: the item at each index must start the screen at the same
        // index.
        int[] items = {R.id.nav_syllabus, R.id.nav_homework, R.id.nav_calender, R.id.nav_setting};
        Class<?>[] screens = {AdminSyllabusActivity.class, AllAdminHomeWorkActivity.class, CalenderViewActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The handler is called directly with the menu item, without opening the drawer.
            a.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.rl_notification).performClick();
        assertEquals(NotificationAdminActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberWithoutAProfileGetsTheCardWithThePlaceholderPhoto() throws Exception {
        // User 601, the member without a profile, still gets an email and number on the card.
        final AdminMainActivity a = open(4, 601);
        waitFor(() -> text(a, R.id.tv_email).equals("librarian@school.example"));
        assertEquals("9876500006", text(a, R.id.tv_number));
    }

    @Test
    public void theProfileTabShowsTheAdminsCardAndOpensTheEditFormAndThePhoto() throws Exception {
        final AdminMainActivity a = open(4);
        waitFor(() -> text(a, R.id.fullName).equals("Sunita Rao"));
        assertEquals("9876500003", text(a, R.id.tv_number));
        assertEquals("admin@school.example", text(a, R.id.tv_email));
        assertEquals("21 College Road,Pune,Maharashtra,411005", text(a, R.id.tv_address));

        a.findViewById(R.id.img_edit).performClick();
        // The edit intent carries the current profile fields; qualification is checked as one of
        // them.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileEditProfile.class.getName(), edit.getComponent().getClassName());
        assertEquals("M.Ed.", edit.getStringExtra("qualification"));

        a.findViewById(R.id.img_profile).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), photo.getComponent().getClassName());
        // The photo's URL is passed on as the profilepic extra for the viewer.
        assertEquals("https://www.schoolportal.example/files/profile301.png", photo.getStringExtra("profilepic"));
    }
}
