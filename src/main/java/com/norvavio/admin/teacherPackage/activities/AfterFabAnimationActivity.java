/*
 * Collects class, subject, homework text and due date from the compose form and checks them. It
 * then posts them, with the school id and teacher uid, to the send-homework web service through
 * the app-wide Volley queue. onCreate wires the send button to sendHomework. The server's JSON
 * reply always drives a toast, and on success a RESULT_OK finish that the launching screen
 * receives in onActivityResult. Entry and exit animations run from onCreate and onPause.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

/** The compose screen the homework FAB opens (extra "key" = school id): sends one homework to a class. */
public class AfterFabAnimationActivity extends BaseActivity {
    /**
     * Endpoint that receives the compose form as POST form parameters.
     */
    private static final String SENDHOMEWORK_URL = "https://www.schoolportal.example/td/api/webservices/sendhomework.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enterFromBottomAnimation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_fab_animation);

        setUpToolbarWithTitle("Compose",true);
        findViewById(R.id.btn_send_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomework();
            }
        });
    }

    /**
     * Reads an EditText by id and trims it, so an entry of only spaces counts as empty in the
     * check in sendHomework.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void sendHomework() {
        final Map<String, String> params = new HashMap<>();
        // The school id comes from the "key" extra; a missing extra gives 0, which is sent as "0".
        params.put("schoolid", String.valueOf(getIntent().getIntExtra("key", 0)));
        // The teacher uid is read from the "MyPrefsFile" preferences and falls back to "de" when
        // nothing is stored.
        params.put("teacheruid", getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("teacheruid", "de"));
        params.put("class", text(R.id.edt_hw_class));
        params.put("subject", text(R.id.edt_hw_subject));
        params.put("homework", text(R.id.edt_hw_text));
        params.put("duedate", text(R.id.edt_hw_duedate));
        // Class, subject and homework must be non-empty after trimming, while the due date may be
        // blank. For example, a subject of "  " becomes "", which shows the toast and sends
        // nothing.
        if (params.get("class").isEmpty() || params.get("subject").isEmpty() || params.get("homework").isEmpty()) {
            Toast.makeText(this, R.string.teacher_fill_all, Toast.LENGTH_SHORT).show();
            return;
        }
        // Connectivity is checked after validation, so an incomplete form reports that problem
        // first even when offline.
        if (!Internet.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(this, R.string.teacher_no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // Method 1 is Volley's POST. getParams returns the map built above, so the values sent are
        // those read when the button was tapped.
        App.getInstance().addToRequestQueue(new StringRequest(1, SENDHOMEWORK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON carrying "message" and "success", and the message is
                    // shown whatever the outcome. A reply that isn't JSON or lacks either key goes
                    // to the catch and leaves the screen open.
                    JSONObject obj = new JSONObject(response);
                    Toast.makeText(AfterFabAnimationActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                    // Only success 1 sets RESULT_OK and closes the screen; any other value keeps
                    // the form for another try.
                    if (obj.getInt("success") == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, timeout or server error alike, shows the same
                // no-connection text, and the form stays filled in.
                Toast.makeText(AfterFabAnimationActivity.this, R.string.teacher_no_connection, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause on every pause, not only when the screen finishes.
        exitToBottomAnimation();
        super.onPause();
    }
}
