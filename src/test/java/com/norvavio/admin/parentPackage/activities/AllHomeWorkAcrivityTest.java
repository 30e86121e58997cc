/*
 * Robolectric tests that open the homework list for a class with the stubbed server from
 * ServerTest behind it. One test follows a homework from its row into the detail screen, then
 * downloads its attachment. Another checks that a class without homework gets the empty panel.
 * Helpers build the activity from an intent, tap rows with raw touch events and read TextViews.
 * Checks on loaded data go through waitFor with a condition, because the answers arrive after
 * setup returns.
 */
package com.norvavio.admin.parentPackage.activities;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.Swap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllHomeWorkAcrivityTest extends ServerTest {

    /**
     * Builds the activity through its full lifecycle with school_id 4 and the given class name as
     * extras. The class name picks which stubbed rows come back: 5A gives two and 3B none.
     */
    private static AllHomeWorkAcrivity open(String className) {
        Intent start = new Intent().putExtra("school_id", 4).putExtra("className", className);
        return Robolectric.buildActivity(AllHomeWorkAcrivity.class, start).setup().get();
    }

    /**
     * Sends a down event and, 50 ms later, an up event to the list itself, 5 px inside the child's
     * top-left corner. The row is hit the way a finger would hit it, not through performClick on
     * the child view.
     */
    private static void tap(RecyclerView list, View child) {
        float x = child.getX() + 5, y = child.getY() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aHomeworkOpensAndItsAttachmentIsSaved() throws Exception {
        AllHomeWorkAcrivity a = open("5A");
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Mathematics", text(list.getChildAt(0), R.id.tv_subject));
        // The second homework has no attachment, so its icon is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img_attachment).getVisibility());

        tap(list, list.getChildAt(0));
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after this one.
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewHomeWork.class.getName(), details.getComponent().getClassName());
        assertEquals("Anil Deshpande", details.getStringExtra("teachername"));

        // The detail screen is built from the very intent the list sent, so its fields test what
        // the list passed along.
        ViewHomeWork view = Robolectric.buildActivity(ViewHomeWork.class, details).setup().get();
        assertEquals("Solve questions 1 to 10 of the fractions worksheet.", text(view.getWindow().getDecorView(), R.id.tv_homework));
        // The expected text keeps the leading space that is shown before the date.
        assertEquals(" 2026-12-18 09:30:00", text(view.getWindow().getDecorView(), R.id.tv_submitDate));
        LinearLayout files = (LinearLayout) view.findViewById(R.id.ll_itemadd);
        assertEquals("fractions-worksheet.pdf", text(files.getChildAt(0), R.id.tv_fileName));

        files.getChildAt(0).findViewById(R.id.ll_clk).performClick();
        // The saved attachment is expected in a tuito folder under the public Downloads directory,
        // named after the attachment.
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tuito/fractions-worksheet.pdf");
        waitFor(() -> saved.length() > 0);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Mathematics: Solve questions 1 to 10"));
        // After the save a viewer activity is started. Waiting for it also takes its intent off
        // the queue, and the final assertNull relies on that.
        waitFor(() -> shadowOf(view).getNextStartedActivity() != null);

        // A download that fails is reported, and no viewer is opened.
        try (Swap down = new Swap("fractions-worksheet.pdf", req -> { throw new IllegalStateException("storage down"); })) {
            // Inside the block the stub answers this file's request by throwing, and the Swap is
            // closed when the block ends.
            files.getChildAt(0).findViewById(R.id.ll_clk).performClick();
            waitFor(() -> "The server did not answer. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only a start after the failed click could be returned here, since the viewer from the
        // first download was already taken by the earlier wait.
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void aClassWithNoHomeworkGetsTheNoDataPanel() throws Exception {
        final AllHomeWorkAcrivity a = open("3B");
        // 3B has no homework rows, so the no-data panel replaces the list.
        waitFor(() -> a.findViewById(R.id.librarydatanotfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view).getVisibility());
    }
}
