/*
 * Runs a sign-up screen that collects email, mobile number, password and a confirmation, checks
 * them on the device, and posts the first three as form fields to a registration endpoint.
 * onCreate wires the views and listeners; the register button and the keyboard's done action both
 * funnel into checkValidation and then registerUser. checkValidation writes the shared status
 * field, which those entry points read back through its return value. A server reply with success
 * equal to 1 opens OTPActivity with the new user id and the mobile number. Any other reply stays
 * on this screen and shows the server's error text.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavio.admin.Other.PreferenceUtils;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen whose base class and Font interface are declared elsewhere; the fields below
 * hold the views bound in onCreate and validation state shared across listeners.
 */
public class RegistrationActivity  extends LocalizationActivity implements Font {


    Button btnRegister;
    EditText textConfPassword, editTextEmail, editTextMobile, editTextPassword;
    private Button btn_login_now;
    /**
     * Result of the latest validation pass, written by checkValidation and by the register click
     * handler; it is a field, so a pass that sets nothing leaves the previous value in place.
     */
    boolean status = true;
    SharedPreferences sharedpreferences;
    /**
     * Created in onCreate, but registerUser shows its own local dialog instead of this one.
     */
    ProgressDialog pDialog;
    PreferenceUtils pref;
    /**
     * Endpoint that registerUser posts the form to with Volley.
     */
    private static final String REGISTER_URL = "https://api.registration.example/td/api/webservices/register_parent.php";
    /**
     * Form field names the POST body uses in getParams; changing them changes what the server
     * receives.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";


    /**
     * An empty or null string is rejected before the platform email pattern is tried, so
     * Patterns.EMAIL_ADDRESS only ever sees non-empty input.
     */
    private boolean isValidEmail(String email) {
        boolean result = true;
        if (!TextUtils.isEmpty(email)) {
            result = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } else {
            result = false;
        }
        return result;
    }

    private boolean isValidPassword(String pass) {
        Pattern pattern;
        Matcher matcher;
        // Any six or more characters other than line breaks: "abc12" (5) fails and "abc123" (6)
        // passes; no digit, case or symbol rule is applied.
        final String PASSWORD_PATTERN = "^.{6,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(pass);
        return matcher.matches();
    }

    private boolean isValidPhoneNumber(String phone) {
        // An optional plus, one digit, 8 to 12 digits, spaces or hyphens, then a final digit, so
        // 10 to 14 characters after the plus; "9876543210" matches (1 + 8 + 1), while "12345678"
        // fails because only 6 characters fall between the first and last digit.
        Pattern pattern = Pattern.compile("\\+?\\d[\\d -]{8,12}\\d");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Returns false with a toast when there is no connection or a field fails; each branch shows
     * just one message, so the user fixes fields one at a time, in email, mobile, password order.
     */
    public boolean checkValidation() {

        if (isConnectingToInternet(getApplicationContext())) {

            // Taken when any of the four fields is exactly empty; the chain below then reports the
            // first problem it finds, but an empty confirmation field alone matches none of its
            // branches.
            if (editTextEmail.getText().toString().equals("") ||
                    editTextMobile.getText().toString().equals("") ||
                    editTextPassword.getText().toString().equals("") ||
                    textConfPassword.getText().toString().equals("")) {
                if (editTextEmail.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_email_id), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (!isValidEmail(editTextEmail.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_id_invalid), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (editTextMobile.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_mobile), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (!isValidPhoneNumber(editTextMobile.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mobile_no_invalid), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (editTextPassword.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_password), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (!isValidPassword(editTextPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_must_have_min_6_characters), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (editTextMobile.getText().toString().equals("") &&
                        editTextPassword.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.filled_empty), Toast.LENGTH_SHORT).show();
                    status = false;
                }
            } else if (!isValidEmail(editTextEmail.getText().toString()) ||
                    !isValidPhoneNumber(editTextMobile.getText().toString()) ||
                    !isValidPassword(editTextPassword.getText().toString())) {
                if (!isValidEmail(editTextEmail.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_id_invalid), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (!isValidPhoneNumber(editTextMobile.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mobile_no_invalid), Toast.LENGTH_SHORT).show();
                    status = false;
                } else if (!isValidPassword(editTextPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_must_have_min_6_characters), Toast.LENGTH_SHORT).show();
                    status = false;
                }

                if (!isValidEmail(editTextEmail.getText().toString()) && !isValidPhoneNumber(editTextMobile.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mobile_no_invalid), Toast.LENGTH_SHORT).show();
                    status = false;
                }

                if (!isValidEmail(editTextEmail.getText().toString()) && !isValidPhoneNumber(editTextMobile.getText().toString()) &&
                        !isValidPassword(editTextPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_must_have_min_6_characters), Toast.LENGTH_SHORT).show();
                    status = false;
                }
            } else {
                // The only place this method sets status to true: all four fields filled and all
                // three formats valid.
                status = true;
            }

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_connection_is_not_available), Toast.LENGTH_SHORT).show();
            status = false;
        }

        return status;
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true at the first one in the
     * CONNECTED state; a missing service or a null list gives false.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager;
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the activity is then finished and LoginActivity
        // started, so back always leads to the login screen.
        super.onBackPressed();
        finish();
        startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused field visible by sliding the window rather than resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.registration_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard to show as soon as the screen opens.
        imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        pDialog = new ProgressDialog(this);
        // Loads the font once from assets and applies it to every field and button below.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeue-Medium.otf");
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String countryCodeValue = tm.getNetworkCountryIso();
        Locale loc = new Locale("", countryCodeValue);


        editTextMobile = (EditText) findViewById(R.id.editTextMobile);
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        editTextMobile.setTypeface(myTypeface);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextEmail.setTypeface(myTypeface);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        editTextPassword.setTypeface(myTypeface);
        textConfPassword = (EditText) findViewById(R.id.cnfPassword);
        textConfPassword.setTypeface(myTypeface);

        btn_login_now = (Button) findViewById(R.id.btn_login_now);
        btn_login_now.setTypeface(myTypeface);
        // Switches to login: the current screen is finished before LoginActivity starts, so it
        // does not stay in the back stack.
        btn_login_now.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
                finish();
                startActivity(i);
            }
        });

        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setTypeface(myTypeface);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks connectivity through the Internet helper; checkValidation checks it again
                // through this class's own method before registering.
                if (Internet.isConnectingToInternet(getApplicationContext())) {

                    // Spaces are stripped only for this all-blank test; every one of the four
                    // fields must be blank for the "fill all fields" message, otherwise the
                    // single-field checks below take over.
                    if (editTextPassword.getText().toString().replace(" ", "").equals("") &&
                            editTextEmail.getText().toString().replace(" ", "").equals("") &&
                            editTextMobile.getText().toString().replace(" ", "").equals("") &&
                            textConfPassword.getText().toString().replace(" ", "").equals("")
                            ) {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_fill_all_fields), Toast.LENGTH_SHORT).show();
                        status = false;
                    } else if (editTextMobile.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_mobile), Toast.LENGTH_SHORT).show();
                        status = false;
                    } else if (editTextPassword.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_password), Toast.LENGTH_SHORT).show();
                        status = false;
                    } else if (!isValidPassword(editTextPassword.getText().toString())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_must_have_min_6_characters), Toast.LENGTH_SHORT).show();
                        status = false;
                    } else if (!textConfPassword.getText().toString().equals(editTextPassword.getText().toString())) {
                        if (textConfPassword.getText().toString().equals("")) {
                            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.please_enter_confirm_password_field), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.passwords_do_not_match), Toast.LENGTH_SHORT).show();
                        }
                    } else if (checkValidation()) {
                        registerUser();
                    }
                } else {

                    // The offline message is shown through the Internet helper, given the root
                    // layout.
                    Internet.showToastMessage(relativeLayout);


                }
            }
        });

        textConfPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware Enter key event or the keyboard's Done action; event is null
                // for IME actions, hence the null check.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // This path checks only that the confirmation matches before checkValidation,
                    // so it skips the click handler's empty-field and all-blank messages.
                    if (!textConfPassword.getText().toString().equals(editTextPassword.getText().toString())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_do_not_match), Toast.LENGTH_SHORT).show();
                    } else if (checkValidation()) {
                        registerUser();
                    }
                }
                // Returning false leaves the event unconsumed, so the system still runs its
                // default handling for the action.
                return false;
            }
        });

        sharedpreferences = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);


        // Slides the form container in from below when the screen opens.
        Animation sampleAnimation = AnimationUtils.loadAnimation(RegistrationActivity.this, R.anim.bottem_up);
        LinearLayout ll1 = (LinearLayout) findViewById(R.id.liner1);
        ll1.startAnimation(sampleAnimation);
        ll1.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the three values saved in onSaveInstanceState under the same keys; the
        // confirmation field has no saved key, so it is not restored here.
        if (savedInstanceState != null) {
            editTextEmail.setText(savedInstanceState.getString("textEmail"));
            editTextMobile.setText(savedInstanceState.getString("textMobile"));
            editTextPassword.setText(savedInstanceState.getString("textPassword"));
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stores email, mobile and password under the keys onRestoreInstanceState reads back.
        if (!editTextEmail.getText().toString().equals(null) ||
                !editTextMobile.getText().toString().equals(null) ||
                !editTextPassword.getText().toString().equals(null) == true) {
            if (!editTextEmail.getText().toString().equals(null) || !editTextMobile.getText().toString().equals(null) || !editTextPassword.getText().toString().equals(null)) {
                savedInstanceState.putString("textEmail", editTextEmail.getText().toString());
                savedInstanceState.putString("textMobile", editTextMobile.getText().toString());
                savedInstanceState.putString("textPassword", editTextPassword.getText().toString());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = this.getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        return true;
    }




    /**
     * Sends the registration with Volley and reacts to the reply on the callbacks; the trimmed
     * values are captured as finals so getParams and the success path can use them after this
     * method returns.
     */
    private void registerUser(){
        final String mobile = editTextMobile.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();
        final String email = editTextEmail.getText().toString().trim();

        // A new dialog local to this request, so the listeners below dismiss exactly the one shown
        // for it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading_dot));
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //If we are getting success from server
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            pDialog.dismiss();
                            // getInt throws JSONException when "success" is missing or not
                            // numeric, which lands in the catch below after the dialog is already
                            // dismissed.
                            int success = jsonObj.getInt("success");
                            //If registration is successful we will receive value 1 from server
                            if(success==1){
                                //Displaying a success toast
                                Toast.makeText(RegistrationActivity.this, jsonObj.getString("message"),Toast.LENGTH_LONG).show();
                                //Displaying otp activity with userid of registered user
                                Intent obj=new Intent(RegistrationActivity.this,OTPActivity.class);
                                // OTPActivity receives the server-assigned user id and the number
                                // the user typed, and this screen is finished after it starts.
                                obj.putExtra("created_userid",jsonObj.getString("userid"));
                                obj.putExtra("enteredPhoneNumber",mobile);
                                startActivity(obj);
                                finish();
                            }

                            else{
                                // Any success value other than 1 counts as failure and shows the
                                // server's "errorMsg"; the form stays filled so the user can
                                // retry.
                                Toast.makeText(RegistrationActivity.this,jsonObj.getString("errorMsg") ,Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks a field read above, only
                            // closes the dialog and logs the trace; the user sees no message.
                            pDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show the Volley error message and close the
                        // dialog; the user stays on the form.
                        Toast.makeText(RegistrationActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put(KEY_MOBILE,mobile);
                params.put(KEY_PASSWORD,password);
                params.put(KEY_EMAIL,email);
                return params;
            }
        }
                ;

        // Nothing is sent until the request is queued through App.getInstance(); the callbacks
        // above run when it completes.
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
