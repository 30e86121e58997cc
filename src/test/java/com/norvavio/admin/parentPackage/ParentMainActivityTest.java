/*
 * Drives the parent's home activity after a login through the login screen against the stub
 * server's seed data. The helpers read texts, the rows of the dashboard's mini lists, and the
 * intent started by a drawer entry. Tests cover the dashboard card and photo, the attendance
 * card's month picker, the cards' links and the four tabs. Others cover the drawer with and
 * without the paid flag, the payment gateway, switching to a sibling, offline caching, teardown
 * during loading, the back key and the update prompt. Tests that change the stub server's tables
 * put them back in a finally block, so later tests see the seed unchanged.
 */
package com.norvavio.admin.parentPackage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.ServerTest;
import com.norvavio.admin.commonActivities.activities.CalenderViewActivity;
import com.norvavio.admin.commonActivities.activities.Courses.Courses;
import com.norvavio.admin.commonActivities.activities.FlagPayNowTraknpayRequestActivity;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivityTest;
import com.norvavio.admin.commonActivities.activities.PayNowActivity;
import com.norvavio.admin.commonActivities.activities.SettingActivity;
import com.norvavio.admin.commonActivities.activities.SplashScreen.SplashActivity;
import com.norvavio.admin.commonActivities.activities.SplashScreen.SplashActivityTest;
import com.norvavio.admin.commonActivities.fragments.BuzzFragment;
import com.norvavio.admin.commonActivities.fragments.profilefragment.NewProfileFragment;
import com.norvavio.admin.parentPackage.activities.AllHomeWorkAcrivity;
import com.norvavio.admin.parentPackage.activities.AnalysisFilterActicity;
import com.norvavio.admin.parentPackage.activities.AttendenceActivity;
import com.norvavio.admin.parentPackage.activities.FeePayActivity;
import com.norvavio.admin.parentPackage.activities.HealthActivity;
import com.norvavio.admin.parentPackage.activities.Library.LibraryActivity;
import com.norvavio.admin.parentPackage.activities.NotificationActivity;
import com.norvavio.admin.parentPackage.activities.ProfileActivity;
import com.norvavio.admin.parentPackage.activities.SallybusActivity;
import com.norvavio.admin.parentPackage.fragments.AnalyticsFragments;
import com.norvavio.admin.parentPackage.fragments.DashboardFragment;
import com.norvavio.admin.teacherPackage.activities.EventActivity;
import com.norvavio.admin.tracker.activities.TrackerNew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentMainActivityTest extends ServerTest {

    /** Logs the seed's parent in through the login screen; the home that it starts. */
    static Intent login() throws Exception {
        // The home's intent is whatever LoginActivityTest.login returns after signing in with this
        // phone number and password.
        return LoginActivityTest.login("9876500001", "parent123");
    }

    static ParentMainActivity start(Intent intent) {
        // setup runs create, start and resume, so the dashboard fragment exists when the activity
        // is returned.
        return Robolectric.buildActivity(ParentMainActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static LinearLayout rows(ParentMainActivity a, int id) {
        return (LinearLayout) a.findViewById(id);
    }

    /** The text of the first TextView of a card's row. */
    private static String first(LinearLayout card, int row) {
        View v = card.getChildAt(row);
        // Descends through each first child until a TextView is reached; if the first leaf is some
        // other view, the cast to ViewGroup fails.
        while (!(v instanceof TextView)) {
            v = ((android.view.ViewGroup) v).getChildAt(0);
        }
        return ((TextView) v).getText().toString();
    }

    private static Intent opened(ParentMainActivity a, int menuId) {
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        // Calls the selection handler directly, as a tap on the drawer entry would, then takes the
        // intent it started, or null when it started none.
        a.onNavigationItemSelected(nav.getMenu().findItem(menuId));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theDashboardShowsTheChildTheLatestEventsAndHomework() throws Exception {
        final ParentMainActivity a = start(login());
        // The two mini lists are filled separately, so both counts are awaited before anything is
        // read.
        waitFor(() -> rows(a, R.id.events_mini_listview).getChildCount() == 2 && rows(a, R.id.homework_mini_listview).getChildCount() == 2);
        assertEquals("Aarav Kulkarni", text(a, R.id.tv_student_name));
        assertEquals("5A", text(a, R.id.tv_standard));
        assertEquals("S1001", text(a, R.id.tv_class_code));
        assertEquals("2015-06-14", text(a, R.id.text_dob));
        // The school name is displayed with a leading space, and the expected text keeps it.
        assertEquals(" Green Valley Public School", text(a, R.id.tv_school_name));
        assertEquals("Aarav", text(a, R.id.student_name));
        assertEquals("Annual Sports Day", first(rows(a, R.id.events_mini_listview), 0));
        assertEquals("Science Exhibition", first(rows(a, R.id.events_mini_listview), 1));
        assertEquals("Mathematics", first(rows(a, R.id.homework_mini_listview), 0));
        assertEquals(View.GONE, a.findViewById(R.id.nodatafound).getVisibility());
        // The child's photo that the login names, in the dashboard and the drawer's header.
        final View header = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        // Each image must hold a BitmapDrawable, which means the photo has been set in both the
        // dashboard and the drawer header.
        waitFor(() -> ((ImageView) a.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) header.findViewById(R.id.student_profile1)).getDrawable() instanceof BitmapDrawable);
        // The photo the login names is expected to decode 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theAttendanceCardCountsTheMonthTheTeacherTook() throws Exception {
        final ParentMainActivity a = start(login());
        waitFor(() -> rows(a, R.id.events_mini_listview).getChildCount() == 2);
        // December 2026, the month of the seed's attendance rows, picked on the card's calendar.
        a.findViewById(R.id.checkattendancecalender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 11 picks the twelfth month.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2026, 11, 1);
        waitFor(() -> text(a, R.id.attendeddays).equals("10"));
        assertEquals("12", text(a, R.id.totaldays));
        // 10 of 12 days is 83.3 percent, shown as 83%.
        assertEquals("83%", text(a, R.id.attendancepercent));
        // The class average is a separate figure from the child's own percentage.
        assertEquals("92", text(a, R.id.class_attendanceAvg));
        a.findViewById(R.id.ll_attendence).performClick();
        assertEquals(AttendenceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMonthWithoutAttendanceShowsZeros() throws Exception {
        final ParentMainActivity a = start(login());
        waitFor(() -> rows(a, R.id.events_mini_listview).getChildCount() == 2);
        a.findViewById(R.id.checkattendancecalender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is the sixth month, for which the seed holds no attendance.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2026, 5, 1);
        waitFor(() -> text(a, R.id.attendancepercent).equals("00%"));
        // With no rows the card shows two-digit zeros: "00" days and "00%".
        assertEquals("00", text(a, R.id.attendeddays));
        // The label names the picked month as abbreviated month and year.
        assertEquals("Jun 2026", text(a, R.id.attendancecheckdate));
    }

    @Test
    public void theCardsOpenTheirScreens() throws Exception {
        final ParentMainActivity a = start(login());
        waitFor(() -> rows(a, R.id.homework_mini_listview).getChildCount() == 2);
        a.findViewById(R.id.parent_view_more).performClick();
        // Each card's "view more" opens its list screen; the homework screen also gets the child's
        // class.
        assertEquals(EventActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.view_more_patent).performClick();
        Intent homework = shadowOf(a).getNextStartedActivity();
        assertEquals(AllHomeWorkAcrivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("5A", homework.getStringExtra("className"));
        // The edit-profile click is repeated inside the wait until the started intent carries the
        // child's full name, so the check does not depend on when the profile data arrives.
        waitFor(() -> {
            a.findViewById(R.id.img_edit_profile).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            return i != null && "Aarav Kulkarni".equals(i.getStringExtra("fullname"));
        });
        assertEquals("DashboardFragment", ProfileActivity.activityName);
    }

    @Test
    public void theFourTabsHoldTheirPagesAndTheAnalyticsFabOpensTheCardChoice() throws Exception {
        ParentMainActivity a = start(login());
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        Class<?>[] pages = {DashboardFragment.class, AnalyticsFragments.class, BuzzFragment.class, NewProfileFragment.class};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            // Idling the main looper lets the pager apply the tab change before the adapter is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The pager is read through the static ParentMainActivity.mViewPager, and getItem(i)
            // gives the page class for tab i.
            assertEquals(pages[i], ((ParentMainActivity.SectionsPagerAdapter) ParentMainActivity.mViewPager.getAdapter()).getItem(i).getClass());
        }
        List<Fragment> shown = a.getSupportFragmentManager().getFragments();
        // After all four tabs are visited, the fragment manager holds one fragment per tab.
        assertEquals(4, shown.size());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The floating button on the analytics tab opens the card filter screen.
        a.findViewById(R.id.fab).performClick();
        assertEquals(AnalysisFilterActicity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_notification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerOpensTheFreeScreensAndTheGatedOnesOnlyThroughThePaywall() throws Exception {
        ParentMainActivity a = start(login());
        // Clears any intent the activity started on launch, so each read below sees only the
        // drawer's own intent.
        shadowOf(a).getNextStartedActivity();
        // Each entry gives the menu id, the expected screen and the expected "activtiyName" extra;
        // the four gated modules go to the pay screen with the module's name, and the free ones
        // carry no such extra.
        Object[][] entries = {
                {R.id.nav_sallybus, PayNowActivity.class, "Syllabus"},
                {R.id.nav_health, PayNowActivity.class, "Health Record"},
                {R.id.nav_tracker, PayNowActivity.class, "AC Tracker"},
                {R.id.nav_calender, PayNowActivity.class, "Calendar"},
                {R.id.nav_library, LibraryActivity.class, null},
                {R.id.nav_fee, FeePayActivity.class, null},
                {R.id.nav_courses, Courses.class, null},
                {R.id.nav_setting, SettingActivity.class, null}};
        for (Object[] e : entries) {
            Intent i = opened(a, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
            assertEquals(e[2], i.getStringExtra("activtiyName"));
            // Each entry must start exactly one activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Pay Now reaches the gateway, which declines; the parent stays unpaid, also when the app is launched again.
        final PayNowActivity pay = Robolectric.buildActivity(PayNowActivity.class, opened(a, R.id.nav_sallybus)).setup().get();
        pay.findViewById(R.id.btn_paynow).performClick();
        // peek leaves the intent in place, so the next line can take it to start the gateway.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        FlagPayNowTraknpayRequestActivity gateway = Robolectric.buildActivity(FlagPayNowTraknpayRequestActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        // The gateway answers at once by starting a screen whose responseMessage reports the
        // failure.
        assertEquals("Transaction Failed", shadowOf(gateway).getNextStartedActivity().getStringExtra("responseMessage"));
        // A fresh launch through the splash screen rebuilds the home from stored state, and a
        // gated entry still leads to the pay screen.
        ParentMainActivity b = start(SplashActivityTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        assertEquals(PayNowActivity.class.getName(), opened(b, R.id.nav_calender).getComponent().getClassName());
    }

    @Test
    public void aParentThatTheSchoolMarksPaidOpensTheModulesThemselves() throws Exception {
        // The flag is set on user 101's stub row only while logging in; the finally block restores
        // 0 even when login throws, so other tests keep an unpaid parent.
        JSONObject parent = StubServer.db.first("users", "userid", 101);
        parent.put("ispaid", 1);
        Intent home;
        try {
            home = login();
        } finally {
            parent.put("ispaid", 0);
        }
        // The home is started after the flag was reset and still opens the modules, so the paid
        // state comes from the login's answer.
        ParentMainActivity a = start(home);
        shadowOf(a).getNextStartedActivity();
        Object[][] entries = {
                {R.id.nav_sallybus, SallybusActivity.class},
                {R.id.nav_health, HealthActivity.class},
                {R.id.nav_tracker, TrackerNew.class},
                {R.id.nav_calender, CalenderViewActivity.class}};
        // Each gated entry now opens its own module screen.
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), opened(a, (Integer) e[0]).getComponent().getClassName());
        }
    }

    @Test
    public void switchingToTheSecondChildReloadsTheHomeForHer() throws Exception {
        final ParentMainActivity a = start(login());
        View sibling = a.findViewById(R.id.first_student);
        // With two children, first_student is shown and second_student is hidden.
        assertEquals(View.VISIBLE, sibling.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.second_student).getVisibility());
        // Drains any launch intent so the next read is the switch's.
        shadowOf(a).getNextStartedActivity();
        sibling.performClick();
        // The switch finishes this home and starts a new one whose intent carries the sibling's
        // class code.
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("S1002", next.getStringExtra("classcode"));
        final ParentMainActivity b = start(next);
        // The sibling has no homework, so the empty marker is awaited instead of rows.
        waitFor(() -> b.findViewById(R.id.homeworkdatanotfound).getVisibility() == View.VISIBLE);
        assertEquals("Isha Kulkarni", text(b, R.id.tv_student_name));
        assertEquals("3B", text(b, R.id.tv_standard));
        assertEquals("Isha", text(b, R.id.student_name));
        assertEquals(0, rows(b, R.id.homework_mini_listview).getChildCount());
        // After the switch the module list of the login is gone, so the gated entries open nothing.
        assertNull(opened(b, R.id.nav_sallybus));
    }

    @Test
    public void offlineTheDashboardShowsTheCachedEventsAndHomework() throws Exception {
        Intent home = login();
        final ParentMainActivity a = start(home);
        waitFor(() -> rows(a, R.id.events_mini_listview).getChildCount() == 2 && rows(a, R.id.homework_mini_listview).getChildCount() == 2);
        // The analytics tab has cached its answers too.
        waitFor(() -> new DatabaseHandler(a).getHealth() != null);
        // Two seconds of looper time let delayed loads finish while still online.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        offline();
        // The same login intent is reused offline, so the dashboard must be built from the cache.
        ParentMainActivity b = start(home);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_dashboard).getVisibility());
        assertEquals("Annual Sports Day", first(rows(b, R.id.events_mini_listview), 0));
        assertEquals("Mathematics", first(rows(b, R.id.homework_mini_listview), 0));
        assertEquals("Aarav Kulkarni", text(b, R.id.tv_student_name));
        // Offline the header's other children are not loaded.
        assertEquals(View.GONE, b.findViewById(R.id.first_student).getVisibility());
    }

    @Test
    public void offlineTheAttendanceCardShowsTheLastMonthFetched() throws Exception {
        // One extra present row for the child in the eleventh month gives that month exactly one
        // attended day; the finally block removes it.
        JSONObject november = new JSONObject().put("schoolid", 4).put("class", "5A").put("studentuid", "S1001").put("date", "2026-11-03").put("present", 1);
        StubServer.db.table("attendance").add(november);
        try {
            Intent home = login();
            final ParentMainActivity a = start(home);
            waitFor(() -> rows(a, R.id.events_mini_listview).getChildCount() == 2);
            // Month 11 (the seed's month, 10 days) and then month 10 (the added row, 1 day) are
            // each fetched once while online.
            for (int month : new int[]{11, 10}) {
                final int shown = month;
                a.findViewById(R.id.checkattendancecalender).performClick();
                shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2026, month, 1);
                waitFor(() -> text(a, R.id.attendeddays).equals(shown == 11 ? "10" : "1"));
            }
            offline();
            final ParentMainActivity b = start(home);
            // Offline, the card first shows the 10 days it shows on launch.
            waitFor(() -> text(b, R.id.attendeddays).equals("10"));
            b.findViewById(R.id.checkattendancecalender).performClick();
            shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2026, 10, 1);
            assertEquals("1", text(b, R.id.attendeddays));
            // 1 present day of 1 recorded gives 100%, read from the cache without a wait.
            assertEquals("100%", text(b, R.id.attendancepercent));
        } finally {
            StubServer.db.table("attendance").remove(november);
        }
    }

    @Test
    public void leavingTheDashboardAtOnceDoesNotCrashAsItsAnswersAndDelayedLoadCome() throws Exception {
        // The dashboard and the analytics tab, in a plain activity with the home's extras.
        ActivityController<AppCompatActivity> left = Robolectric.buildActivity(AppCompatActivity.class, new Intent().putExtras(login())).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DashboardFragment())
                .add(android.R.id.content, new AnalyticsFragments()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is torn down right after the first idle, while the fragments' loads may
        // still be outstanding.
        left.pause().stop().destroy();
        settle();
        // The test has no assertions: it passes if nothing throws while settle and two seconds of
        // looper time let late answers and delayed work run after the destroy.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        settle();
    }

    @Test
    public void theAttendanceScreenPassesOnTheServersMessageForAMonthWithoutRecords() throws Exception {
        login();
        // Class code S1005, stored after login, has no attendance records, so the server's message
        // is expected as a toast.
        prefs().putString("classcode", "S1005").commit();
        Robolectric.buildActivity(AttendenceActivity.class).setup();
        waitFor(() -> "No attendance for this month".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backClosesTheDrawerThenNeedsASecondPressToLeave() throws Exception {
        ParentMainActivity a = start(login());
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // One second of looper time lets the drawer finish opening before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The first back press only closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        a.onBackPressed();
        // The second press, with the drawer closed, does not leave yet.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // A third press right after, with no looper time passing, finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFlaggedVersionPromptsForTheUpdate() throws Exception {
        Intent intent = login();
        // The flags are stored after login and before the home starts, so the home reads them on
        // creation.
        prefs().putString("updateAvailable", "1").putString("loginResponseUpdatePriority", "High").commit();
        ParentMainActivity a = start(intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("App update available. Do you want to update?", shadowOf(dialog).getMessage().toString());
        // High priority makes the prompt non-cancelable.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        // The positive button starts an intent whose data string is the store page for the app's
        // package.
        assertEquals("https://play.google.com/store/apps/details?id=com.norvavio.admin", store.getDataString());
    }

    @Test
    public void aLowPriorityPromptIsShownOnceAndNoFlagShowsNone() throws Exception {
        Intent intent = login();
        prefs().putString("updateAvailable", "1").putString("loginResponseUpdatePriority", "Low").commit();
        start(intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Low priority gives a cancelable prompt.
        assertTrue(shadowOf(dialog).isCancelable());
        // reset clears the latest dialog, so a null below shows that the second start raised none.
        ShadowAlertDialog.reset();
        start(intent);
        // The same flags on a second start no longer prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
