/*
 * Robolectric tests of the teacher home screen, started as the login leaves it. loginOfTeacher
 * writes the teacher's preferences and returns matching extras, and start() launches
 * TeacherMainActivity with them against the stub server. The tests cover the tabs, the drawer
 * header, the unread badge, the dashboard lists, the timetable of a picked day, where the drawer
 * entries and dashboard links lead, and how the update prompt follows the stored priority. JUnit
 * runs closeHomes before the inherited restoreTables, so these screens are shut down before the
 * server tables are put back.
 */
package com.norvavio.admin.teacherPackage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.CalenderViewActivity;
import com.norvavio.admin.commonActivities.activities.SettingActivity;
import com.norvavio.admin.commonActivities.fragments.BuzzFragment;
import com.norvavio.admin.commonActivities.fragments.profilefragment.NewProfileFragment;
import com.norvavio.admin.parentPackage.activities.FeePayActivity;
import com.norvavio.admin.teacherPackage.activities.AllTeacherHomeWorkActivity;
import com.norvavio.admin.teacherPackage.activities.EventActivity;
import com.norvavio.admin.teacherPackage.activities.NotificationTeacaherActivity;
import com.norvavio.admin.teacherPackage.activities.SchoolAttendence.SchoolAttendanceActivity;
import com.norvavio.admin.teacherPackage.activities.TeacherSallybusActivity;
import com.norvavio.admin.teacherPackage.fragments.DashboardFragment;
import com.norvavio.admin.teacherPackage.fragments.TeacherAnalysisFragment;
import com.norvavio.admin.tracker.activities.TrackerNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherMainActivityTest extends TeacherServerTest {
    /**
     * Holds the controllers that start() launched in the current test. setup() leaves each one
     * resumed, so without this list none would be paused, stopped or destroyed.
     */
    private final List<ActivityController<TeacherMainActivity>> started = new ArrayList<>();

    @After
    public void closeHomes() throws Exception {
        settle();
        for (ActivityController<TeacherMainActivity> c : started) {
            // Each controller goes back through pause, stop and destroy, reversing what setup()
            // did.
            c.pause().stop().destroy();
        }
    }

    /** What LoginActivity stores and passes for a teacher (seed user 201). */
    public static Intent loginOfTeacher() {
        // commit() writes at once, so an activity built right after reads these values.
        // updateAvailable is "0" here, and the update-prompt test raises it to "1" afterwards.
        // Other tests call this method only for this side effect.
        prefs().putBoolean("isFirstRun", true).putString("fullname", "Anil Deshpande").putInt("userid", 201)
                .putString("memberid", "M201").putString("usertype", "isteacher").putString("teacheruid", "T201")
                .putInt("schoolid", 4).putString("schoolname", "Green Valley Public School").putString("classteacher", "5A")
                .putString("updateAvailable", "0").putString("updateDialogShownFlag", "0").commit();
        // The extras repeat the stored identity. No component is set because start() adds it.
        return new Intent().putExtra("fullname", "Anil Deshpande").putExtra("teacheruid", "T201").putExtra("schoolid", 4)
                .putExtra("schoolname", "Green Valley Public School").putExtra("userid", 201).putExtra("classteacher", "5A");
    }

    private TeacherMainActivity home() {
        return start(loginOfTeacher());
    }

    /**
     * setClass binds the Intent to TeacherMainActivity under the Robolectric application. setup()
     * creates, starts and resumes the activity and makes it visible, and the controller is
     * recorded before the activity is returned.
     */
    private TeacherMainActivity start(Intent i) {
        ActivityController<TeacherMainActivity> c = Robolectric.buildActivity(TeacherMainActivity.class,
                i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), TeacherMainActivity.class)).setup();
        started.add(c);
        return c.get();
    }

    @Test
    public void homeShowsTheFourTabsTheDashboardAndTheUnreadBadge() throws Exception {
        final TeacherMainActivity a = home();
        List<Class<?>> tabs = new ArrayList<>();
        // The classes of all fragments in the support fragment manager are collected. contains()
        // makes their order and any extra fragments irrelevant.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass());
        }
        assertTrue(tabs.contains(DashboardFragment.class) && tabs.contains(TeacherAnalysisFragment.class)
                && tabs.contains(BuzzFragment.class) && tabs.contains(NewProfileFragment.class));
        assertEquals("Anil Deshpande", ((TextView) a.findViewById(R.id.teacher_name_nav)).getText().toString());
        // The badge counts the two unread notifications stored for user 201.
        waitFor(() -> a.findViewById(R.id.actionbar_notifcation_textview).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) a.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());
        // Events and the homework given by the teacher are listed on the dashboard.
        waitFor(() -> ((ListView) a.findViewById(R.id.events_mini_listview)).getAdapter() != null
                && ((ListView) a.findViewById(R.id.homework_mini_listview)).getAdapter() != null);
        assertEquals(2, ((ListView) a.findViewById(R.id.events_mini_listview)).getAdapter().getCount());
        // Events must number exactly two, while homework only needs at least two rows.
        assertTrue(((ListView) a.findViewById(R.id.homework_mini_listview)).getAdapter().getCount() >= 2);
    }

    @Test
    public void theTimetableOfAPickedDayIsShown() throws Exception {
        final TeacherMainActivity a = home();
        a.findViewById(R.id.mytimetable).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, as in Calendar, so 11 is the twelfth month. The
        // positive button applies the date and starts the load for that day.
        picker.updateDate(2026, 11, 14); // a Monday: Maths and Science in 5A
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final LinearLayout table = (LinearLayout) a.findViewById(R.id.timetablelayout);
        // Today's timetable may come first; Monday's is the one with these two periods.
        waitFor(() -> table.getChildCount() == 3
                && ((TextView) table.getChildAt(2).findViewById(R.id.tv_period)).getText().toString().equals("3 Science"));
        // Index 0 of the layout is not a period row. Two periods give three children, with period
        // 1 at index 1 and period 3 at index 2.
        assertEquals("1 Maths", ((TextView) table.getChildAt(1).findViewById(R.id.tv_period)).getText().toString());
    }

    @Test
    public void drawerEntriesTheBellAndTheDashboardLinksOpenTheirScreens() throws Exception {
        TeacherMainActivity a = home();
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        // ids and screens are parallel arrays, so entry i of one must match entry i of the other.
        int[] ids = {R.id.nav_attendance, R.id.nav_syllabus, R.id.nav_calender, R.id.nav_tracker, R.id.nav_fee, R.id.nav_setting};
        Class<?>[] screens = {SchoolAttendanceActivity.class, TeacherSallybusActivity.class, CalenderViewActivity.class,
                TrackerNew.class, FeePayActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // The listener is called directly with the menu item rather than by tapping the
            // drawer. getNextStartedActivity removes the intent it returns, so each assertion sees
            // only the start just caused.
            a.onNavigationItemSelected(nav.getMenu().findItem(ids[i]));
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.rl_notification).performClick();
        assertEquals(NotificationTeacaherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_events_viewmore).performClick();
        assertEquals(EventActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_homework_viewmore).performClick();
        assertEquals(AllTeacherHomeWorkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUpdatePromptFollowsThePriorityTheLoginStored() {
        // This call only writes the preferences; its extras are dropped because home0 passes
        // nothing but the name.
        loginOfTeacher();
        // These overrides come after the login values, so the activity starts with an update
        // pending at high priority.
        prefs().putString("updateAvailable", "1").putString("loginResponseUpdatePriority", "High").commit();
        TeacherMainActivity a = home0();
        AlertDialog high = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(high.isShowing());
        // At high priority the prompt has no negative button and cannot be cancelled, so it cannot
        // be put off.
        assertEquals(View.GONE, high.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(high).isCancelable());
        // A low priority prompt can be put off and is not shown again.
        prefs().putString("loginResponseUpdatePriority", "Low").putString("updateDialogShownFlag", "0").commit();
        home0();
        assertEquals("Later", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Preferences belong to the whole application, so the first activity reads the flag the
        // second start wrote. Mode 0 is Context.MODE_PRIVATE.
        assertEquals("1", a.getSharedPreferences("MyPrefsFile", 0).getString("updateDialogShownFlag", ""));
    }

    /**
     * Only the name extra is passed, so the user and school ids must come from the stored
     * preferences.
     */
    private TeacherMainActivity home0() {
        return start(new Intent().putExtra("fullname", "Anil Deshpande"));
    }
}
