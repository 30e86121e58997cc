/*
 * Checks the chat screen locally, without the ServerTest base. A sent message appears as the
 * list's only row, the input box is cleared, and pressing back opens the login screen.
 */
package com.norvavio.admin.commonActivities.activities.ChatBot;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    @Test
    public void aSentMessageIsListedAndBackReturnsToTheLogin() {
        ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.chat_message)).setText("When does the term start?");
        a.findViewById(R.id.chat_send).performClick();
        // Running the main looper lets the list update and the layout posted by the send step
        // finish before the rows are read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("When does the term start?", ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        // The input is emptied after sending.
        assertEquals("", ((EditText) a.findViewById(R.id.chat_message)).getText().toString());
        a.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
