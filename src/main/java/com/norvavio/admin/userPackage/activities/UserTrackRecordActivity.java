/*
 * Shows a three-tab pager for user tracking and reports the device position to a web service. On
 * creation it reads the stored user id, builds the pager and tab icons, and creates a location
 * manager that hands each fix to locationFetched. It also checks location settings through a
 * Google API client and asks the user to change them when needed. A new fix, a return to the first
 * tab, or a passing settings check with a known position posts latitude, longitude and user id
 * through the app's shared Volley queue. onDestroy stops fetching and disconnects the client.
 */
package com.norvavio.admin.userPackage.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.LocationManagerInterface;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.SmartLocationManager;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.tracker.Fragments.LogFragment;
import com.norvavio.admin.userPackage.fragments.UserSavedListFragment;
import com.norvavio.admin.userPackage.fragments.UserStartTrackFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTrackRecordActivity extends LocalizationActivity implements LocationManagerInterface,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener  {
  public static final String TAG = "UserTrackRecordActivity";
  public Dialog dialog;
  boolean doubleBackToExitPressedOnce = false;
  private GoogleApiClient mGoogleApiClient;
  private SectionsPagerAdapter mSectionsPagerAdapter;
  private ViewPager mViewPager;
  private UserStartTrackFragment m1stFragment;
  private UserSavedListFragment m2ndFragment;
  SmartLocationManager mLocationManager;
  protected Context context;
  SharedPreferences prefs;
  /**
   * Icons are set by tab index, so the order must match pager positions 0 to 2, and the array
   * needs at least getCount() entries or the icon loop throws ArrayIndexOutOfBoundsException.
   */
  private int[] imageResId = {
      R.drawable.track_user,
      R.drawable.bus_list_xml,
      R.drawable.log_list
  };
  int userid;
  GoogleApiClient googleApiClient;
  LocationRequest locationRequest;
  /**
   * Text of the last fix; both stay null until the first fix arrives, which is why callers check
   * them before posting.
   */
  String longitude;
  String latitude;
  /**
   * These keys name the POST parameters; KEY_USERID is also the preferences key that onCreate
   * reads the user id from.
   */
  private static final String KEY_USERID = "userid";
  private static final String KEY_LATITUDE = "lat";
  private static final String KEY_LONGITUDE = "lon";
  private static final String USERUPDATELOCATION_URL = "https://www.tracker-host.example/td/api/webservices/updatelocation.php";



  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_usertrackrecord);


    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbaruser);
    toolbar.setTitle(R.string.tuito_tracker);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Create the adapter that will return a fragment for each of the three
    // primary sections of the activity.
    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
    // The user id must already be stored in this private file under "userid"; a missing entry
    // reads as 0, and 0 is then sent as the id.
    prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
    // Set up the adapter.
    mViewPager = (ViewPager) findViewById(R.id.containeruser);
    mViewPager.setAdapter(mSectionsPagerAdapter);

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabsuser);
    // setupWithViewPager creates one tab per adapter page, so the tab count follows getCount and
    // is 3 here.
    tabLayout.setupWithViewPager(mViewPager);
    userid=prefs.getInt(KEY_USERID,0);

    // Passing this activity as the LocationManagerInterface routes each fix back to
    // locationFetched.
    mLocationManager = new SmartLocationManager(getApplicationContext(), this, this,0,100,2000L,1000L,0);


    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Returning to the first tab restarts fetching and, when a fix is already known, resends
        // it at once instead of waiting for the next one.
        if (position == 0) {
          startLocationFetching();
          if (latitude != null && longitude != null)
            UpdateLocation(latitude, longitude,userid);

        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // Set an icon on each tab
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      tabLayout.getTabAt(i).setIcon(imageResId[i]);
    }
    // The null check limits the client build and the settings check to one run per activity
    // instance.
    if (googleApiClient == null) {
      googleApiClient = new GoogleApiClient.Builder(this)
          .addApi(LocationServices.API)
          .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
          .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
          .build();
      googleApiClient.connect();
      // These values match those passed to the location manager: priority 100
      // (LocationRequest.PRIORITY_HIGH_ACCURACY), a 2000 ms interval and a 1000 ms fastest
      // interval.
      locationRequest = LocationRequest.create();
      locationRequest.setPriority(100);
      locationRequest.setInterval(2000L);
      locationRequest.setFastestInterval(1000L);

      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
          .addLocationRequest(locationRequest);
      builder.setAlwaysShow(true);

      // The check is issued straight after connect(), and its outcome arrives later through the
      // callback below.
      PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
      result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(LocationSettingsResult result) {
          final Status status = result.getStatus();
          result.getLocationSettingsStates();
          int statusCode = 0;
          statusCode = status.getStatusCode();
          // Status codes other than 0 and 6 match no case and are ignored.
          switch (statusCode) {
            case 0: // success
              if (latitude != null && longitude != null)
                UpdateLocation(latitude, longitude,userid);
              break;
            case 6: // resolution required

              try {
                // Ask the user to change the location settings
                status.startResolutionForResult(UserTrackRecordActivity.this, 1000);
              } catch (IntentSender.SendIntentException e) {
                // Ignore the error.
              }
              break;
          }
        }
      });

    }

  }

  @Override
  public void onConnected(Bundle bundle) {


  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  /**
   * Each call queues its own asynchronous POST on App's shared queue, so frequent fixes mean
   * frequent requests. The empty error listener drops network failures without notice.
   */
  private void UpdateLocation(final String latitude, final String longitude,final int userid) {
    // 1 = POST
    App.getInstance().addToRequestQueue(new StringRequest(1, USERUPDATELOCATION_URL,
        new com.android.volley.Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              // A reply such as {"success":0,"errorMsg":"X"} shows a toast reading X, while
              // {"success":1} does nothing. If "success" is missing or not a number, getInt
              // throws, and the catch only prints the stack trace.
              int serverResponseCode = jsonObject.getInt("success");
              if (serverResponseCode != 1) {
                String ServerResponseMessage = jsonObject.getString("errorMsg");
                Toast.makeText(UserTrackRecordActivity.this, ServerResponseMessage, Toast.LENGTH_LONG).show();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
        },
        new com.android.volley.Response.ErrorListener() {

          @Override
          public void onErrorResponse(VolleyError error) {

          }
        }) {
      @Override
      protected Map<String, String> getParams() {
        // Posting parameters to the location url
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_LATITUDE, latitude);
        params.put(KEY_LONGITUDE, longitude);
        params.put(KEY_USERID, String.valueOf(userid));
        return params;
      }

    });

  }

  private void startLocationFetching() {
    mLocationManager.startLocationFetching();
  }

  @Override
  public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {

    latitude = String.valueOf(location.getLatitude());
    longitude = String.valueOf(location.getLongitude());
    UpdateLocation(latitude, longitude,userid);

  }

  @Override
  public void onLocationChanged(Location location) {

  }


 @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // Both objects created in onCreate are released before the base class tears down the activity.
    mLocationManager.stopLocationFetching();
    googleApiClient.disconnect();
    super.onDestroy();
  }


 @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
  }

  private void startLocationUpdates() {
    // The method returns only when neither permission is granted; either fine or coarse permission
    // alone lets it request updates.
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)  != PackageManager.PERMISSION_GRANTED&&
        android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The Up arrow enabled in onCreate just finishes this activity rather than navigating to a
      // parent.
      case android.R.id.home:
        UserTrackRecordActivity.this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }


  /**
   * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
   * one of the sections/tabs/pages.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet; any
     * position other than 0, 1 or 2 gives null.
     */
    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;
      if (position == 0)
        fragment = new UserStartTrackFragment();
      if (position == 1)
        fragment = new UserSavedListFragment();
      if (position == 2)
        fragment = new LogFragment();
      return fragment;
    }

    @Override
    public int getCount() {
      // Show 3 total pages.
      return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

      // All three titles are empty, so the tabs show only the icons set in onCreate; any other
      // position returns null.
      switch (position) {
        case 0:
          return "";
        case 1:
          return "";
        case 2:
          return "";
      }
      return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

      // The base method may hand back a fragment that FragmentManager restored rather than one
      // from getItem. Capturing references here keeps m1stFragment and m2ndFragment on the
      // fragments actually shown; position 2 is not recorded.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      switch (position){
        case 0:
          m1stFragment = (UserStartTrackFragment) fragment;
          break;
        case 1:
          m2ndFragment = (UserSavedListFragment) fragment;
          break;
      }
      return fragment;
    }

    public void someMethod(){
      // The toast appears only after instantiateItem has captured the first-tab fragment.
      if(m1stFragment != null){
        Toast.makeText(context,"FRAgment 1",Toast.LENGTH_SHORT).show();
      }
      if(m2ndFragment != null){
      }
    }
  }
}
