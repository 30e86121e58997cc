/*
 * Shows the current month's attendance for the child whose details sit in shared preferences.
 * onCreate labels the month and calls load only when a network is connected. load posts the
 * school, user, student and class from the preferences along with today's date, then fills four
 * fields from a successful reply.
 */
package com.norvavio.admin.parentPackage.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** This month's attendance of the stored child, from the same reply as the dashboard's card. */
public class AttendenceActivity extends LocalizationActivity {

    private static final String ATTENDANCE_URL = "https://www.schoolportal.example/td/api/webservices/student_monthly_attendance.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_attendence_activity);
        ((TextView) findViewById(R.id.tv_attendence_month)).setText(new SimpleDateFormat("MMMM yyyy").format(new Date()));
        if (Internet.isConnectingToInternet(this)) {
            // Without a network no request is sent, and the fields keep their layout values.
            load(getSharedPreferences("MyPrefsFile", MODE_PRIVATE));
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void load(final SharedPreferences prefs) {
        // Method 1 is POST in Volley, so getParams supplies the form fields.
        StringRequest request = new StringRequest(1, ATTENDANCE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // Any success value other than 1 shows the server's message and leaves the
                    // fields unchanged. On success, the percentage gets a % sign appended.
                    if (reply.getInt("success") != 1) {
                        Toast.makeText(AttendenceActivity.this, reply.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((TextView) findViewById(R.id.tv_attendence_present)).setText(reply.getString("present"));
                    ((TextView) findViewById(R.id.tv_attendence_total)).setText(reply.getString("totalpresentee"));
                    ((TextView) findViewById(R.id.tv_attendence_percent)).setText(reply.getString("studentpercent") + "%");
                    ((TextView) findViewById(R.id.tv_attendence_class_avg)).setText(reply.getString("classprenteeavg"));
                } catch (JSONException e) {
                    // A malformed reply is only logged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure is reported as no internet, whatever its cause.
                Toast.makeText(AttendenceActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Values are read when the request is sent. Missing keys send 0 for the ids and
                // empty strings for the rest, and the studentuid field takes the value stored
                // under classcode.
                params.put("schoolid", String.valueOf(prefs.getInt("schoolid", 0)));
                params.put("userid", String.valueOf(prefs.getInt("user_id", 0)));
                params.put("studentuid", prefs.getString("classcode", ""));
                params.put("class", prefs.getString("class", ""));
                // Today's date from the device clock, written as a two-digit day, two-digit month
                // and four-digit year, separated by slashes.
                params.put("currentdate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }
}
