/*
 * Lets the user edit one work-experience entry and send the change to a web service. onCreate
 * fills the organization, designation, location and date fields from the launching Intent and
 * attaches month-and-year pickers to the date fields. The pickers' listeners store the pick in
 * mYear, mMonth and mDay and write a short month name and year into the from or to field. When
 * save is chosen, onOptionsItemSelected runs checkValidation, reads the fields, uses the current
 * month as the to date when the currently-working box is checked, and passes everything to
 * UpdateExperience. UpdateExperience checks the date order, converts both dates to MM-yyyy and
 * queues a Volley POST; a reply with success 1 closes the activity.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceEditProfile extends LocalizationActivity implements Font {

    /**
     * Parameter names for the POST body built in UpdateExperience's getParams.
     */
    public static final String KEY_CURRENTLYWORKING = "currentlyworking";
    public static final String KEY_DESIGNATION = "designation";
    public static final String KEY_EXPERIENCEID = "expid";
    public static final String KEY_FROMDATE = "fromdate";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_ORGANIZATION = "organisation";
    public static final String KEY_TODATE = "todate";
    public static final String KEY_USERID = "userid";
    private static final String UPDATEEXPERIENCE = "https://api.example/td/api/webservices/userexperienceupdate.php";
    /**
     * Parsed with a fixed day of 01 in UpdateExperience, and used only to check that the to month
     * is not earlier than the from month.
     */
    Date dateFrom;
    Date dateTo;
    String outputDateStr;
    /**
     * The MM-yyyy forms of the two dates. UpdateExperience sets them before it queues the request,
     * and getParams reads them later; for example "Mar 2019" becomes "03-2019".
     */
    String outputDateStrFrom;
    String outputDateStrTo;
    SharedPreferences prefs;
    /**
     * Set to 1 when the currently-working box is checked and to 0 otherwise; sent as the
     * currentlyworking parameter.
     */
    int workingOrNot;
    /**
     * Shared preferences file opened by both prefs and settings.
     */
    final String PREFS_NAME = "MyPrefsFile";
    String fixDay;
    Window window;
    private AutoCompleteTextView mOrganization, mDesignation, mLocation;
    private TextView mFromDate;
    private TextView mToDate;

    private CheckBox switch_EditcurrentWork;
    private String organization;
    private String designation;
    private String location;
    private String fromDate;
    private String toDate;
    private String experienceid;
    private String currentlyWorking;
    /**
     * The last date picked in either picker, because both listeners write here; the text writers
     * use only the month and year from it.
     */
    private int mYear, mMonth, mDay;

    String formattedDate;
    Typeface custom_Date_font, custom_font;
    String toDate1, fromDate1;
    SharedPreferences settings;

    public ExperienceEditProfile() {
    }

    /**
     * Opens the from-month picker; dates later than the current moment cannot be chosen.
     */
    private void CreateFromCalender() {
        DatePickerDialog d = customDatePickerFrom();
        d.getDatePicker().setMaxDate(System.currentTimeMillis());
        d.show();
    }

    /**
     * Opens the to-month picker with the same upper limit of the current moment.
     */
    private void CreateToCalender() {
        DatePickerDialog d = customDatePickerTo();
        d.getDatePicker().setMaxDate(System.currentTimeMillis());
        d.show();
    }

    /**
     * Expects fromdate and todate as month-and-year text such as "Mar 2019". Prefixing "01 " lets
     * them parse with dd MMM yyyy, so "Mar 2019" becomes "01 Mar 2019". DateFormat.parse stops at
     * the end of the pattern, so the trailing space the pickers write is ignored. Equal months
     * pass, because only a to date before the from date is rejected.
     */
    private void UpdateExperience(final String organisation, final String designation, final String location, final String fromdate, final String todate, final int workingOrNot, final String expid) {
        fixDay = "01";
        fromDate1 = fixDay + " " + fromdate;
        toDate1 = fixDay + " " + todate;
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        try {
            // If parsing fails, a message is shown and nothing is sent.
            dateFrom = df.parse(fromDate1);
            dateTo = df.parse(toDate1);
        } catch (ParseException e1) {
            e1.printStackTrace();
            Toast.makeText(this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses 0 when no user id is stored.
        final int userid = prefs.getInt("userid", 0);
        // These empty checks run on untrimmed text; the caller has already checked organization
        // and designation with spaces removed.
        if (!organisation.isEmpty() && !designation.isEmpty() && !location.isEmpty()) {
            if (!dateTo.before(dateFrom)) {
                // Parses the raw month-year strings again, without the day, to get the MM-yyyy
                // form the server receives. A parse failure here is only logged, and the output
                // fields keep their earlier values. The local dateFrom and dateTo hide the fields
                // of the same name, so the fields keep the day-01 values.
                DateFormat originalFormat = new SimpleDateFormat("MMM yyyy");
                DateFormat targetFormat = new SimpleDateFormat("MM-yyyy");
                Date dateFrom = null;
                Date dateTo = null;
                try {
                    dateFrom = originalFormat.parse(fromdate);
                    outputDateStrFrom = targetFormat.format(dateFrom);
                    dateTo = originalFormat.parse(todate);
                    outputDateStrTo = targetFormat.format(dateTo);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Every branch of the response listener and the error listener dismisses this
                // dialog.
                final ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage("Loading...");
                pDialog.show();
                // 1 = POST
                StringRequest stringRequest = new StringRequest(1, UPDATEEXPERIENCE,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    JSONObject jsonObj = new JSONObject(response);
                                    Log.e("XPERINCE", String.valueOf(jsonObj));
                                    pDialog.dismiss();
                                    // error is true when the reply's success value equals 1, and
                                    // that branch is the one that finishes the activity. A missing
                                    // or non-integer success value throws JSONException.
                                    boolean error = jsonObj.getInt("success") == 1;
                                    if (error) {
                                        String message = jsonObj.getString("message");
                                        String success = "Experience Updated Successfully.";
                                        // The localized toast appears only when the server message
                                        // matches this text exactly; the activity finishes in
                                        // either case.
                                        if (message.equals(success)) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.experience_updated), Toast.LENGTH_SHORT).show();
                                        }
                                        pDialog.dismiss();
                                        finish();
                                    } else {
                                        pDialog.dismiss();

                                        // On any other success value, the server's own message is
                                        // shown and the screen stays open.
                                        String message = jsonObj.getString("message");
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not JSON, or has a missing key, only
                                    // dismisses the dialog and stays silent.
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network error only dismisses the progress dialog; no message
                                // is shown.
                                pDialog.dismiss();
                            }
                        }) {
                    // Volley calls this when it builds the request body, after UpdateExperience
                    // has set outputDateStrFrom and outputDateStrTo.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(KEY_ORGANIZATION, organisation);
                        params.put(KEY_DESIGNATION, designation);
                        params.put(KEY_USERID, String.valueOf(userid));
                        params.put(KEY_TODATE, outputDateStrTo);
                        params.put(KEY_FROMDATE, outputDateStrFrom);
                        params.put(KEY_LOCATION, location);
                        params.put(KEY_CURRENTLYWORKING, String.valueOf(workingOrNot));
                        params.put(KEY_EXPERIENCEID, expid);
                        return params;
                    }
                };
                // Queued on the request queue held by the application singleton.
                App.getInstance().addToRequestQueue(stringRequest);
            } else {
                Toast.makeText(getApplicationContext(), R.string.from_date_must_be_before_to_date, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when a network connection is available, the location passes
     * isValidAddress, and at least one field is not empty. If every field is empty, it returns
     * false with no message, and the caller then does nothing. An empty location next to filled
     * fields fails isValidAddress and shows the address toast.
     */
    private boolean checkValidation() {
        boolean valid = false;
        boolean isInternetPresent = Internet.isConnectingToInternet(getApplicationContext());
        if (isInternetPresent) {
            if (mOrganization.getText().toString().equals("") && mDesignation.getText().toString().equals("") &&
                    mLocation.getText().toString().equals("") && mFromDate.getText().toString().equals("") && mToDate.getText().toString().equals("")) {
                valid = false;
            } else if (!isValidAddress(mLocation.getText().toString())) {
                Toast.makeText(this, R.string.please_enter_a_valid_character_in_address_field, Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Builds the from picker, then uses reflection on the dialog's private mDatePicker field to
     * reset it to today and hide the day column, so that only the month and year show. The field
     * names are private to the platform widget. If any lookup or cast throws, the exception is
     * swallowed and the plain dialog is returned, starting at mYear, mMonth and mDay.
     */
    private DatePickerDialog customDatePickerFrom() {
        DatePickerDialog pickerDialog = new DatePickerDialog(this, mDateSetListner, mYear, mMonth, mDay);
        try {

            for (Field datePickerDialogField : pickerDialog.getClass().getDeclaredFields()) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(pickerDialog);
                    Calendar today = Calendar.getInstance();
                    datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), null);
                    for (Field datePickerField : datePickerDialogField.getType().getDeclaredFields()) {
                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                            // Also hides the view that has the platform's "day" id, looked up by
                            // name at run time.
                            pickerDialog.getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return pickerDialog;

    }

    /**
     * Same as customDatePickerFrom, except the picked date goes to mDateSetListnerTo.
     */
    private DatePickerDialog customDatePickerTo() {
        DatePickerDialog pickerDialog = new DatePickerDialog(this, mDateSetListnerTo, mYear, mMonth, mDay);
        try {

            for (Field datePickerDialogField : pickerDialog.getClass().getDeclaredFields()) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(pickerDialog);
                    Calendar today = Calendar.getInstance();
                    datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), null);
                    for (Field datePickerField : datePickerDialogField.getType().getDeclaredFields()) {
                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                            pickerDialog.getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return pickerDialog;
    }

    /**
     * Must run after setContentView, because it looks up views, and after the typefaces are
     * created, because it applies them.
     */
    private void init() {
        mOrganization = (AutoCompleteTextView) findViewById(R.id.txt_Editorganization);
        mDesignation = (AutoCompleteTextView) findViewById(R.id.txt_Editdesignation);
        mLocation = (AutoCompleteTextView) findViewById(R.id.txt_Editlocation);
        mFromDate = (TextView) findViewById(R.id.et_expEditDatePickerFrom);
        mToDate = (TextView) findViewById(R.id.et_expEditDatePickerTo);
        switch_EditcurrentWork = (CheckBox) findViewById(R.id.switch_EditcurrentWork);
        settings = getSharedPreferences(PREFS_NAME, 0);
        mOrganization.setTypeface(custom_font);
        mDesignation.setTypeface(custom_font);
        mLocation.setTypeface(custom_font);
        mFromDate.setTypeface(custom_Date_font);
        mToDate.setTypeface(custom_Date_font);
    }

    /**
     * Matches one or more letters, digits, whitespace characters, hyphens, commas and periods;
     * anything else fails, and so does an empty string. For example, "12 Main St., Block-B"
     * matches and "Flat #4" does not.
     */
    private boolean isValidAddress(String location) {
        Pattern pattern;
        Matcher matcher;

        // Regex to check valid address.
        final String ADDRESS_PATTERN = "[a-zA-Z0-9\\d\\s\\-\\,\\.]+";
        pattern = Pattern.compile(ADDRESS_PATTERN);
        matcher = pattern.matcher(location);
        return matcher.matches();
    }

    /**
     * Stores the picked date and rewrites the from field; the day is stored but not shown.
     */
    DatePickerDialog.OnDateSetListener mDateSetListner = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateFromDate();
        }
    };

    /**
     * Same as mDateSetListner but rewrites the to field.
     */
    DatePickerDialog.OnDateSetListener mDateSetListnerTo = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateToDate();
        }
    };

    /**
     * Writes the picked month and year, for example "Mar 2019 " with a trailing space, into the to
     * field. The day is set to 1 before the month so that a current day of 31 cannot roll a
     * shorter month into the next one. The month name follows the default locale.
     */
    private void updateToDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, mMonth);
        String monthName = monthDate.format(cal.getTime());
        String year = Integer.toString(mYear);
        mToDate.setText(new StringBuilder().append(monthName).append(" ").append(year).append(" "));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experience_edit_layout);
        getSupportActionBar().setTitle(R.string.edit_experience);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //Displaying the back Button
        window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        custom_Date_font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.otf");
        init();
        prefs = getSharedPreferences(PREFS_NAME, 0);
        Intent i = getIntent();
        // The extra keys are read exactly as spelled, so the sender must use the same keys.
        organization = i.getStringExtra("orgnaization");
        designation = i.getStringExtra("designation");
        location = i.getStringExtra("location");
        fromDate = i.getStringExtra("fromdate");
        toDate = i.getStringExtra("todate");
        experienceid = i.getStringExtra("experienceid");
        currentlyWorking = i.getStringExtra("currentlyWorking");
        mOrganization.setText(organization);
        mDesignation.setText(designation);
        mLocation.setText(location);
        mFromDate.setText(fromDate);
        mToDate.setText(toDate);

        // Needs the currentlyWorking extra to be an integer string, or parseInt throws. When it is
        // 1, the to field is disabled and gets no click listener.
        if (Integer.parseInt(currentlyWorking) == 1) {
            switch_EditcurrentWork.setChecked(true);
            mToDate.setClickable(false);
            mToDate.setEnabled(false);
        } else {
            switch_EditcurrentWork.setChecked(false);
            mToDate.setClickable(true);
            mToDate.setEnabled(true);
            mToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateToCalender();
                }
            });
        }
        mFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateFromCalender();
            }
        });

        // Checking the box shows "Present" and disables the to field, and save later replaces that
        // text with the current month. Unchecking restores the select-date prompt and attaches the
        // picker listener again. That matters because onCreate attaches it only when the entry was
        // not current.
        switch_EditcurrentWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mToDate.setText("Present");
                    workingOrNot = 1;
                    mToDate.setClickable(false);
                    mToDate.setEnabled(false);
                    // Stores the checked state under "currentlywork"; commit writes synchronously.
                    settings.edit().putBoolean("currentlywork", true).commit();
                } else {
                    mToDate.setText(getResources().getString(R.string.select_date));
                    mToDate.setClickable(true);
                    mToDate.setEnabled(true);
                    mToDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CreateToCalender();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_teacher_profile, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            // Saving reads the fields only after checkValidation passes; failures there show their
            // own message or none at all.
            case R.id.action_save:
                if (checkValidation()) {
                    organization = mOrganization.getText().toString();
                    designation = mDesignation.getText().toString();
                    location = mLocation.getText().toString();
                    fromDate = mFromDate.getText().toString();
                    toDate = mToDate.getText().toString();
                    if (switch_EditcurrentWork.isChecked()) {
                        workingOrNot = 1;
                    } else {
                        workingOrNot = 0;
                    }
                    // Organization and designation must each contain at least one non-space
                    // character.
                    if (!mOrganization.getText().toString().replace(" ", "").isEmpty() && !mDesignation.getText().toString().replace(" ", "").isEmpty() && (!mLocation.getText().toString().replace(" ", "").isEmpty() || fromDate == null || mToDate == null)) {
                        if (switch_EditcurrentWork.isChecked()) {
                            // For a current job, the to date becomes the current month and year in
                            // the MMM yyyy form that UpdateExperience parses; a save in March
                            // sends "Mar" followed by the current year.
                            Calendar c = Calendar.getInstance();
                            formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());


                            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat targetFormat = new SimpleDateFormat("MMM yyyy");
                            Date date = null;
                            try {
                                date = originalFormat.parse(formattedDate);
                                outputDateStr = targetFormat.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            toDate = outputDateStr;

                        } else {
                            // Otherwise the picked text is used as it stands, for example "Mar
                            // 2019 ".
                            toDate = mToDate.getText().toString();
                        }
                        UpdateExperience(organization, designation, location, fromDate, toDate, workingOrNot, experienceid);
                    } else {
                        Toast.makeText(this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The back arrow asks for confirmation; Yes finishes the activity and No only closes
            // the dialog.
            case android.R.id.home:
                AlertDialog alertDialog = new AlertDialog.Builder(ExperienceEditProfile.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(R.string.question_close_activity)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                            }

                        }).setNegativeButton(R.string.no, null).show();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        // Returning true marks save and home as handled here.
        return true;
    }

    /**
     * Same as updateToDate but writes the from field, again setting the day to 1 before the month.
     */
    protected void updateFromDate() {
        String year = Integer.toString(mYear);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, mMonth);
        String monthName = monthDate.format(cal.getTime());
        mFromDate.setText(new StringBuilder().append(monthName).append(" ").append(year).append(" "));
    }

}
