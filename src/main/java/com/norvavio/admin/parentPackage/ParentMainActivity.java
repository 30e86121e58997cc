/*
 * Runs the parent's home screen: a four-page ViewPager with icon-only tabs under a toolbar, plus a
 * navigation drawer whose header shows up to three student pictures and whose menu opens feature
 * screens. onCreate reads the current student from the launching Intent and from the shared
 * preferences file "MyPrefsFile", then builds the pager, tabs, drawer and header. Tapping another
 * student's picture posts to the switch-user service; on success the new student's fields are
 * written to preferences and the activity restarts itself with them as extras. Some drawer items
 * depend on the stored "ispaid" value and on a free/paid map of features kept in JsonString. The
 * floating button on the analytics page opens the filter screen, and the cache directory is
 * emptied when the activity is destroyed.
 */
package com.norvavio.admin.parentPackage;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.CalenderViewActivity;
import com.norvavio.admin.commonActivities.activities.Courses.Courses;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.PayNowActivity;
import com.norvavio.admin.commonActivities.activities.SettingActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.fragments.BuzzFragment;
import com.norvavio.admin.commonActivities.fragments.profilefragment.NewProfileFragment;
import com.norvavio.admin.commonActivities.other.AfterPermissionGranted;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.other.SheetLayout;
import com.norvavio.admin.commonActivities.pojo.LoginPojo;
import com.norvavio.admin.parentPackage.activities.AnalysisFilterActicity;
import com.norvavio.admin.parentPackage.activities.FeePayActivity;
import com.norvavio.admin.parentPackage.activities.HealthActivity;
import com.norvavio.admin.parentPackage.activities.Library.LibraryActivity;
import com.norvavio.admin.parentPackage.activities.NotificationActivity;
import com.norvavio.admin.parentPackage.activities.SallybusActivity;
import com.norvavio.admin.parentPackage.adapter.ParentAnalysisAdapter;
import com.norvavio.admin.parentPackage.fragments.AnalyticsFragments;
import com.norvavio.admin.parentPackage.fragments.DashboardFragment;
import com.norvavio.admin.tracker.activities.TrackerNew;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ParentMainActivity extends LocalizationActivity
        implements NavigationView.OnNavigationItemSelectedListener, com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks, Font, EasyPermissions.PermissionCallbacks,SheetLayout.OnFabAnimationEndListener{
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    private static final String TAG = "ParentMainActivity";
    /**
     * Name of the preferences file. onCreate opens the same file through a literal string, so both
     * spellings must stay identical.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    DrawerLayout drawer;
    /**
     * product holds the student JSON text passed in the launching Intent, and loadNavHeader parses
     * it. JsonString holds a JSON array of objects that map a feature name to "free" or "paid". It
     * comes from the "jsonString" extra or from a notification-count response.
     */
    String classcode,regId,key,product,firstname,JsonString;
    /**
     * Armed by a back press and cleared by a Handler 2000 ms later. A second press inside that
     * window leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    LoginPojo loginPojo;
    List<LoginPojo> loginPojoList;
    NavigationView navigationView;
    /**
     * Drawer header pictures. img_profile shows entry 0 of the student list. first_student and
     * second_student show entries 1 and 2, and loadNavHeader makes them visible only when those
     * entries exist.
     */
    ImageView img_profile,first_student,second_student          ;
    /**
     * Compared with 21 in the floating button's click handler to choose between starting the
     * filter screen directly and the sheet animation.
     */
    int currentapiVersion= Build.VERSION.SDK_INT;
    /**
     * Last student entry read by loadNavHeader. Listeners created in that method's single-object
     * branch read this field when tapped, not when they were created.
     */
    JSONObject data;
    SharedPreferences prefs;
    TextView txt_notification_count;
    LinearLayout ll_notification;
    ImageView notification;
    AlertDialog dialogUpdate;
    /**
     * Tab icons in page order. onCreate indexes this array by tab position, so it must hold at
     * least getCount() entries (4).
     */
    private int[] imageResId = {
            R.drawable.tab_state_list,
            R.drawable.analysis_tab_state_list,
            R.drawable.buzz_tab_state_list,
            R.drawable.profile_tab_state_list
    };
    /**
     * Update priority ("Low", "Medium" or "High"), copied from preferences in onCreate before
     * showUpdateDialog reads it.
     */
    String loginResponseUpdatePriority="";
    String updateDialogShownFlag = "";
    /**
     * 0 or 1, as stored under "ispaid". onNavigationItemSelected reloads it from preferences on
     * every selection, so the stored value is the one that counts.
     */
    int isPaid ;
    Object value;
    SheetLayout mSheetLayout;
    FloatingActionButton fab;
    int school_id;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public static  ViewPager mViewPager;
    /**
     * Static so that code outside this activity can reach the pager. It is assigned in onCreate.
     */
    private ScheduledExecutorService scheduleTaskExecutor;

    /**
     * One editor shared by the request callbacks and loadNavHeader. Values put into it stay
     * pending until some later commit on this same editor writes them.
     */
    SharedPreferences.Editor editor;
    /**
     * Request code for the filter screen when it is launched from onFabAnimationEnd.
     * onActivityResult matches it to collapse the sheet.
     */
    private static final int REQUEST_CODE = 1 ;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Index of the last page selected in the pager, written by onPageSelected.
     */
    public static  int pos ;
    /**
     * Endpoint posted by getNotificationCount to fetch the unread count, the paid flag and the
     * feature details.
     */
    private static final String REGISTER_URL = "https://api.school-portal.example/td/api/webservices/notifycount.php";

    /**
     * Used by editUser to refresh the current student's record in place. SWITCH_USER_URL is used
     * by switchUser, which restarts the activity for another student.
     */
    private static final String EDIT_USER_URL = "https://api.school-portal.example/td/api/webservices/switchusernew.php";
    private static final String SWITCH_USER_URL = "https://api.school-portal.example/td/api/webservices/switchuser.php";

    /**
     * Form field names shared by editUser and switchUser, so both services receive the same three
     * keys.
     */
    private static final String KEY_STUDENTUID = "studentuid";
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_USERID = "userid";
    /**
     * Parsed student JSON. loadNavHeader and setImage both assign it, and onCreate reads
     * "profilepic" from it right after loadNavHeader returns.
     */
    JSONObject login_obj;

    @Override
    protected void onDestroy() {
        // The cache is emptied on every destroy, including the finish() that follows a student
        // switch. Any exception is only printed.
        super.onDestroy();
        try
        {
            trimCache(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Deletes the whole app cache directory through deleteDir. Every exception is swallowed, so
     * callers never see a failure.
     */
    public static void trimCache(Context context)
    {
        try
        {
            File dir = context.getCacheDir();
            if(dir != null && dir.isDirectory())
            {
                deleteDir(dir);
            }
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Depth-first delete: each child is removed before its parent, because File.delete removes
     * only empty directories. It returns false at the first child that can't be deleted, which
     * leaves that child's remaining siblings in place. Example: for cache/a/b.txt it deletes
     * b.txt, then a, then cache. For a plain file the loop is skipped and the file itself is
     * deleted.
     */
    public static boolean deleteDir(File dir)
    {
        if(dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for(int i = 0; i<children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if(!success)
                {
                    return  false;
                }
            }
        }
        // Reached for plain files, and for directories once all their children are gone. Its
        // result becomes the caller's success flag.
        return dir.delete();
    }

    @Override
    public void onResume() {
        // prefs is assigned in onCreate, which always runs before onResume, so it is non-null
        // here.
        super.onResume();
        int edited = prefs.getInt("ImageEdited", 0);
        String studentid = prefs.getString("classcode","schoolid1");
        int schoolid = prefs.getInt("schoolid1",0);
        // An "ImageEdited" value of 1 means the profile picture changed elsewhere. The old image
        // is cleared from the header view and the record is fetched again.
        if(edited==1){
            try {
                Glide.clear(img_profile);
                int userid = prefs.getInt("user_id",0);
                // Sends the classcode from preferences, the school id taken from the launching
                // Intent and the stored user id.
                editUser(studentid,school_id,userid,0);
            }
            catch (Exception e){

            }
        }



    }

    /**
     * Posts the three form fields to the refresh endpoint through the app-wide Volley queue. When
     * the reply has success == 1, it copies the student fields into preferences and reloads the
     * header picture through setImage. Network errors and any other success value are ignored.
     */
    private void editUser(final String classcode, final int school_id, final int userid, final int a) {
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, EDIT_USER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try
                        {

                            // Every key below is required. A missing key throws JSONException
                            // before commit, so the puts already made stay pending in the shared
                            // editor rather than being written here.
                            JSONObject pro = new JSONObject(response);
                            if(pro.getInt("success")==1){
                                // Stores the whole reply as "product", the same key the drawer
                                // header is built from.
                                editor.putString("product", String.valueOf(pro));
                                editor.putString("user_type", pro.getString("usertype"));
                                editor.putInt("user_id", pro.getInt("userid"));
                                editor.putString("classcode", pro.getString("classcode"));
                                editor.putInt("schoolid", pro.getInt("schoolid"));
                                editor.putString("class", pro.getString("class"));
                                editor.putString("schoolname", pro.getString("schoolname"));
                                editor.putString("dob", pro.getString("dob"));
                                editor.putString("studentName", pro.getString("studentname"));
                                // commit writes synchronously, so code that reads preferences
                                // afterwards sees the new student.
                                editor.commit();
                                final String img = pro.getString("profilepic");


                                // Passes the reply text. Without a "data" array, setImage takes
                                // the top-level "profilepic".
                                setImage(String.valueOf(pro), img_profile);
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
                Map<String, String> params = new HashMap<>();
                params.put(KEY_STUDENTUID, classcode);
                params.put(KEY_SCHOOLID, String.valueOf(school_id));
                params.put(KEY_USERID, String.valueOf(userid));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Parses product and fills the header from it. When it has a "data" array, entry 0 sets the
     * main picture, entries 1 and 2 set the two smaller pictures and get switch handlers, and
     * later entries are ignored. A JSONException at any point stops the rest of the header from
     * loading.
     */
    private void loadNavHeader(String product, ImageView img_profile) {



        try {
             login_obj = new JSONObject(product);

            Log.e("SWITCHUSERissue", String.valueOf(login_obj));
            // A reply that lists several students carries them under "data". A single-student
            // reply is a flat object, which the else branch handles.
            if(login_obj.has("data")) {
                JSONArray jsonArray = login_obj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    data = jsonArray.getJSONObject(i);


                    // The entry's index decides which header view it fills: 0 is img_profile, 1 is
                    // first_student, 2 is second_student.
                    if (i == 0) {

                        String imagePath = data.getString("profilepic");
                        // Text after the last dot. With no dot, lastIndexOf gives -1 and the whole
                        // string is used. Example: "pic.JPG" gives "JPG".
                        String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);

                        // Only these six exact spellings pass, so "Jpg" doesn't. For entry 0, any
                        // other extension leaves the main picture as it was.
                        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG") || extension.equals("png") || extension.equals("PNG")) {

                            // Put into the shared editor but not committed here. It reaches disk
                            // only when a later commit on this editor runs.
                            editor.putString("img012",imagePath);
                            // Picasso loads the image asynchronously and shows the placeholder
                            // drawable until it arrives.
                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(img_profile);
                        }
                    }

                    if (i == 1) {

                        // A second entry exists, so its picture slot is revealed.
                        first_student.setVisibility(View.VISIBLE);
                        String imagePath = data.getString("profilepic");
                        String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);

                        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG") || extension.equals("png") || extension.equals("PNG")) {

                            editor.putString("second_img",imagePath);
                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(first_student);


                        }
                        else{

                            // An unrecognised extension falls back to the last stored "second_img"
                            // path, or "test" if none was ever stored.
                            String second_img = prefs.getString("second_img","test");
                            RequestCreator request= Picasso.with(this).load(second_img);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(first_student);
                        }




                        // Copied into a final local so that this listener keeps this entry even
                        // after later iterations reassign the data field.
                        final JSONObject firstEntry = data;
                        first_student.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Checks connectivity before posting. When offline, the drawer
                                // view is handed to Internet.showToastMessage and no request is
                                // made.
                                if (Internet.isConnectingToInternet(getApplicationContext())) {

                                    try {


                                        // Switches to this entry's classcode and school, but keeps
                                        // the signed-in user id from preferences.
                                        switchUser(firstEntry.getString("classcode"),firstEntry.getInt("schoolid"),
                                                prefs.getInt("user_id",0),1);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    Internet.showToastMessage(drawer);
                                }

                            }
                        });

                    }


                    if (i == 2) {
                        second_student.setVisibility(View.VISIBLE);
                        String imagePath = data.getString("profilepic");
                        String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);

                        // Entry 2 stores its path under "img2".
                        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG") || extension.equals("png") || extension.equals("PNG")) {
                            editor.putString("img2",imagePath);
                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(second_student);


                        }
                        else {

                            // Unlike entry 1, an unrecognised extension still loads the raw path
                            // instead of a stored fallback.
                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(second_student);
                        }





                        // Copied for the same reason as firstEntry: each listener keeps its own
                        // entry.
                        final JSONObject secondEntry = data;
                        second_student.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Internet.isConnectingToInternet(getApplicationContext())) {

                                    try {

                                        switchUser(secondEntry.getString("classcode"),secondEntry.getInt("schoolid"),
                                                prefs.getInt("user_id",0),1);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    Internet.showToastMessage(drawer);
                                }
                            }
                        });

                    }


                }
            }
            else {
                // A flat object is wrapped in a one-element array, so the loop below runs once
                // with i == 0 and only the main picture is set.
                JSONObject json = login_obj;
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(json);


                for (int i = 0; i < jsonArray.length(); i++) {

                    data = jsonArray.getJSONObject(i);


                    if (i == 0) {

                        String imagePath = data.getString("profilepic");
                        String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);

                        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG") || extension.equals("png") || extension.equals("PNG")) {

                            editor.putString("img012",imagePath);
                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(img_profile);
                        }
                    }

                    if (i == 1) {

                        first_student.setVisibility(View.VISIBLE);
                        String imagePath = data.getString("profilepic");
                        String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);

                        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG") || extension.equals("png") || extension.equals("PNG")) {

                            editor.putString("second_img",imagePath);
                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(first_student);


                        }
                        else{

                            String second_img = prefs.getString("second_img","test");
                            RequestCreator request= Picasso.with(this).load(second_img);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(first_student);
                        }




                        first_student.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (Internet.isConnectingToInternet(getApplicationContext())) {

                                    try {


                                        switchUser(data.getString("classcode"),data.getInt("schoolid"),
                                                prefs.getInt("user_id",0),1);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    Internet.showToastMessage(drawer);
                                }

                            }
                        });

                    }


                    if (i == 2) {
                        second_student.setVisibility(View.VISIBLE);
                        String imagePath = data.getString("profilepic");
                        String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);

                        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG") || extension.equals("png") || extension.equals("PNG")) {
                            editor.putString("img2",imagePath);
                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(second_student);


                        }
                        else {

                            RequestCreator request = Picasso.with(this).load(imagePath);
                            request.placeholder(R.drawable.profile_usernew);
                            request.into(second_student);
                        }





                        second_student.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Internet.isConnectingToInternet(getApplicationContext())) {

                                    try {

                                        switchUser(data.getString("classcode"),data.getInt("schoolid"),
                                                prefs.getInt("user_id",0),1);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    Internet.showToastMessage(drawer);
                                }
                            }
                        });

                    }


                }

            }




            } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Posts the chosen student's classcode, school id and user id. On success == 1 it stores the
     * returned fields, starts a fresh ParentMainActivity with them as extras, and finishes this
     * one. Failures and other success values leave the current screen unchanged.
     */
    private void switchUser(final String classcode, final int schoolid, final int userid, final int a) {
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, SWITCH_USER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try
                        {

                            JSONObject pro = new JSONObject(response);
                            if(pro.getInt("success")==1){

                                Log.e("Profiles", String.valueOf(pro));

                                // The restart makes the new instance's onCreate rebuild every page
                                // and the drawer header for the new student.
                                Intent intent = new Intent(ParentMainActivity.this, ParentMainActivity.class);

                                intent.putExtra("studentname",pro.getString("studentname"));
                                intent.putExtra("class",pro.getString("class"));
                                intent.putExtra("dob",pro.getString("dob"));

                                intent.putExtra("classcode",pro.getString("classcode"));
                                intent.putExtra("schoolname",pro.getString("schoolname"));
                                intent.putExtra("schoolid",pro.getInt("schoolid"));
                                // Read from the stored preferences, which still hold the old user
                                // id at this point because the editor's new "user_id" is written
                                // only at the commit below.
                                intent.putExtra("user_id",prefs.getInt("user_id",0));
                                // The new instance passes this extra to loadNavHeader, which takes
                                // the single-object branch unless the reply has a "data" array.
                                intent.putExtra("product", String.valueOf(pro));

                                editor.putString("product", String.valueOf(pro));
                                editor.putString("user_type", pro.getString("usertype"));
                                editor.putInt("user_id", pro.getInt("userid"));
                                editor.putString("classcode", pro.getString("classcode"));
                                editor.putInt("schoolid", pro.getInt("schoolid"));
                                editor.putString("class", pro.getString("class"));
                                editor.putString("schoolname", pro.getString("schoolname"));
                                editor.putString("dob", pro.getString("dob"));
                                editor.putString("studentName", pro.getString("studentname"));
                                // Committed before startActivity, so the new instance reads the
                                // new student's values from preferences.
                                editor.commit();

                                startActivity(intent);
                                // finish() removes the old student's screen from the back stack
                                // and triggers onDestroy, which empties the cache.
                                finish();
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
                Map<String, String> params = new HashMap<>();
                params.put(KEY_STUDENTUID, classcode);
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                params.put(KEY_USERID, String.valueOf(userid));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Posts the stored school id, classcode and user id, then updates the badge from the reply. A
     * "notifycount" of "0" hides both the badge and its container; any other value, such as "3",
     * is shown as text. It also stores "ispaid" and replaces JsonString whenever "details" is
     * present.
     */
    private void getNotificationCount() {

        final int schoolid = prefs.getInt("schoolid",0);
        final int userid = prefs.getInt("user_id",0);
        final String classcode = prefs.getString("classcode","no studentid");

        // method 1 = POST
        StringRequest request = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);


                    String notify = jsonObject.getString("notifycount");
                    // The badge view and its font are looked up again on every reply.
                    txt_notification_count = (TextView) findViewById(R.id.actionbar_notifcation_textview);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
                    txt_notification_count.setTypeface(tf);

                    // This is a string comparison, so only the exact text "0" hides the badge.
                    if (notify.equals("0")) {
                        txt_notification_count.setVisibility(View.INVISIBLE);
                        ll_notification.setVisibility(View.INVISIBLE);
                    } else {
                        txt_notification_count.setVisibility(View.VISIBLE);

                        txt_notification_count.setText(notify);
                        ll_notification.setVisibility(View.VISIBLE);
                    }
                    isPaid = jsonObject.getInt("ispaid");

                    // Committed at once so that the next drawer selection reads the new paid flag.
                    editor.putInt("ispaid",jsonObject.getInt("ispaid"));
                    editor.commit();
                    if(jsonObject.has("details")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("details");

                        // The drawer gating code in onNavigationItemSelected parses this array
                        // text later.
                        JsonString = jsonArray.toString();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> maps = new HashMap<String, String>();


                maps.put("schoolid", String.valueOf(schoolid));
                maps.put("studentuid", classcode);

                maps.put("userid", String.valueOf(userid));

                return maps;
            }
        };

        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Required by the scroll callbacks interface. No action is needed when a touch starts.
     */
    public void onDownMotionEvent() {
    }

    /**
     * UP hides the action bar and DOWN shows it. Any other state leaves it as it is.
     */
    public void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState scrollState) {

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Uses the support action bar set in onCreate. When there is none,
        // the event is ignored.
        if (actionBar == null) {
            return;
        }

        if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.UP) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        } else if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.DOWN) {
            if (!actionBar.isShowing()) {
                actionBar.show();
            }
        }
    }

    /**
     * Any offset above 0 hides the action bar, and returning exactly to 0 shows it again. Negative
     * offsets change nothing.
     */
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (scrollY > 0) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        } else if (scrollY == 0){
            if (!actionBar.isShowing()) {
                actionBar.show();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);


        // The priority must be loaded before showUpdateDialog runs a few lines below, because the
        // dialog reads it to choose its behaviour.
        if (prefs.contains("loginResponseUpdatePriority")) {
            loginResponseUpdatePriority = prefs.getString("loginResponseUpdatePriority", "");

        }

        if (prefs.contains("updateDialogShownFlag")) {
            updateDialogShownFlag = prefs.getString("updateDialogShownFlag", "");

        }
         // The dialog appears only when "updateAvailable" is "1" and the flag is "0". A missing
         // flag reads as "", so no dialog appears. showUpdateDialog uses its own editor, which is
         // why it can run before the shared editor is created.
         if (prefs.contains("updateAvailable") && prefs.getString("updateAvailable","").equalsIgnoreCase("1") && prefs.getString("updateDialogShownFlag","").equalsIgnoreCase("0")) {
            showUpdateDialog();
        }

        // The shared editor is opened on the same file that prefs reads.
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        /** Swipe Code **/
        ll_notification = (LinearLayout)findViewById(R.id.ll_notification);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        mSheetLayout = (SheetLayout) findViewById(R.id.bottom_sheet);
        // The sheet drives the button's expand animation. Its end callback is onFabAnimationEnd.
        mSheetLayout.setFab(fab);
        mSheetLayout.setFabAnimationEndListener(this);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Hidden at first; only page 1 shows it, through onPageSelected.
        fab.hide();

        notification = (ImageView)findViewById(R.id.rl_notification);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParentMainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With four pages, a limit of 4 keeps every page's fragment alive while the user swipes.
        mViewPager.setOffscreenPageLimit(4);


        // Permissions are requested only on the first launch. The flag is written whether or not
        // the user grants them.
        if(prefs.getBoolean("isFirstRun", true)){
            locationAndContactsTask();
            SharedPreferences.Editor edit= prefs.edit();
            edit.putBoolean("isFirstRun", false);
            edit.commit();
        }



        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                pos = position;

                // Page 1 is the analytics page. A new click listener is set every time it is
                // selected and replaces the previous one.
                if (position == 1) {
                    fab.show();
                    fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Internet.isConnectingToInternet(getApplicationContext())) {
                                // Empties the adapter's static list before the filter screen
                                // opens.
                                ParentAnalysisAdapter.arrayList.clear();
                                // On API 21 and later the filter screen starts directly with a
                                // scale transition. On earlier versions the sheet expands first,
                                // then onFabAnimationEnd starts the filter screen for a result,
                                // and onActivityResult collapses the sheet.
                                if (currentapiVersion >= 21) {
                                    Intent filter = new Intent(ParentMainActivity.this,AnalysisFilterActicity.class);
                                    startActivity(filter);
                                    overridePendingTransition(R.anim.scale_fab_in, R.anim.scale_fab_out);


                                } else {

                                    mSheetLayout.expandFab();

                                }
                            } else
                                {
                                Internet.showToastMessage(drawer);

                            }
                        }
                    });
                } else {
                    fab.hide();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // The tab count comes from the adapter's getCount (4), which must not exceed imageResId's
        // length. Adding a page also requires adding an icon.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(imageResId[i]);
        }

        /** Swipe Code Ended **/



        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CantoraOne-Regular.ttf");
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState below runs after the toggle is attached, so the drawer icon matches the
        // drawer's current state.
        drawer.setDrawerListener(toggle);
        if (!Internet.isConnectingToInternet(getApplicationContext())) {
            Internet.showToastMessage(drawer);
        }

        toggle.syncState();
        TextView tv = (TextView)findViewById(R.id.action_text);
        tv.setTypeface(tf);
        // The built-in title is hidden. The action_text view, set in the CantoraOne font above,
        // takes its place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        String studentname = intent.getStringExtra("studentname");






        // Extras written by switchUser or by whatever screen launched this one. The school id
        // defaults to 0 when absent, and jsonString may be null.
        product = intent.getStringExtra("product");

        classcode = intent.getStringExtra("classcode");

        school_id = intent.getIntExtra("schoolid",0);

        regId=prefs.getString("regId", "");

        JsonString = intent.getStringExtra("jsonString");


        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Navigation view header
        View navHeader = navigationView.getHeaderView(0);

        img_profile = (ImageView) navHeader.findViewById(R.id.student_profile1);
        first_student = (ImageView)navHeader.findViewById(R.id.first_student);

        second_student = (ImageView)navHeader.findViewById(R.id.second_student);


       TextView student_name = (TextView) navHeader.findViewById(R.id.student_name);

      // The launching Intent must carry "studentname". Only the text before the first space is
      // shown, so a two-word name keeps just its first word.
      student_name.setText(studentname.split(" ")[0]);
        if (Internet.isConnectingToInternet(getApplicationContext())) {

            // The header pictures load only when online. Offline, the views keep whatever the
            // layout gives them.
            loadNavHeader(product, img_profile);

            try {
                String path = login_obj.getString("profilepic");
            } catch (JSONException e) {
                e.printStackTrace();
            }




        } else {
            Internet.showToastMessage(drawer);
        }
        // JsonString is parsed here only when the extra was supplied. The key and value fields end
        // up holding the last pair read.
        if (JsonString != null) {

            try {
                JSONArray jsonArray = new JSONArray(JsonString);

                loginPojoList = new ArrayList<>();

                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    try {
                        JSONObject objectInArray = jsonArray.getJSONObject(i);
                        Iterator<String> iterator = objectInArray.keys();

                        while (iterator.hasNext()) {
                            try {
                                key = iterator.next();
                                value = objectInArray.get(key);
                            } catch (JSONException e) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // The listener is attached last, after the header and all state it uses are ready.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

            return;
        }
        this.doubleBackToExitPressedOnce = true;

        // Internet.showToastMessage1 is given the drawer view to show the exit message.
        Internet.showToastMessage1(this.drawer);

        // The Handler runs on the main thread. After 2000 ms it disarms the flag, so a later press
        // starts the cycle again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);



    }



    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

       isPaid = prefs.getInt("ispaid",0);

        if(id == R.id.nav_sallybus) {

            if(isPaid==0) {


                // JsonString comes from the Intent or from the latest notification-count reply.
                // When it is null, this item does nothing for unpaid users.
                if (JsonString != null) {

                    try {
                        JSONArray jsonArray = new JSONArray(JsonString);

                        loginPojoList = new ArrayList<>();

                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            try {
                                JSONObject objectInArray = jsonArray.getJSONObject(i);
                                Iterator<String> iterator = objectInArray.keys();

                                while (iterator.hasNext()) {
                                    try {
                                        key = iterator.next();
                                        firstname = key;

                                        value = objectInArray.get(key);

                                        // Values are expected to be the strings "free" or "paid".
                                        // The comparisons below are exact and case-sensitive.
                                        String m = (String) value;

                                        if (isPaid==1) {

                                            Intent filter = new Intent(getApplicationContext(), SallybusActivity.class);
                                            startActivity(filter);

                                        } else if (isPaid==0 && firstname.equals("syllabus") && m.equals("paid")) {

                                            Intent filter = new Intent(getApplicationContext(), PayNowActivity.class);
                                            // The extra key is spelled "activtiyName" exactly, and
                                            // anything reading the label must use the same
                                            // spelling.
                                            filter.putExtra("activtiyName", "Syllabus");
                                            startActivity(filter);
                                        } else if ((isPaid==0) && firstname.equals("syllabus") && m.equals("free")) {
                                            Intent search = new Intent(getApplicationContext(), SallybusActivity.class);
                                            startActivity(search);
                                        }

                                    } catch (JSONException e) {
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


            else if(isPaid==1) {



                        Intent filter = new Intent(getApplicationContext(), SallybusActivity.class);
                        startActivity(filter);

                    }


        } else if (id == R.id.nav_tracker) {
            // Same gating as syllabus, using the key "tracker" and the label "AC Tracker".
            if(isPaid==0) {

                if (JsonString != null) {

                    try {
                        JSONArray jsonArray = new JSONArray(JsonString);

                        loginPojoList = new ArrayList<>();

                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            try {
                                JSONObject objectInArray = jsonArray.getJSONObject(i);
                                Iterator<String> iterator = objectInArray.keys();

                                while (iterator.hasNext()) {
                                    try {
                                        key = iterator.next();
                                        firstname = key;

                                        value = objectInArray.get(key);

                                        String m = (String) value;

                                        if (isPaid==1) {

                                        Intent filter = new Intent(new Intent(getApplicationContext(), TrackerNew.class));
                                        startActivity(filter);

                                    }

                                       else   if ( (isPaid==0) && firstname.equals("tracker") && m.equals("paid") ) {

                                            Intent filter = new Intent(getApplicationContext(), PayNowActivity.class);
                                            filter.putExtra("activtiyName", "AC Tracker");
                                            startActivity(filter);
                                        } else if ( (isPaid==0) && firstname.equals("tracker") && m.equals("free") ) {
                                            Intent search = new Intent(new Intent(getApplicationContext(), TrackerNew.class));
                                            startActivity(search);
                                        }

                                    } catch (JSONException e) {
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            else if(isPaid==1) {



                Intent filter = new Intent(getApplicationContext(), TrackerNew.class);
                startActivity(filter);


            }


        } else if (id == R.id.nav_health) {
            // Same gating, using the key "health record" with a space, and the label "Health
            // Record".
            if(isPaid==0) {

                if (JsonString != null) {

                    try {
                        JSONArray jsonArray = new JSONArray(JsonString);

                        loginPojoList = new ArrayList<>();

                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            try {
                                JSONObject objectInArray = jsonArray.getJSONObject(i);
                                Iterator<String> iterator = objectInArray.keys();

                                while (iterator.hasNext()) {
                                    try {
                                        key = iterator.next();
                                        firstname = key;

                                        value = objectInArray.get(key);

                                        String m = (String) value;

                                        if (isPaid==1) {



                                            Intent filter = new Intent(getApplicationContext(), HealthActivity.class);
                                            startActivity(filter);

                                        }

                                            else if (isPaid==0 && firstname.equals("health record") && m.equals("paid")) {

                                            Intent filter = new Intent(getApplicationContext(), PayNowActivity.class);
                                            filter.putExtra("activtiyName", "Health Record");
                                            startActivity(filter);
                                        } else if ((isPaid==0) && firstname.equals("health record") && m.equals("free")) {
                                            Intent search = new Intent(getApplicationContext(), HealthActivity.class);
                                            startActivity(search);
                                        }

                                    } catch (JSONException e) {
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


            else if(isPaid==1) {



                Intent filter = new Intent(getApplicationContext(), HealthActivity.class);
                startActivity(filter);

            }

        }


        else if (id == R.id.nav_library) {


            // Both paid values open the library screen, so it is not gated. An isPaid other than 0
            // or 1 opens nothing.
            if(isPaid == 0) {


                Intent filter = new Intent(getApplicationContext(), LibraryActivity.class);
               startActivity(filter);
            }


            else if(isPaid==1) {



                Intent filter = new Intent(getApplicationContext(), LibraryActivity.class);
                startActivity(filter);

            }



        }
        else if (id == R.id.nav_fee) {
            if(isPaid==0) {


                Intent filter = new Intent(getApplicationContext(), FeePayActivity.class);
                        startActivity(filter);


            }


            else if(isPaid==1) {



                Intent filter = new Intent(getApplicationContext(), FeePayActivity.class);
                        startActivity(filter);

            }

        }
        else if (id == R.id.nav_courses) {


            if(isPaid==0) {


                Intent filter = new Intent(getApplicationContext(), Courses.class);
                startActivity(filter);

            }


            else if(isPaid==1) {



                Intent filter = new Intent(getApplicationContext(), Courses.class);
                startActivity(filter);

            }

        }
        else if (id == R.id.nav_calender) {

            // Same gating, using the key "calendar" and the label "Calendar".
            if(isPaid == 0) {

                if (JsonString != null) {

                    try {
                        JSONArray jsonArray = new JSONArray(JsonString);

                        loginPojoList = new ArrayList<>();

                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            try {
                                JSONObject objectInArray = jsonArray.getJSONObject(i);
                                Iterator<String> iterator = objectInArray.keys();

                                while (iterator.hasNext()) {
                                    try {
                                        key = iterator.next();
                                        firstname = key;

                                        value = objectInArray.get(key);

                                        String m = (String) value;

                                        if (isPaid==1) {



                                            Intent filter = new Intent(getApplicationContext(), CalenderViewActivity.class);
                                            startActivity(filter);

                                        }

                                            else if (isPaid==0 && firstname.equals("calendar") && m.equals("paid")) {

                                            Intent filter = new Intent(getApplicationContext(), PayNowActivity.class);
                                            filter.putExtra("activtiyName", "Calendar");
                                            startActivity(filter);
                                        } else if ((isPaid==0) && firstname.equals("calendar") && m.equals("free")) {
                                            Intent search = new Intent(getApplicationContext(), CalenderViewActivity.class);
                                            startActivity(search);
                                        }

                                    } catch (JSONException e) {
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


            else if(isPaid==1) {



                Intent filter = new Intent(getApplicationContext(), CalenderViewActivity.class);
                startActivity(filter);

            }

        }
        else if (id == R.id.nav_setting) {

                // Settings opens regardless of the paid flag.
                Intent filter = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(filter);

        }
        // The drawer is closed after every selection, including ones that opened nothing.
        // Returning true marks the item as handled.
        DrawerLayout drawer1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer1.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    /**
     * Asks for every listed permission in one request, but only if at least one is missing. The
     * rationale text comes from R.string.rationale_location_contacts.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void locationAndContactsTask() {
        String[] perms = {android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.RECEIVE_SMS,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.VIBRATE,
                android.Manifest.permission.ACCOUNT_MANAGER,
                android.Manifest.permission.ACCESS_NETWORK_STATE,

                android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.SEND_SMS,
                android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.GET_ACCOUNTS,

                android.Manifest.permission.READ_CALL_LOG,
                android.Manifest.permission.WRITE_CALL_LOG,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.BIND_VOICE_INTERACTION,

                android.Manifest.permission.PROCESS_OUTGOING_CALLS};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_location_contacts),
                    RC_LOCATION_CONTACTS_PERM,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Maps pager positions 0 to 3 to new dashboard, analytics, buzz and profile fragments. The
     * FragmentManager calls getItem only when it has no fragment for a position yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            Fragment fragment = null;

            // A position outside 0 to 3 returns null. getCount keeps the pager inside that range.
            if (position == 0) {
                fragment = new DashboardFragment();
            }
            if (position == 1) {
                fragment = new AnalyticsFragments();
            }
            if (position == 2) {
                fragment = new BuzzFragment();
            }
            if (position == 3) {
                fragment = new NewProfileFragment();
            }


            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are recreated on every data set change
            return -2;
        }


        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }


        /**
         * Titles are empty so that the tabs show only the icons set in onCreate. Position 3 falls
         * through to null, which also shows no text.
         */
        @Override
        public CharSequence getPageTitle(int position) {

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


    }


    /**
     * Sets img_profile from a student JSON. With a "data" array, only entry 0's "profilepic" is
     * used; otherwise the top-level "profilepic" is used. It also reassigns login_obj.
     */
    private void setImage(String product, final ImageView img_profile) {

        try {
            login_obj = new JSONObject(product);
            if(login_obj.has("data")) {
                JSONArray jsonArray = login_obj.getJSONArray("data");
                if (jsonArray != null) {

                    DashboardFragment dashboardFragment = new DashboardFragment();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        if (i == 0) {

                            final String imagepath = object.getString("profilepic");
                            // An empty path loads the bundled default drawable instead of a URL.
                            if (imagepath.isEmpty()) {
                                RequestCreator request = Picasso.with(this).load(R.drawable.profile_usernew);
                                request.placeholder(R.drawable.profile_usernew);
                                request.into(img_profile);
                            } else {
                                RequestCreator request = Picasso.with(this).load(imagepath);
                                request.placeholder(R.drawable.profile_usernew);
                                request.into(img_profile);

                            }


                        }
                    }
                }
            }
            else
            {

                String imagepath = login_obj.getString("profilepic");
                if (imagepath.isEmpty()) {
                    RequestCreator request = Picasso.with(this).load(R.drawable.profile_usernew);
                    request.placeholder(R.drawable.profile_usernew);
                    request.into(img_profile);
                } else {
                    RequestCreator request = Picasso.with(this).load(imagepath);
                    request.placeholder(R.drawable.profile_usernew);
                    request.into(img_profile);

                }
            }

       } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the update prompt. "Yes" opens this package's store page through ACTION_VIEW, and
     * shows a toast if no app can handle it. High priority makes the dialog non-cancelable.
     * Afterwards it writes updateDialogShownFlag, which decides whether onCreate shows the dialog
     * again.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this);
        alertDialogBuilder.setMessage("App update available. Do you want to update?");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The explicit dismiss runs only for Low or Medium priority.
                if ((loginResponseUpdatePriority!=null) && ( (loginResponseUpdatePriority.equalsIgnoreCase("Low")) || (loginResponseUpdatePriority.equalsIgnoreCase("Medium")) ) ) {
                    dialogUpdate.dismiss();
                }
            }
        });
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The installed package name forms the id query of the store link.
                final String appName = getPackageName();// application package name
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ParentMainActivity.this, "Could not reach Google Play Store.", Toast.LENGTH_SHORT).show();

                }
            }
        });


        dialogUpdate = alertDialogBuilder.create();
        // A non-cancelable dialog ignores the back key and touches outside it.
        if ( (loginResponseUpdatePriority!=null) && (loginResponseUpdatePriority.equalsIgnoreCase("High")))
        {
            dialogUpdate.setCancelable(false);
        }
        else
        {
            dialogUpdate.setCancelable(true);
        }

        dialogUpdate.show();

        SharedPreferences sharedPref = prefs;
        SharedPreferences.Editor editor = sharedPref.edit();
        // Only Low priority stores "1", which stops onCreate from showing the dialog again.
        // Medium, High or a missing priority store "0", so the dialog returns on every onCreate
        // while "updateAvailable" stays "1".
        if ((loginResponseUpdatePriority!=null)  && loginResponseUpdatePriority.equalsIgnoreCase("Low"))
        {
            editor.putString("updateDialogShownFlag", "1");
        }
        else
        {
            editor.putString("updateDialogShownFlag", "0");
        }

        editor.apply();
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE) {
            mSheetLayout.contractFab();
        }
    }

    @Override
    public void onFabAnimationEnd() {
        Intent i = new Intent(this, AnalysisFilterActicity.class);
        startActivityForResult(i, REQUEST_CODE);
    }
}
