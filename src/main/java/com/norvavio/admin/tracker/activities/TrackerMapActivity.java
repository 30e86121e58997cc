/*
 * Shows one tracked user's position on a map, polling a web service every two seconds and moving a
 * single marker to each reported point. onCreate attaches a custom map fragment and asks for
 * location permission. Each onResumeFragments reads ids from shared preferences and the launching
 * intent, re-registers a GPS listener, and restarts a one-thread scheduler whose task hops to the
 * UI thread to post a Volley request. Each successful response stores the position, address,
 * speed, picture URL and remaining seconds in fields, moves the marker and camera, and rewrites
 * the countdown text; the marker's info window later reads those fields. Marker motion is driven
 * by a FrameLayout around the map view, which steps pending animations on each draw pass.
 */
package com.norvavio.admin.tracker.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.other.LatLngInterpolator;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own info window adapter and map-ready callback, so mMap and the info window
 * contents are both handled here.
 */
public class TrackerMapActivity extends FragmentActivity implements GoogleMap.InfoWindowAdapter, OnMapReadyCallback {

    /**
     * get_userid_totrack is sent to the server as the tracked id; newAddress holds the last
     * address received, which the info window splits on commas.
     */
    String get_userid_totrack,newAddress;
    LocationListener locationListener;
    android.location.LocationManager locationManager;

    /**
     * Arbitrary request code; onRequestPermissionsResult acts only on answers carrying it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    ImageButton img_backbtn;
    //Variables
    private GoogleMap mMap;
    LatLng latLng;
    private GoogleApiClient client;
    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * Replaced by the "data" array of every successful response; only its first element is read.
     */
    public static JSONArray jsonArray;
    /**
     * Created once, when the first marker is added, and reused for every later animation.
     */
    private LatLngInterpolator mLatLngInterpolator;
    /**
     * The single marker; it stays null until the first successful response, which decides whether
     * updateLocationfirsttime creates it or animates it.
     */
    private Marker mMarker;
    ImageView tracker_pic;
    TextView t_add,t_speed,timertimetxt;
    private static final String GETLOCATION_URL= "https://www.tracker-host.example/td/api/webservices/trackuser.php";
    public static final String KEY_SCHOOLID = "schoolid";
    public static final String KEY_TRACKNO = "trackeduserid";
    public static final String KEY_TRACKERUSERID = "trackeruserid";
    /**
     * Coordinates are kept at float precision after the conversion in onResponse.
     */
    Float lati,longi;
    String busno,speed,profilepic,address="",trackedpersonName;
    /**
     * Read from preferences on each resume; userid is posted as the tracker's id, and it is 0 when
     * the preference is missing.
     */
    int schoolid,userid;
    /**
     * Kept as the concrete subclass because animation goes through its animateMarkerToGB.
     */
    private SyncedMapFragment mMapFragment;
    FrameLayout frameLayout;
    GoogleApiClient mGoogleApiClient;
    String add1,add2, add3,countdowntime,ReqAddress;

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * timleft is the server's "time" value in seconds, which is formatted into the countdown text.
     */
    int timleft,convertd_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivermaps);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prefs = getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE);
        // A new fragment is built on every onCreate; its view is a MapViewWrapper around the map.
        mMapFragment = new SyncedMapFragment();

        img_backbtn = (ImageButton) findViewById(R.id.map_back_btn_driver);
        timertimetxt=(TextView)findViewById(R.id.timertimetxt);
        frameLayout = (FrameLayout) findViewById(R.id.mapframelayout);

        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes into R.id.content, so animateMarkerToGB throws until this commit has
        // produced the fragment's view.
        fragmentTransaction.add(R.id.content, mMapFragment);
        fragmentTransaction.commit();
        // Asked once as the screen opens; it resumes after the answer, and onResumeFragments then
        // finds the permission and starts the poll.
        checkLocationPermission();

        //Set up the google api client
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setInfoWindowAdapter(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Requested on every resume; mMap stays null until onMapReady runs, so code that uses it
        // right after this call may still see null.
        mMapFragment.getMapAsync((OnMapReadyCallback) this);

        // Default values are 0 and an empty string when the screen opens before these preferences
        // exist.
        schoolid=prefs.getInt("schoolid",0);
        busno=prefs.getString("busno","");
        userid=prefs.getInt("userid",0);
        // getStringExtra gives null when the extra is absent, which is what sends control to the
        // fallback below.
        get_userid_totrack = getIntent().getStringExtra("userid_totrack");
        // The bus list opens this map with the bus number as "busuid".
        if (get_userid_totrack == null) {
            get_userid_totrack = getIntent().getStringExtra("busuid");
        }

        //Create location listener
        locationManager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The listener an earlier resume registered is removed before its replacement.
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        locationListener = new MyLocationListener();

        //Check if location permission has been granted
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //Request the device's location from the location manager
        locationManager.requestLocationUpdates( android.location.LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        //Show myLocationButton once the map is ready
        if (mMap != null) mMap.setMyLocationEnabled(true);

        // On API 23 and later this asks again whenever fine location is missing, for example when
        // only coarse was granted.
        if (Build.VERSION.SDK_INT >= 23) {
            checkLocationPermission();
        }

        //Timer to get location, replacing the one an earlier resume started
        if (scheduleTaskExecutor != null) scheduleTaskExecutor.shutdownNow();
        // One thread is enough because each tick only posts work to the UI thread.
        scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
        // No initial delay and a 2-second period; a request is queued every tick whether or not
        // the previous response has arrived.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                //Run the request on the UI thread
                runOnUiThread(new Runnable() {
                    public void run() {
                        getTrackerCurrentLocation(130,4);

                   }
                });
            }
        }, 0, 2, TimeUnit.SECONDS);

        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is closed before the tracker list is opened.
                finish();
                startActivity(new Intent(TrackerMapActivity.this, TrackerNew.class));
            }
        });

    }

    // The 2-second poll and the location updates would otherwise go on after the map is closed.
    @Override
    protected void onDestroy() {
        if (scheduleTaskExecutor != null) scheduleTaskExecutor.shutdownNow();
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }


    /**
     * Permissions request
     *
     */
    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted; otherwise both branches make
        // the same request and return false.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                //Request the permission
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                // No explanation needed, we can request the permission.
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // The user's answer arrives later in onRequestPermissionsResult and triggers a resume.
            return false;
        } else {
            return true;
        }
    }

    //Create OnLocationListener

    private class MyLocationListener implements LocationListener {
        /**
         * Every callback is empty: the registration only keeps GPS running, and the marker follows
         * the server's position, not the device's.
         */
        public void onLocationChanged(Location location) {
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }


    private void getTrackerCurrentLocation(int MY_SOCKET_TIMEOUT_MS, int DEFAULT_MAX_RETRIES)
    {
        // Method 1 is Volley's POST, so getParams below supplies the form body.
        StringRequest JsonObject = new StringRequest(1, GETLOCATION_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A parse error or a missing key throws JSONException, which is caught below
                    // and printed, so that tick changes nothing.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("userLOcation",String.valueOf(jsonObject));
                    if (jsonObject.getInt("success") == 1)
                    {
                        jsonArray = jsonObject.getJSONArray("data");
                        JSONObject payload = jsonArray.getJSONObject(0);
                        // Each double goes through BigDecimal's plain string into a Float; for
                        // example 12.3456789 becomes 12.345679 once narrowed to float.
                        BigDecimal gg = BigDecimal.valueOf(payload.getDouble("lat"));
                        BigDecimal hh = BigDecimal.valueOf(payload.getDouble("lon"));
                        lati = Float.valueOf(gg.toPlainString());
                        longi = Float.valueOf(hh.toPlainString());
                        String lat = String.valueOf(lati);
                        String longlati = String.valueOf(longi);
                        latLng = new LatLng(lati,longi);
                        // Runs before the address, speed and picture fields below are assigned, so
                        // during this call those fields still hold the previous response's values.
                        updateLocationfirsttime(latLng);
                        newAddress = payload.getString("address");
                        speed = payload.getString("speed");
                        profilepic = payload.getString("profilepic");
                        String endTIme=payload.getString("time");
                        // parseInt needs a whole-number string; the NumberFormatException it
                        // throws otherwise is not a JSONException, so the catch below does not
                        // handle it.
                        timleft = Integer.parseInt(endTIme);
                        trackedpersonName=payload.getString("name");
                        // Seconds are split into h:m:s; for example 3725 gives 1, 2 and 5, shown
                        // as 01:02:05. Hours are not capped, so 90000 gives 25:00:00.
                        int hours = timleft / 3600;
                        int minutes = (timleft % 3600) / 60;
                        int seconds = timleft % 60;
                        String countdowntime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                        checkTimeLeft(countdowntime,trackedpersonName);
                    }
                    else{
                        // Responses can still arrive while the activity is closing, so the
                        // server's message is shown only before that.
                        if(!isFinishing()) {
                            Internet.showToastMessageTracker(frameLayout, jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Failures are dropped; the next tick retries two seconds later.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the tracked id and the tracker's user id are posted.
                params.put(KEY_TRACKNO,get_userid_totrack);
                params.put(KEY_TRACKERUSERID, String.valueOf(userid));
                return params;
            }
        };

        //adding request to queue
        App.getInstance().addToRequestQueue(JsonObject);
    }


    private void checkTimeLeft(String countdowntime,String trackedpersonName) {
        String countdown="00:00:00";
        // matches uses countdowntime as a regular expression against the literal 00:00:00; both
        // branches give the same text for zero, for example "Name-Active for- 00:00:00", and
        // otherwise show the formatted time.
        if(countdown.matches(countdowntime))
        {
            timertimetxt.setText(trackedpersonName+ "-Active for- " + "00:00:00");
        }
        else {
            timertimetxt.setText(trackedpersonName+ "-Active for- " + countdowntime);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other request codes fall through and are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty results array counts as a denial and leads to the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);

                    }
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called on key down, and the key is still passed to the default handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Closes without opening the tracker list, unlike the on-screen back button.
        finish();
    }

    /**
     * The first call only adds the marker at the new point; later calls animate it there over 1500
     * ms. In both cases the camera jumps to the target at once, at zoom 15.3.
     */
    private void updateLocationfirsttime(LatLng newLatLng) {
        if (mMarker != null) {
            // The title is set to the marker's position before it moves, that is, the previous
            // point's text.
            mMarker.setTitle(mMarker.getPosition().toString());
            mMarker.showInfoWindow();
            // Throws IllegalStateException if the fragment's view has not been created yet.
            mMapFragment.animateMarkerToGB(mMarker, newLatLng, mLatLngInterpolator, 1500);
        } else {
            mLatLngInterpolator = new LatLngInterpolator.Linear();
            mMarker = mMap.addMarker(new MarkerOptions().position(newLatLng));

        }

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLatLng,15.3f));
    }


    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default frame, so the map then asks getInfoContents for
        // the inner view.
        return null;
    }
    @Override
    public View getInfoContents(Marker marker) {
        return prepareInfoView(marker);
    }
    private View prepareInfoView(Marker marker){

        //Inflate the info window layout
        View v = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tracker_marker, null);

        tracker_pic=(ImageView)v.findViewById(R.id.tracker_ImageView);
        t_add=(TextView)v.findViewById(R.id.tracker_add);
        t_speed=(TextView)v.findViewById(R.id.tracker_speed);
        // Splitting on commas picks the shown address: "A,B,C,D" gives "A,B,C", "A,B" gives "A,B",
        // and both "A" and "A,B,C" give just "A", because exactly three parts fall to the last
        // branch.
        String[] unmodifierAddress = newAddress.split(",");
        String address;
        if(unmodifierAddress.length>3) {
            add1 = unmodifierAddress[0];
            add2 = unmodifierAddress[1];
            add3 = unmodifierAddress[2];
            address = add1 + "," + add2 + "," + add3;
        }
        else if(unmodifierAddress.length==2) {
            add1 = unmodifierAddress[0];
            add2 = unmodifierAddress[1];
            address = add1 + "," + add2;
        }
        else {
            add1 = unmodifierAddress[0];
            address=add1;
        }
        ReqAddress=address;
        t_add.setText(ReqAddress);
        t_speed.setText(getString(R.string.speed)+":"+speed);
        // Picasso loads asynchronously behind a placeholder; the map draws info windows as a
        // static image, so a picture that arrives later shows only when the window is rendered
        // again.
        if(profilepic!=null) {
            RequestCreator e = Picasso.with(getApplicationContext()).load(profilepic);
            e.placeholder(R.drawable.profile_usernew);
            e.into(tracker_pic);
        }


        return v;
    }
    /**
     * The map view is wrapped so marker animation can run in step with the fragment's own draw
     * passes.
     */
    public static class SyncedMapFragment extends SupportMapFragment {

        private MapViewWrapper mWrapper;

        /**
         * Requires onCreateView to have run, because the wrapper is created there.
         */
        public void animateMarkerToGB(Marker marker, LatLng finalPosition, LatLngInterpolator latLngInterpolator,long duration) {
            if (mWrapper == null) {
                throw new IllegalStateException(getResources().getString(R.string.mapFragment_view_not_yet_created));
            }
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
            mWrapper.animateMarkerToGB(marker, finalPosition, latLngInterpolator, duration);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The wrapper becomes the fragment's root view, with the real map view as its only
            // child.
            mWrapper = new MapViewWrapper(getActivity());
            mWrapper.addView(super.onCreateView(inflater, container,
                    savedInstanceState));
            return mWrapper;
        }

        public static class MapViewWrapper extends FrameLayout {

            /**
             * Hashing follows the marker, but equals between two MarkerAnimation objects is
             * identity, so two animations of the same marker are both kept and both run.
             */
            private HashSet<MarkerAnimation> mAnimations = new HashSet<MarkerAnimation>();

            public MapViewWrapper(Context context) {
                super(context);

                // setWillNotDraw is called so that onDraw is called on
                // ViewGroup
                setWillNotDraw(false);
            }

            public void animateMarkerToGB(Marker marker,
                                          LatLng finalPosition,
                                          LatLngInterpolator latLngInterpolator, long duration) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                mAnimations.add(new MarkerAnimation(marker, finalPosition,
                        latLngInterpolator, duration));
                // Schedules a draw pass; onDraw then steps the new animation.
                invalidate();
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // Each pass advances every animation, drops the finished ones, and asks for
                // another frame only while at least one is still running.
                boolean validate = false;
                Iterator<MarkerAnimation> iter = mAnimations.iterator();
                while (iter.hasNext()) {
                    if (iter.next().animate()) {
                        validate = true;
                    } else {
                        iter.remove();
                    }
                }
                if (validate) {
                    postInvalidateOnAnimation();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void postInvalidateOnAnimation() {
                // API 16 added View.postInvalidateOnAnimation; older versions go through
                // ViewCompat.
                if (Build.VERSION.SDK_INT >= 16) {
                    super.postInvalidateOnAnimation();
                } else {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }

            private static class MarkerAnimation {

                /**
                 * Shared by all animations, so motion starts and ends slowly.
                 */
                static final Interpolator sInterpolator = new AccelerateDecelerateInterpolator();

                private final Marker mMarker;
                private final LatLng mStartPosition;
                private final LatLng mFinalPosition;
                private final long mDuration;
                private final long mStartTime;
                private final LatLngInterpolator mLatLngInterpolator;

                public MarkerAnimation(Marker marker, LatLng finalPosition,
                                       LatLngInterpolator latLngInterpolator, long duration) {
                    mMarker = marker;
                    mLatLngInterpolator = latLngInterpolator;
                    // The start point is the marker's position when the animation is built, so a
                    // new move begins wherever an earlier one left the marker.
                    mStartPosition = marker.getPosition();
                    mFinalPosition = finalPosition;
                    mDuration = duration;
                    // Uses the same clock that animate reads, so elapsed time is measured
                    // consistently.
                    mStartTime = AnimationUtils.currentAnimationTimeMillis();
                }

                public boolean animate() {
                    mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                    // For a 1500 ms duration, 750 ms elapsed gives t 0.5 and eased v 0.5, the
                    // midpoint; 375 ms gives t 0.25 and v about 0.146. The animation is dropped
                    // once t reaches 1.
                    long elapsed = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
                    float t = (float) elapsed / mDuration;
                    float v = sInterpolator.getInterpolation(t);
                    mMarker.setPosition(mLatLngInterpolator
                            .interpolate(v, mStartPosition, mFinalPosition));

                    // Repeat till progress is complete.
                    return t < 1;
                }
                @Override
                public boolean equals(Object o) {
                    // Compares equal to its own Marker, and otherwise only to itself.
                    if (o instanceof Marker) {
                        mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                        return mMarker.equals(o);
                    }
                    else {
                        return super.equals(o);
                    }
                }
                @Override
                public int hashCode() {
                    mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                    // The hash is the marker's, so the HashSet buckets animations by marker.
                    return mMarker.hashCode();
                }
            }
        }
    }
}
