/*
 * Runs the login screen: it checks the typed email or phone and the password, then logs in either
 * directly by a Volley POST or through the presenter for institute accounts. The normal_login and
 * institute_login tabs set instituteFlag, which loginUser reads to pick a path; in institute mode
 * the button label, "Login" or "Submit", decides between checking the institute and verifying a
 * code. On a direct success the JSON reply is copied into the MyPrefsFile preferences and into
 * intent extras, and the activity for the reply's usertype is started. The presenter reports back
 * through the View callbacks at the end, which swap the form between credentials and code and open
 * the institute dashboard.
 */
package com.norvavio.admin.commonActivities.activities.Login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.Other.PreferenceUtils;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.AdminMainActivity;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.AdmissionActivity;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.activities.ChatBot.ChatRoomActivity;
import com.norvavio.admin.commonActivities.activities.ForgotPassword.ForgotPasswordActivity;
import com.norvavio.admin.commonActivities.activities.HelpActivity;
import com.norvavio.admin.commonActivities.activities.InstituteDashboard.InstituteDashboardActivity;
import com.norvavio.admin.commonActivities.activities.RegistrationActivity;
import com.norvavio.admin.commonActivities.activities.intro.IntroActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.driverPackage.DriverMainActivity;
import com.norvavio.admin.librarianPackage.activities.LibraryMainActivity;
import com.norvavio.admin.parentPackage.ParentMainActivity;
import com.norvavio.admin.teacherPackage.TeacherMainActivity;
import com.norvavio.admin.userPackage.activities.UserMainActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the View half of ContractLoginActivity; mPresenter is assigned only in setPresenter,
 * and the shared editor is handed to the presenter so both sides write to the same preferences
 * file.
 */
public class LoginActivity extends BaseActivityButterKnife implements Font, ContractLoginActivity.View {
    private static final String TAG = "LoginActivity";
    /**
     * Handle on MyPrefsFile; after a successful direct login it is used to set my_first_time to
     * false.
     */
    SharedPreferences settings;
    private EditText emailText, passText;
    Button btn_login,btn_registration,btn_chat_azam;
    TextView normal_login,institute_login,textPassword,tv_email;
    RelativeLayout relativeLayout;
    ProgressDialog progressDialog;
    ImageView img_help;
    String registration;
    /**
     * Holds the Firebase token last read by displayFirebaseRegId; getToken can return null before
     * a token exists, which is why getParams runs through checkParams.
     */
    String regId;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String jsonString;
    /**
     * Set in onCreate to fixed values and compared with the versioncode and versionname in a
     * successful login reply to decide the updateAvailable flag.
     */
    int versionCode = 0;
    String versionName = "";

    final String PREFS_NAME = MY_PREFS_NAME;
    /**
     * Empty until a reply carries these keys; a later reply without them keeps the earlier values,
     * because the fields live as long as the activity.
     */
    String loginResponseVersionCode = "";
    String loginResponseVersionName = "";
    String loginResponseUpdatePriority = "";
    /**
     * Match the literal POST keys used in getParams for the notification id, date, email and
     * password.
     */
    public static final String KEY_REGISTERATIONID = "notificationid";
    public static final String KEY_DATE = "date";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
    /**
     * Exactly one of the pair is 1 after any tab tap; the screen starts in normal mode.
     * instituteFlag is read by loginUser and posted as isinstitute.
     */
    int normalFlag = 1, instituteFlag = 0;
    /**
     * Editor on MyPrefsFile shared by every write here and passed to the presenter; values put but
     * not yet committed stay pending until a later commit or apply.
     */
    SharedPreferences.Editor editor;
    /**
     * Filled in onCreate from Settings.Secure and Build, then folded into deviceInfo for the
     * institute calls.
     */
    String android_id = "", model = "", manufacturer = "", serial = "", id = "", hardware = "", brand = "", product = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final String REGISTER_URL = "https://api.school.example/td/api/webservices/login.php";
    ContractLoginActivity.Presenter mPresenter;

    EditText editTextVerificationCode;
    Button btnAdmissionForm;

    PreferenceUtils pref;
    /**
     * Built once in onCreate, for example "model : M, manufacturer : X, serial : S, ..." with the
     * device's values in place of the letters.
     */
    String deviceInfo = "";
    AlertDialog dialogUpdate;

    /**
     * The annotation covers the reads of ANDROID_ID and Build.SERIAL further down.
     */
    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginlayout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both settings and editor point at the same MyPrefsFile file in private mode.
        settings = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        pref = new PreferenceUtils(getApplicationContext());

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the screen opens, with the implicit flag.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        emailText = (EditText) findViewById(R.id.editTextEmail);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        emailText.setTypeface(font);
        passText = (EditText) findViewById(R.id.editTextPassword);
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        btn_registration = (Button) findViewById(R.id.registration);
        TextView forgot = (TextView) findViewById(R.id.forgot);
        forgot.setTypeface(fontBold);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setTypeface(fontBold);
        textPassword = (TextView) findViewById(R.id.tv_password_validation);
        passText.setTypeface(fontBold);
        tv_email = (TextView) findViewById(R.id.tv_email);
        img_help = (ImageView) findViewById(R.id.img_help);
        btn_chat_azam = (Button) findViewById(R.id.btn_chat_azam);
        // The form container slides in using the bottem_up animation before being made visible.
        Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.bottem_up);
        LinearLayout l = (LinearLayout) findViewById(R.id.liner1);
        l.startAnimation(animFadein);
        l.setVisibility(View.VISIBLE);
        normal_login = (TextView) findViewById(R.id.normal_login);
        institute_login = (TextView) findViewById(R.id.institute_login);

        editTextVerificationCode = (EditText) findViewById(R.id.editTextVerificationCode);
        btnAdmissionForm = (Button) findViewById(R.id.btnAdmissionForm);

        // Opens the chat bot
        btn_chat_azam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ChatRoomActivity.class);
                // finish runs before startActivity here and in the two listeners below, so this
                // screen is removed from the back stack and Back on the new screen does not return
                // here.
                finish();
                startActivity(intent);
            }
        });
        btnAdmissionForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AdmissionActivity.class);
                finish();
                startActivity(intent);
            }
        });
        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
                finish();
                startActivity(intent);
            }
        });
        // Enter or the IME Done action on either field runs validate and then loginUser; unlike
        // the login button, this path skips the connectivity check and the receiver setup.
        passText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, so the key code is read only when an event
                // exists and actionId covers the Done case.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    boolean check = validate();
                    if (check) {
                        loginUser();
                    }
                }
                // Returning false lets the IME still do its default handling for the action.
                return false;
            }
        });
        emailText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    boolean check = validate();
                    if (check) {
                        loginUser();
                    }
                }
                return false;
            }
        });
        // The button checks connectivity first; offline it only shows the Internet toast and never
        // validates.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnectingToInternet(getApplicationContext())) {
                    boolean check = validate();
                    if (check) {
                        // The receiver subscribes to the "global" topic and refreshes the stored
                        // token when it sees a registrationComplete action; it only reads the
                        // message of a pushNotification.
                        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent.getAction().equals("registrationComplete")) {
                                    // subscribe to the global topic
                                    com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("global");
                                    displayFirebaseRegId();
                                } else if (intent.getAction().equals("pushNotification")) {
                                    String message = intent.getStringExtra("message");
                                }
                            }
                        };
                        // Refreshes regId before loginUser so the institute path also sees a
                        // current token; the direct login refreshes it again itself.
                        displayFirebaseRegId();
                        loginUser();
                    }
                } else {
                    Internet.showToastMessage(relativeLayout);
                }
            }
        });
        institute_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab gets the dark background and black text. Setting instituteFlag
                // to 1 sends the next loginUser call to the presenter.
                institute_login.setBackground(getResources().getDrawable(R.drawable.logintype_tab_background_dark));
                normal_login.setBackground(getResources().getDrawable(R.drawable.logintype_background_light));
                institute_login.setTextColor(Color.BLACK);
                normal_login.setTextColor(Color.WHITE);
                instituteFlag = 1;
                normalFlag = 0;
            }
        });
        normal_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the institute tab: it restores normal mode, so login posts isinstitute
                // as "0".
                normal_login.setBackground(getResources().getDrawable(R.drawable.logintype_tab_background_dark));
                institute_login.setBackground(getResources().getDrawable(R.drawable.logintype_background_light));
                normal_login.setTextColor(Color.BLACK);
                institute_login.setTextColor(Color.WHITE);
                instituteFlag = 0;
                normalFlag = 1;
            }
        });
        // ANDROID_ID, passed unchanged to the presenter's checkInstitute and verifyOTPLogin calls.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        serial = Build.SERIAL;
        id = Build.ID;
        hardware = Build.HARDWARE;
        brand = Build.BRAND;
        product = Build.PRODUCT;
        deviceInfo = "model : " + model + ", manufacturer : "
                + manufacturer + ", serial : " + serial + ", id : " + id + ", hardware : " + hardware + ", brand "
                + brand + ", product : " + product;
        // Local version values that the login reply is compared against; the comparison is on
        // their string forms, "14" and "1.0".
        versionCode = 14;
        versionName = "1.0";

    }

    /**
     * Returns the same layout that onCreate sets.
     */
    @Override
    protected int getLayout() {
        return R.layout.loginlayout;
    }

    /**
     * Back first lets the base class finish, then opens IntroActivity, so Back from login always
     * lands on the intro screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(LoginActivity.this, IntroActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Has the public View-argument signature that Android needs for a layout onClick handler; it
     * opens the password reset screen and closes this one.
     */
    public void forgot(View view) {
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the current Firebase token and stores it under "regId" in MyPrefsFile with apply, then
     * copies it into registration; a null token is stored and posted as null, later turned into ""
     * by checkParams.
     */
    private void displayFirebaseRegId() {

        getApplicationContext().getSharedPreferences("ah_firebase", 0);
        regId = FirebaseInstanceId.getInstance().getToken();
        editor.putString("regId", regId);
        editor.apply();
        registration = regId;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * validate uses this only after isEmailValid rejects the input, so the same field accepts a
     * phone number.
     */
    private boolean isValidPhone(String phno) {
        // accepts any 10-character value
        return phno != null && phno.length() == 10;
    }

    /**
     * Both the login field and the password are always checked so both error labels update in one
     * pass. Example: "abc" with "12345" fails the email test and is not 10 characters, so tv_email
     * shows; the password has 5 characters, so textPassword shows; the result is false.
     */
    public boolean validate() {
        boolean valid = true;
        String email = emailText.getText().toString();
        String password = passText.getText().toString();
        if (email.isEmpty()) {
            valid = false;
            tv_email.setVisibility(View.VISIBLE);
        } else {
            if (!isEmailValid(email)) {
                if (isValidPhone(email)) {
                    // Setting valid to true here cannot hide a bad password, because the password
                    // check below runs afterwards and can still set it to false.
                    valid = true;
                    tv_email.setVisibility(View.GONE);
                } else {
                    valid = false;
                    tv_email.setVisibility(View.VISIBLE);
                }
            } else {
                tv_email.setVisibility(View.GONE);
            }
        }
        // Passwords shorter than six characters, empty ones included, fail.
        if (password.isEmpty() || password.length() < 6) {
            valid = false;
            textPassword.setVisibility(View.VISIBLE);
        } else {
            textPassword.setVisibility(View.GONE);
        }


        return valid;
    }

    /**
     * Another layout-style click handler; it closes this screen before opening registration.
     */
    public void signUpFunction(View view) {
        Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or a
     * null info array gives false.
     */
    public boolean isConnectingToInternet(Context context) {

        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connect != null) {

            NetworkInfo[] info = connect.getAllNetworkInfo();

            if (info != null) {

                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }

            }

        }

        return false;

    }

    /**
     * Direct login. It refreshes the token, stores the typed email, password and token with
     * commit, shows a dialog and queues a POST. The reply callback reads success, then routes by
     * usertype, filling MyPrefsFile and the next activity's extras.
     */
    private void login() {
        final String password = passText.getText().toString().trim();
        final String email = emailText.getText().toString().trim();
        final ProgressDialog pDialog = new ProgressDialog(this);
        // Date text in the device's default locale and medium style, sent as the date parameter.
        final String current_date = DateFormat.getDateInstance().format(new Date());
        displayFirebaseRegId();
        // Replaces the shared editor with a fresh one on the same file before the credentials are
        // stored.
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("user_email", email);
        editor.putString("user_pass", password);
        editor.putString("user_registration", regId);
        editor.commit();
        pDialog.setMessage(getResources().getString(R.string.loading_dot));
        pDialog.show();
        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing comes before the dismiss, so a reply that is not JSON throws first
                    // and the catch block dismisses the dialog instead.
                    JSONObject jsonObject = new JSONObject(response);
                    pDialog.dismiss();
                    // A missing success key throws JSONException and ends in the generic toast;
                    // any value other than 1 shows the server's errorMsg.
                    if (jsonObject.getInt("success") == 1) {
                        if (jsonObject.has("versioncode")) {
                            loginResponseVersionCode = jsonObject.getString("versioncode");
                        }
                        if (jsonObject.has("versionname")) {
                            loginResponseVersionName = jsonObject.getString("versionname");
                        }
                        if (jsonObject.has("priority")) {
                            loginResponseUpdatePriority = jsonObject.getString("priority");
                        }

                        // Example: a reply with versioncode "14" and versionname "1.0" stores
                        // updateAvailable "0". A reply with "15", or one lacking the keys on a
                        // first login so the fields stay "", stores "1" together with the
                        // priority.
                        if ((String.valueOf(versionCode).equalsIgnoreCase(loginResponseVersionCode)) && (String.valueOf(versionName).equalsIgnoreCase(loginResponseVersionName))) {
                            editor.putString("updateAvailable", "0");
                        } else {
                            editor.putString("updateAvailable", "1");
                            editor.putString("loginResponseUpdatePriority", loginResponseUpdatePriority);
                        }
                        // The shown flag is reset on every successful login, whether or not an
                        // update is flagged.
                        editor.putString("updateDialogShownFlag", "0");
                        editor.commit();
                        editor.apply();
                        settings.edit().putBoolean("my_first_time", false).commit();
                        // Exactly six usertype values are handled; any other value leaves the user
                        // on this screen with the dialog closed and no message. A missing key in
                        // any branch throws to the generic toast, and the values already put stay
                        // pending in the editor.
                        if (jsonObject.getString("usertype").equals("isparent")) {
                            Intent intent = new Intent(LoginActivity.this, ParentMainActivity.class);
                            intent.putExtra("studentname", jsonObject.getString("studentname"));
                            intent.putExtra("class", jsonObject.getString("class"));
                            intent.putExtra("dob", jsonObject.getString("dob"));
                            intent.putExtra("classcode", jsonObject.getString("classcode"));
                            intent.putExtra("schoolname", jsonObject.getString("schoolname"));
                            // Numeric fields go through getInt, which org.json also accepts as
                            // numeric strings; the other fields are read with getString.
                            intent.putExtra("schoolid", jsonObject.getInt("schoolid"));
                            intent.putExtra("user_id", jsonObject.getInt("userid"));
                            // The whole reply is passed as a string, both as this extra and as the
                            // "product" preference below.
                            intent.putExtra("product", String.valueOf(jsonObject));
                            intent.putExtra("regId", regId);
                            intent.putExtra("ispaid", jsonObject.getInt("ispaid"));
                            // The optional details array is stored as jsonStringFlag only when
                            // present; otherwise any jsonStringFlag from an earlier login stays in
                            // the preferences.
                            if (jsonObject.has("details")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                jsonString = jsonArray.toString();
                                intent.putExtra("jsonString", jsonString);
                                editor.putString("jsonStringFlag", jsonString);
                            } else {
                                jsonString = "";
                            }
                            // The same user id is stored under both "user_id" and "userid".
                            editor.putInt("user_id", jsonObject.getInt("userid"));
                            editor.putString("phone", jsonObject.getString("phone"));
                            editor.putString("email", jsonObject.getString("email"));
                            editor.putInt("userid", jsonObject.getInt("userid"));
                            editor.putString("memberid", jsonObject.getString("memberid"));
                            editor.putString("membertypeid", jsonObject.getString("membertypeid"));
                            editor.putString("product", String.valueOf(jsonObject));
                            editor.putString("usertype", jsonObject.getString("usertype"));
                            editor.putString("user_type", jsonObject.getString("usertype"));
                            editor.putString("classcode", jsonObject.getString("classcode"));
                            editor.putInt("schoolid", jsonObject.getInt("schoolid"));
                            editor.putString("class", jsonObject.getString("class"));
                            editor.putString("schoolname", jsonObject.getString("schoolname"));
                            editor.putBoolean("isFirstRun", true);
                            editor.putString("dob", jsonObject.getString("dob"));
                            editor.putString("studentName", jsonObject.getString("studentname"));
                            editor.putString("regId", regId);
                            editor.putInt("ispaid", jsonObject.getInt("ispaid"));
                            editor.commit();
                            startActivity(intent);
                            finish();
                        } else if (jsonObject.getString("usertype").equals("isteacher")) {
                            Intent intent = new Intent(LoginActivity.this, TeacherMainActivity.class);
                            intent.putExtra("fullname", jsonObject.getString("fullname"));
                            intent.putExtra("teacheruid", jsonObject.getString("teacheruid"));
                            intent.putExtra("schoolid", jsonObject.getInt("schoolid"));
                            intent.putExtra("schoolname", jsonObject.getString("schoolname"));
                            intent.putExtra("userid", jsonObject.getInt("userid"));
                            intent.putExtra("classteacher", jsonObject.getString("classteacher"));
                            intent.putExtra("regId", regId);
                            editor.putBoolean("isFirstRun", true);
                            editor.putString("fullname", jsonObject.getString("fullname"));
                            editor.putInt("userid", jsonObject.getInt("userid"));
                            editor.putString("phone", jsonObject.getString("phone"));
                            editor.putString("email", jsonObject.getString("email"));
                            editor.putString("memberid", jsonObject.getString("memberid"));
                            editor.putString("membertypeid", jsonObject.getString("membertypeid"));
                            editor.putString("usertype", jsonObject.getString("usertype"));
                            editor.putString("teacheruid", jsonObject.getString("teacheruid"));
                            editor.putInt("schoolid", jsonObject.getInt("schoolid"));
                            editor.putString("schoolname", jsonObject.getString("schoolname"));
                            editor.putString("classteacher", jsonObject.getString("classteacher"));
                            editor.putString("regId", regId);
                            editor.commit();
                            startActivity(intent);
                            finish();
                        } else if (jsonObject.getString("usertype").equals("isadmin")) {
                            Intent intent = new Intent(LoginActivity.this, AdminMainActivity.class);
                            intent.putExtra("schoolid", jsonObject.getInt("schoolid"));
                            intent.putExtra("schoolname", jsonObject.getString("schoolname"));
                            intent.putExtra("userid", jsonObject.getInt("userid"));
                            intent.putExtra("city", jsonObject.getString("city"));
                            intent.putExtra("regId", regId);
                            editor.putBoolean("isFirstRun", true);
                            editor.putInt("userid", jsonObject.getInt("userid"));
                            editor.putString("usertype", jsonObject.getString("usertype"));
                            editor.putInt("schoolid", jsonObject.getInt("schoolid"));
                            editor.putString("schoolname", jsonObject.getString("schoolname"));
                            editor.putString("city", jsonObject.getString("city"));
                            editor.putString("regId", regId);
                            editor.commit();
                            startActivity(intent);
                            finish();
                        } else if (jsonObject.getString("usertype").equals("isdriver")) {
                            Intent intent = new Intent(LoginActivity.this, DriverMainActivity.class);
                            intent.putExtra("fullname", jsonObject.getString("fullname"));
                            intent.putExtra("driveruid", jsonObject.getString("driveruid"));
                            intent.putExtra("email", jsonObject.getString("email"));
                            intent.putExtra("userid", jsonObject.getInt("userid"));
                            intent.putExtra("phone", jsonObject.getString("phone"));
                            // The extra key is spelled "schooolid" while the preference uses
                            // "schoolid"; a reader of this extra must use that exact spelling.
                            intent.putExtra("schooolid", jsonObject.getInt("schoolid"));
                            intent.putExtra("busno", jsonObject.getString("busno"));
                            intent.putExtra("regId", regId);
                            editor.putString("usertype", jsonObject.getString("usertype"));
                            editor.putInt("userid", jsonObject.getInt("userid"));
                            editor.putString("fullname", jsonObject.getString("fullname"));
                            editor.putString("email", jsonObject.getString("email"));
                            editor.putString("driveruid", jsonObject.getString("driveruid"));
                            editor.putString("phone", jsonObject.getString("phone"));
                            editor.putString("busno", jsonObject.getString("busno"));
                            editor.putBoolean("isFirstRun", true);
                            editor.putInt("schoolid", jsonObject.getInt("schoolid"));
                            editor.putString("regId", regId);
                            editor.commit();
                            startActivity(intent);
                            finish();
                        } else if (jsonObject.getString("usertype").equals("normaluser")) {
                            Intent intent = new Intent(LoginActivity.this, UserMainActivity.class);
                            intent.putExtra("address", jsonObject.getString("address"));
                            intent.putExtra("email", jsonObject.getString("email"));
                            intent.putExtra("userid", jsonObject.getInt("userid"));
                            intent.putExtra("phone", jsonObject.getString("phone"));
                            intent.putExtra("regId", regId);
                            editor.putBoolean("isFirstRun", true);
                            editor.putString("usertype", jsonObject.getString("usertype"));
                            editor.putInt("userid", jsonObject.getInt("userid"));
                            editor.putString("address", jsonObject.getString("address"));
                            editor.putString("email", jsonObject.getString("email"));
                            editor.putString("phone", jsonObject.getString("phone"));
                            editor.putString("regId", regId);
                            editor.commit();
                            startActivity(intent);
                            finish();
                        } else if (jsonObject.getString("usertype").equals("islibrarian")) {
                            // Unlike the other branches, the librarian branch passes no regId
                            // extra and stores no regId preference.
                            Intent intent = new Intent(LoginActivity.this, LibraryMainActivity.class);
                            intent.putExtra("schoolid", jsonObject.getInt("schoolid"));
                            intent.putExtra("schoolname", jsonObject.getString("schoolname"));
                            intent.putExtra("userid", jsonObject.getInt("userid"));
                            intent.putExtra("librarianname", jsonObject.getString("librarianname"));
                            editor.putBoolean("isFirstRun", true);
                            editor.putString("usertype", jsonObject.getString("usertype"));
                            editor.putInt("userid", jsonObject.getInt("userid"));
                            editor.putString("librarianname", jsonObject.getString("librarianname"));
                            editor.putInt("schoolid", jsonObject.getInt("schoolid"));
                            editor.putString("schoolname", jsonObject.getString("schoolname"));
                            editor.commit();
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Failure text comes from the server's errorMsg; if that key is missing,
                        // the catch block shows the generic message.
                        Toast.makeText(LoginActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    showToast("Unable to login. Please try again.");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                showToast("Unable to login. Please try again.");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();
                params.put("password", password);
                params.put("email", email);
                params.put("date", current_date);
                params.put("notificationid", regId);
                // Posted as "0" or "1"; on this path it is "0", since loginUser only calls login
                // when instituteFlag is not 1.
                params.put("isinstitute", String.valueOf(instituteFlag));
                params = checkParams(params);
                return params;

            }
        };

        // The request goes on the queue held by App.getInstance().
        App.getInstance().addToRequestQueue(stringRequest);
    }

    // Replaces null values with empty strings
    private Map<String, String> checkParams(Map<String, String> map) {
        // Replacing the value of an existing key is not a structural change to the HashMap, so put
        // is allowed during this iteration without a ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = it.next();
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }

    /**
     * MultiDex.install runs right after the base context is attached, before any class from a
     * secondary dex is needed.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Touches that no view consumes reach here; if a field has focus the keyboard is hidden and
     * the touch consumed, otherwise the touch is left unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Institute path step one: it sends device details, the trimmed email and the untrimmed
     * password to the presenter together with the shared editor; offline it only shows a toast.
     */
    private void checkInstitute() {
        if (Utility.isConnectingToInternet(LoginActivity.this)) {
            mPresenter.checkInstitute(deviceInfo, android_id, emailText.getText().toString().trim(), passText.getText().toString(), editor);
        } else {
            showToast("Please check internet connection.");
        }
    }

    /**
     * Example: in institute mode with the button reading "Submit", the code is verified; in
     * institute mode with "Login", the institute is checked; in normal mode the direct POST runs.
     */
    private void loginUser() {
        if (instituteFlag == 1) {
            // The label is the only state telling the two institute steps apart; updateUIForOTP
            // sets it to "Submit" and updateToLoginUI sets it back.
            if (btn_login.getText().toString().equalsIgnoreCase("Submit")) {
                mPresenter.verifyOTPLogin(deviceInfo, android_id, emailText.getText().toString().trim(), passText.getText().toString(),
                        editTextVerificationCode.getText().toString(), editor);
            } else {
                checkInstitute();
            }
        } else {
            login();
        }
    }

    @Override
    public void updateToLoginUI() {
        // Restores the credential form and the "Login" label, which sends the next institute
        // attempt back to checkInstitute.
        editTextVerificationCode.setVisibility(View.GONE);
        emailText.setVisibility(View.VISIBLE);
        passText.setVisibility(View.VISIBLE);
        btn_login.setText("Login");
    }

    @Override
    public void updateUIForOTP() {
        // Only the fields are hidden, not cleared, so verifyOTPLogin still reads the email and
        // password typed earlier.
        editTextVerificationCode.setVisibility(View.VISIBLE);
        emailText.setVisibility(View.GONE);
        passText.setVisibility(View.GONE);
        btn_login.setText("Submit");
    }

    @Override
    protected void setPresenter() {
        // The presenter gets this activity as its View; mPresenter is null until this method runs.
        mPresenter = new PresenterLoginActivity(this);
    }

    @Override
    public void showProgressDialog() {
        // ProgressDialog.show already displays an indeterminate dialog; each call replaces the
        // field, so dismissProgressDialog closes the most recent one.
        progressDialog = ProgressDialog.show(this, null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // The null check covers a dismiss that arrives before any dialog has been shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {
    }

    @Override
    public void showToast(String message) {
        // A short toast on this activity, used by the direct login failures and by the presenter.
        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void proceedToLogin(JSONObject jsonObject) {
        // Stores the instituteid from the presenter's reply; if the key is missing the exception
        // is only printed and the dashboard still opens with any earlier instituteId left in
        // place.
        try {
            editor.putString("instituteId", jsonObject.getString("instituteid"));
            editor.apply();
            editor.commit();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent(LoginActivity.this, InstituteDashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
