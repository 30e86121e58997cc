/*
 * Checks the admin homework list for school 4, which has two entries, and follows one entry into
 * its detail screen. The detail screen must show the text, the issue and submit times, and the
 * attached files. The started intent is handed unchanged to a new ViewAdminHomeWork, so the detail
 * screen gets exactly the extras the list put in. A second test checks that a school with no
 * homework shows the no-data panel.
 */
package com.norvavio.admin.adminPackage.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllAdminHomeWorkActivityTest extends ServerTest {

    static AllAdminHomeWorkActivity open(int schoolid) {
        prefs().putInt("schoolid", schoolid).putInt("userid", 301).commit();
        return Robolectric.buildActivity(AllAdminHomeWorkActivity.class).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSchoolsHomeworkAndOpensItsDetail() throws Exception {
        AllAdminHomeWorkActivity a = open(4);
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // The test waits for the adapter, which is set only after the homework has loaded.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Mathematics", text(first, R.id.tv_subject));
        // Teacher and class are shown with a leading space. The expected strings keep that space
        // on purpose.
        assertEquals(" Anil Deshpande", text(first, R.id.tv_teacher_name));
        assertEquals(" 5A", text(first, R.id.tv_class));
        // Only the first homework has a file, so only its attachment icon shows. The second row
        // keeps its icon INVISIBLE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_attachment).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.img_attachment).getVisibility());

        first.findViewById(R.id.relativeLayout).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewAdminHomeWork.class.getName(), details.getComponent().getClassName());
        // Building the detail activity with the captured intent tests the real hand-off between
        // the two screens.
        ViewAdminHomeWork view = Robolectric.buildActivity(ViewAdminHomeWork.class, details).setup().get();
        // Texts are read from the decor view so that every view in the window can be searched.
        View screen = view.getWindow().getDecorView();
        assertEquals("Solve questions 1 to 10 of the fractions worksheet.", text(screen, R.id.tv_homework));
        // Both times keep the leading space and the seconds part.
        assertEquals(" 2026-12-14 09:30:00", text(screen, R.id.tv_issuedDate));
        assertEquals(" 2026-12-18 09:30:00", text(screen, R.id.tv_submitDate));
        LinearLayout files = (LinearLayout) view.findViewById(R.id.ll_itemadd);
        // The attachments container holds one inflated row per file, and here there is one.
        assertEquals(1, files.getChildCount());
        assertEquals("fractions-worksheet.pdf", text(files.getChildAt(0), R.id.tv_fileName));
    }

    @Test
    public void aSchoolWithoutHomeworkShowsTheNoDataPanel() throws Exception {
        final AllAdminHomeWorkActivity a = open(9);
        waitFor(() -> a.findViewById(R.id.nodatafound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }
}
