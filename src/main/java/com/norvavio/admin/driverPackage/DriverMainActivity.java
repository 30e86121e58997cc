/*
 * Shows the driver's details from the starting intent and posts each location fix to the tracker
 * server. onCreate fills the screen, asks for fine location if it is not yet granted, and builds
 * the location manager. A granted request starts fetching, and onDestroy stops it. Each fix
 * arrives in locationFetched, which posts latitude, longitude and the user id; the shown position
 * changes only when the server replies with success.
 */
package com.norvavio.admin.driverPackage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.LocationManagerInterface;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.SmartLocationManager;
import com.norvavio.admin.commonActivities.application.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's home, started by the splash and the login (extras fullname, driveruid, email,
 * userid, phone, "schooolid", busno, regId): the driver's details, and the bus's position posted
 * to the tracker on every location fix, so that the bus list shows the bus where the driver is.
 */
public class DriverMainActivity extends LocalizationActivity implements LocationManagerInterface {

    private static final String USERUPDATELOCATION_URL = "https://www.tracker-host.example/td/api/webservices/updatelocation.php";
    /**
     * Request code sent along with the permission request.
     */
    private static final int REQUEST_LOCATION = 99;
    SmartLocationManager mLocationManager;
    TextView tv_position;
    /**
     * Holds 0 when the starting intent carries no userid extra.
     */
    int userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivermain);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbaruser);
        toolbar.setTitle(getIntent().getStringExtra("fullname"));
        setSupportActionBar(toolbar);
        userid = getIntent().getIntExtra("userid", 0);
        ((TextView) findViewById(R.id.tv_busno)).setText(getIntent().getStringExtra("busno"));
        ((TextView) findViewById(R.id.tv_driveruid)).setText(getIntent().getStringExtra("driveruid"));
        ((TextView) findViewById(R.id.tv_number)).setText(getIntent().getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_email)).setText(getIntent().getStringExtra("email"));
        tv_position = (TextView) findViewById(R.id.tv_position);
        // Asks only when the permission is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
        mLocationManager = new SmartLocationManager(getApplicationContext(), this, this, 0, 100, 2000L, 1000L, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since a single permission was asked for. An empty result,
        // as from a cancelled dialog, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.startLocationFetching();
        } else {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops fetching before the activity is torn down, so no further fixes are posted.
        mLocationManager.stopLocationFetching();
        super.onDestroy();
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String address, String locale) {
        // These are final so the reply listener and getParams both read the same fix that
        // triggered this request.
        final String lat = String.valueOf(location.getLatitude());
        final String lon = String.valueOf(location.getLongitude());
        // Method 1 is POST in Volley, so the fields from getParams go in the request body.
        StringRequest request = new StringRequest(1, USERUPDATELOCATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Shows the position only once the server confirms it. Any other success value
                    // shows the server's errorMsg instead.
                    if (jsonObject.getInt("success") == 1) {
                        tv_position.setText(lat + ", " + lon);
                    } else {
                        Toast.makeText(DriverMainActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is only logged; nothing is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; the next fix simply sends a new request.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lat", lat);
                params.put("lon", lon);
                params.put("userid", String.valueOf(userid));
                return params;
            }
        };
        // Each fix sends its own request through the app-wide queue.
        App.getInstance().addToRequestQueue(request);
    }
}
