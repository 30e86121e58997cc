/*
 * Routes a launch of the app to the right home screen. On create, the activity loads the saved
 * profile from the shared preferences file. When a network is available, it hands the stored
 * credentials to its presenter for a login check. The answer arrives through forForward, which
 * waits one second and then opens the home screen for the stored user type, with the profile as
 * extras, or the intro screen otherwise. A private task can scrape the store listing and offer an
 * update at most once a day, and a private Volley check posts the same four login values and
 * reports to forForward.
 */
package com.norvavio.admin.commonActivities.activities.SplashScreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.AdminMainActivity;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.activities.intro.IntroActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.driverPackage.DriverMainActivity;
import com.norvavio.admin.parentPackage.ParentMainActivity;
import com.norvavio.admin.teacherPackage.TeacherMainActivity;
import com.norvavio.admin.userPackage.activities.UserMainActivity;

import org.jsoup.Jsoup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mPresenter is only assigned in setPresenter, so onCreate depends on that having run before it
 * calls loginUserCheck on the presenter.
 */
public class SplashActivity extends BaseActivityButterKnife implements ContractSplashScreen.View {
    /**
     * PREFS_NAME, MY_PREFS_NAME and the literal used in GetVersionCode all name the same
     * preferences file.
     */
    final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    String storedSchoolname;
    String storedUsername;
    String storedLoginname;
    int storedschoolid;
    Intent intent;
    String stored_jsonStringFlag;
    String stored_studentname;
    String stored_class;
    String storeddob;
    String stored_classcode;
    int stored_userid;
    String stored_usertype;
    String stored_schoolname;
    int stored_schoolid;

    String stored_teacheruid;
    String stored_classteacher;

    String stored_city;

    /**
     * Teacher, admin, normal user and driver profiles all read the one "userid" key, while a
     * parent uses the separate "user_id" key.
     */
    int stored_useridteacher;
    String stored_usertypeteacher;

    String objectdata;

    /**
     * Starts true and is not changed anywhere in this class, so it is what loginUserCheck reports
     * whenever it sends a request.
     */
    boolean success = true;
    private static final String REGISTER_URL = "https://api.schoolportal.example/td/api/webservices/login.php";
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private static final String TAG = "SplashActivity";
    /**
     * Form field names for the login post; each maps to one of the four values read from
     * preferences.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_DATE = "date";
    public static final String KEY_REGISTERATIONID = "notificationid";
    String userid = "";
    String useridteacher = "";
    String password = "";
    String email = "";
    String user_registration = "";
    String current_date = "";
    String driver_email;
    String driver_fullname;
    String driver_uid;
    String driver_phone;
    int driver_userid;
    int driver_schoolid;
    String driver_busno;
    int user_userid;
    String user_address;
    String user_email;
    String user_phone;

    String previouslyEncodedImage_parent;
    String previouslyEncodedImage_student;
    String previouslyEncodedImage_teacher;
    String previouslyEncodedImage_admin;
    SharedPreferences.Editor editor;
    String regId;
    Boolean lang_changed;
    ContractSplashScreen.Presenter mPresenter;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

        prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        storedSchoolname = prefs.getString("schoolname", "");
        storedLoginname = prefs.getString("fullname", "");
        stored_studentname = prefs.getString("studentName", "");
        // Missing ints default to 0, so userid below becomes "0" rather than an empty string when
        // nobody is stored.
        stored_userid = prefs.getInt("user_id", 0);
        stored_usertype = prefs.getString("user_type", "");
        stored_classcode = prefs.getString("classcode", "");
        stored_schoolid = prefs.getInt("schoolid", 0);
        stored_class = prefs.getString("class", "");
        storeddob = prefs.getString("dob", "");
        stored_studentname = prefs.getString("studentName", "");
        storedschoolid = prefs.getInt("schoolid", 0);
        previouslyEncodedImage_parent = prefs.getString("nPreferance", "");
        previouslyEncodedImage_student = prefs.getString("nmPreferance", "");
        previouslyEncodedImage_teacher = prefs.getString("namePreferance", "");
        stored_teacheruid = prefs.getString("teacheruid", "");
        stored_schoolname = prefs.getString("schoolname", "");
        stored_classteacher = prefs.getString("classteacher", "");
        stored_city = prefs.getString("city", "");
        previouslyEncodedImage_admin = prefs.getString("NmAdminPreferance", "");
        userid = String.valueOf(stored_userid);
        stored_jsonStringFlag = prefs.getString("jsonStringFlag", "");
        //teacher
        stored_useridteacher = prefs.getInt("userid", 0);
        useridteacher = String.valueOf(stored_useridteacher);
        stored_usertypeteacher = prefs.getString("usertype", "");

        objectdata = prefs.getString("product", "");

        //normaluser
        user_address = prefs.getString("address", "");
        user_email = prefs.getString("email", "");
        user_userid = prefs.getInt("userid", 0);
        user_phone = prefs.getString("phone", "");

        // The fallback text stands in for absent credentials, so a fresh install still sends these
        // strings instead of empty values.
        password = prefs.getString("user_pass", "No name defined");
        email = prefs.getString("user_email", "No name defined");
        user_registration = prefs.getString("user_registration", "No name defined");
        // Default-locale medium date format, unlike the yyyy-MM-dd form used for the daily update
        // prompt.
        current_date = DateFormat.getDateInstance().format(new Date());

        // Stays null when no token is stored, and is passed as-is to every home screen.
        regId = prefs.getString("regId", null);

        // With no connection only a toast appears and nothing calls forForward on this path, so
        // the splash stays up.
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            // The presenter also receives an editor on the same preferences file.
            mPresenter.loginUserCheck(password, email, current_date, user_registration, editor);
        } else
            Toast.makeText(SplashActivity.this, R.string.please_check_your_internet_connection, Toast.LENGTH_SHORT).show();

        //driver
        driver_fullname = prefs.getString("fullname", "");
        // These driver fields are read after the check starts, but they are only used inside
        // forForward's delayed Runnable. That Runnable runs on a later message, after onCreate
        // returns, so the fields are set by then.
        driver_uid = prefs.getString("driveruid", "");
        driver_email = prefs.getString("email", "");
        driver_phone = prefs.getString("phone", "");
        driver_busno = prefs.getString("busno", "");
        driver_schoolid = prefs.getInt("schoolid", 0);
        driver_userid = prefs.getInt("userid", 0);

    }

    @Override
    protected void setPresenter() {
        mPresenter = new PresenterSplashScreen(this);
    }


    @Override
    protected int getLayout() {
        return R.layout.splash_screen_new;
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest stringRequest) {
    }

    /**
     * Runs the page fetch off the main thread; the comparison and dialog happen in onPostExecute
     * on the main thread.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        // Reads the published version from the Play Store page
        @Override
        protected String doInBackground(Void... voids) {
            try {
                org.jsoup.Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it");
                // Three-second limit; a slow page ends in the catch below.
                connection.timeout(3000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                // If the page has no such element, first() gives null and the resulting exception
                // is caught, so the task yields null.
                return connection.get().select("div[itemprop=softwareVersion]").first().ownText();
            } catch (Exception e) {
                // Any failure, whether network, parsing or a missing element, yields null, which
                // suppresses the prompt.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            String currentVersion = null;
            try {
                // If the package lookup fails, currentVersion stays null.
                currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A null or empty online version ends here without a prompt.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Both strings are parsed as floats: an installed "1.4" against a listed "1.5"
                // gives 1.4 < 1.5, so the prompt path is taken, while equal or older listings do
                // nothing.
                if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {
                    {
                        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        // The fallback is a resource string rather than a date, so with no stored
                        // date the comparison below differs and the prompt shows.
                        String stored_date = prefs.getString("oldDate",getResources().getString(R.string.no_name_defined));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String toDay = sdf.format(new Date());
                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                        // The update prompt is shown at most once a day
                        if (!stored_date.equals(toDay)) {
                            // Saving today's date before the dialog appears means a second launch
                            // on the same day finds a match and skips the prompt, whatever the
                            // user chose.
                            editor.putString("oldDate", toDay);
                            editor.commit();
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
                            alertDialogBuilder.setTitle(R.string.produc_update);
                            // Message is built by concatenation, showing the installed and the
                            // listed version side by side and closing with a parenthesis.
                            alertDialogBuilder.setMessage(getResources().getString(R.string.a_new_version_is_available_Would_you_like_to_upgrade_now_current) + currentVersion + getResources().getString(R.string.latest) + onlineVersion + ")");
                            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the store listing through ACTION_VIEW; the splash
                                    // itself stays open.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvavio.com.norvavio.admin&hl=en"));
                                    startActivity(intent);
                                }
                            });
                            alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // AlertDialog buttons dismiss the dialog on their own, so
                                    // Cancel just closes it.
                                    alertDialogBuilder.setCancelable(true);
                                }
                            });
                            alertDialogBuilder.create().show();
                        }
                    }
                }
            }

        }
    }

    /**
     * Posts the stored credentials to REGISTER_URL with Volley and hands the server's verdict to
     * forForward. The boolean returned is decided before any reply arrives.
     */
    private boolean loginUserCheck() {

        final String password = prefs.getString("user_pass", "No name defined");
        final String email = prefs.getString("user_email", "No name defined");
        final String user_registration = prefs.getString("user_registration", "No name defined");
        final ProgressDialog pDialog = new ProgressDialog(this);
        final String current_date = DateFormat.getDateInstance().format(new Date());

        // Because of the fallback text, the request is skipped only when an empty string was
        // stored explicitly.
        if (!email.isEmpty() && !password.isEmpty()) {

            pDialog.setMessage("Loading...");
            // 1 = POST
            StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                // A reply that is not a JSON object, or lacks an int "success",
                                // lands in the catch. Then neither forForward branch runs and
                                // nothing navigates.
                                JSONObject jsonObject = new JSONObject(response);
                                pDialog.dismiss();

                                // Only success == 1 counts as a valid login; any other number
                                // sends "false", which leads to the intro screen.
                                if (jsonObject.getInt("success") == 1) {
                                    forForward("true");
                                } else {
                                    forForward("false");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network or HTTP error is only logged; forForward is not called, so no
                    // screen change follows.
                    Log.d("", volleyError.toString());
                    pDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields of the POST body, keyed by the constants above.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_PASSWORD, password);
                    params.put(KEY_EMAIL, email);
                    params.put(KEY_DATE, current_date);
                    params.put(KEY_REGISTERATIONID, user_registration);
                    return params;
                }
            };
            // Queued on the app-wide request queue; the listeners run later on delivery.
            App.getInstance().addToRequestQueue(stringRequest);
        } else {

            return false;
        }
        // Returns the success field, which is true here regardless of the server's answer; false
        // comes only from the empty-credential branch.
        return success;
    }

    @Override
    public void forForward(String statud) {
        // Read when forForward is called, not from the fields cached in onCreate.
        final int schoolid = prefs.getInt("schoolid", 0);

        // Opens the home screen of the stored user type after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Branches are tried in the order teacher, parent, admin, normal user, driver. The
                // first type string that matches wins, and an unrecognised type falls through to
                // the intro screen.
                if (!useridteacher.equals("") && stored_usertypeteacher.equals("isteacher")) {
                    if (statud.equals("true")) {
                        intent = new Intent(SplashActivity.this, TeacherMainActivity.class);
                        intent.putExtra("username", storedUsername);
                        intent.putExtra("schoolname", storedSchoolname);
                        intent.putExtra("fullname", storedLoginname);
                        intent.putExtra("schoolid", schoolid);
                        intent.putExtra("teacheruid", stored_teacheruid);
                        // Same key as two lines above, so this value replaces storedSchoolname in
                        // the extras.
                        intent.putExtra("schoolname", stored_schoolname);
                        intent.putExtra("classteacher", stored_classteacher);
                        intent.putExtra("namePreferance", previouslyEncodedImage_teacher);
                        intent.putExtra("regId", regId);
                        startActivity(intent);
                        // finish removes the splash, so Back from the home screen leaves the app
                        // instead of returning here.
                        finish();
                    } else {
                        // A failed check opens the intro screen without calling finish, so the
                        // splash stays on the back stack.
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        startActivity(intent);
                    }

                } else if (!userid.equals("") && stored_usertype.equals("isparent")) {

                    if (statud.equals("true")) {
                        intent = new Intent(SplashActivity.this, ParentMainActivity.class);
                        intent.putExtra("studentname", stored_studentname);
                        intent.putExtra("class", stored_class);
                        intent.putExtra("dob", storeddob);
                        intent.putExtra("classcode", stored_classcode);
                        intent.putExtra("schoolname", stored_schoolname);
                        // storedschoolid is the onCreate snapshot of "schoolid", while the teacher
                        // and admin branches use the freshly read schoolid.
                        intent.putExtra("schoolid", storedschoolid);
                        intent.putExtra("user_id", stored_userid);
                        intent.putExtra("product", String.valueOf(objectdata));
                        intent.putExtra("regId", regId);
                        intent.putExtra("jsonString", stored_jsonStringFlag);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        startActivity(intent);
                    }

                } else if (!useridteacher.equals("") && stored_usertypeteacher.equals("isadmin")) {

                    if (statud.equals("true")) {
                        intent = new Intent(SplashActivity.this, AdminMainActivity.class);
                        intent.putExtra("schoolname", storedSchoolname);
                        intent.putExtra("schoolid", schoolid);
                        // The admin id comes from the shared "userid" key used by teachers.
                        intent.putExtra("userid", stored_useridteacher);
                        intent.putExtra("NmAdminPreferance", previouslyEncodedImage_admin);
                        intent.putExtra("city", stored_city);
                        intent.putExtra("regId", regId);
                        startActivity(intent);
                        finish();

                    } else {
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        startActivity(intent);
                    }

                } else if (!useridteacher.equals("") && stored_usertypeteacher.equals("normaluser")) {
                    if (statud.equals("true")) {
                        intent = new Intent(SplashActivity.this, UserMainActivity.class);
                        intent.putExtra("address", user_address);
                        intent.putExtra("email", user_email);
                        // user_userid also reads the shared "userid" key, so it holds the same
                        // value as useridteacher's source.
                        intent.putExtra("userid", user_userid);
                        intent.putExtra("phone", user_phone);
                        intent.putExtra("regId", regId);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        startActivity(intent);
                    }

                } else if (!useridteacher.equals("") && stored_usertypeteacher.equals("isdriver")) {
                    if (statud.equals("true")) {
                        intent = new Intent(SplashActivity.this, DriverMainActivity.class);
                        intent.putExtra("fullname", driver_fullname);
                        intent.putExtra("driveruid", driver_uid);
                        intent.putExtra("email", driver_email);
                        intent.putExtra("userid", driver_userid);
                        intent.putExtra("phone", driver_phone);
                        // The driver screen receives the school id under the key spelled
                        // "schooolid".
                        intent.putExtra("schooolid", driver_schoolid);
                        intent.putExtra("busno", driver_busno);
                        intent.putExtra("regId", regId);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Reached when no user type matches, for example on a first launch with empty
                    // preferences.
                    Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                    startActivity(intent);
                }
            }
        }, 1000);


    }

    @Override
    public void showToast(String message) {
        // Short toast on this activity for messages coming from the presenter.
        Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so presenter requests to show or hide progress have no visible effect.
     */
    @Override
    public void showProgressDialog() {
    }

    @Override
    public void dismissProgressDialog() {
    }

}
