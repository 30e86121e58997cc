/*
 * Lets the user edit one education entry (institute, qualification, and from and to month/year),
 * pre-filled from the launching Intent, and posts the changes to a web service with Volley.
 * Tapping a date TextView opens a DatePickerDialog with its day column hidden by reflection. Both
 * set-listeners write the shared mYear, mMonth and mDay fields, then render the text as "MMM yyyy
 * ". Save from the action bar checks connectivity and blank fields, then UpdateQualification
 * parses the shown texts, rejects a to date before the from date, reformats both to "MM-yyyy" and
 * posts them with the stored user id and the entry id.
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
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the education edit screen; it implements Font, and its typefaces are loaded from
 * assets in onCreate.
 */
public class EducationEditProfile extends LocalizationActivity implements Font{

    private AutoCompleteTextView mInstitute;
    private AutoCompleteTextView mQualification;
    private TextView mFromDate;
    private TextView mToDate;
    private String institute;
    private String qualification;
    private String fromDate;
    private String toDate;
    /**
     * Picker state shared by both date dialogs, so picking a to date overwrites the values a later
     * from dialog is constructed with; mMonth is zero-based as delivered by DatePicker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Id of the entry being edited, taken from the Intent and sent as the "qualid" parameter.
     */
    private String educationid;
    Window window;
    /**
     * POST parameter names used by getParams in UpdateQualification.
     */
    public static final String KEY_QUALIFICATIONID = "qualid";
    public static final String KEY_QUALIFICATION = "qualification";
    public static final String KEY_INSTITUTE = "institute";
    public static final String KEY_FROMDATE = "fromdate";
    public static final String KEY_TODATE = "todate";
    public static final String KEY_USERID = "userid";
    Typeface custom_font,custom_Date_font;
    /**
     * fixDay is always "01"; it is prepended to a "MMM yyyy" text so that the "dd MMM yyyy"
     * pattern can parse it.
     */
    String fixDay,fromDate1,toDate1;
    private static final String UPDATEQUALIFICATION = "https://www.school-portal.example/td/api/webservices/userupdatequalification.php";
    /**
     * Parsed first-of-month dates, used only to reject a to date earlier than the from date.
     */
    Date dateFrom;
    Date dateTo;
    /**
     * Preferences file read for "userid" when saving.
     */
    SharedPreferences prefs;
    /**
     * Dates in "MM-yyyy" form as sent to the server, for example "Mar 2020 " becomes "03-2020".
     */
    String outputDateStrFrom,outputDateStrTo;
    /** Callback received when a date is set in the from date dialog*/
    DatePickerDialog.OnDateSetListener mDateSetListner = new
            DatePickerDialog.OnDateSetListener(){

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // Stores the pick in the shared fields before rendering; updateFromDate reads
                    // them, so the assignments must come first.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateFromDate();
                }
            };


    /**
     * Same as the from listener but renders into the to date TextView; it overwrites the same
     * three fields.
     */
    DatePickerDialog.OnDateSetListener mDateSetListnerTo = new
            DatePickerDialog.OnDateSetListener(){

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateToDate();
                }
            };


    /**
     * Show the selected month and year in the from date TextView
     */
    protected void updateFromDate() {
        // Example: mYear 2020 and mMonth 2 render as "Mar 2020 " with a trailing space. Save later
        // parses this text back, so the format here must match the "MMM yyyy" pattern used there.
        String year = Integer.toString(mYear);
        Calendar c = Calendar.getInstance();
        // "MMM" uses the default locale, as do the parsers in UpdateQualification, so the rendered
        // name parses back.
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        // avoid rolling over into the next month when today is past the selected month's last day
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, mMonth);
        // Only the month name comes from the Calendar; the year in the text is taken from mYear
        // directly, so the Calendar's own year does not matter.
        String month_name = month_date.format(c.getTime());

        mFromDate.setText(month_name + " "+year+" ");
    }

    /** Show the selected month and year in the to date TextView*/
    private void updateToDate() {

        // Same rendering as updateFromDate, written to the to date TextView.
        String year = Integer.toString(mYear);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        // avoid rolling over into the next month when today is past the selected month's last day
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, mMonth);
        String month_name = month_date.format(c.getTime());
        mToDate.setText(month_name + " "+year+" ");


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.education_edit_layout);
        getSupportActionBar().setTitle(R.string.edit_education);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        window = getWindow();
        // Keeps the keyboard hidden when the screen opens, so the pre-filled fields are visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );

        // Same preferences file the user id is read from at save time.
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        //*********************Typeface**************************************
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        custom_Date_font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.otf");
        // init must run after setContentView, because it looks up views, and after both typefaces
        // exist, because it applies them.
        init();

        // A missing extra yields null here. The dates are expected in the "MMM yyyy" form, since
        // save parses exactly what these TextViews show.
        Intent intent = getIntent();
        institute = intent.getStringExtra("institute");
        qualification= intent.getStringExtra("qualification");
        fromDate = intent.getStringExtra("fromdate");
        toDate = intent.getStringExtra("todate");
        educationid=intent.getStringExtra("educationid");

        mInstitute.setText(institute);
        mQualification.setText(qualification);
        mFromDate.setText(fromDate);
        mToDate.setText(toDate);


        // process the listener for the two date TextView
        // controls
        mFromDate.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                CreateFromCalender();
            }
        });

        mToDate.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                CreateToCalender();
            }
        });

    }

    /**
     * Only the from picker is capped at the current time; the to picker has no limit.
     */
    private void CreateFromCalender() {
        DatePickerDialog _fromDatePickerDialog = customDatePickerFrom();
        //disable future dates
        _fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        _fromDatePickerDialog.show();
    }
    private void CreateToCalender() {

        DatePickerDialog _toDatePickerDialog = customDatePickerTo();

        _toDatePickerDialog.show();

    }


    /**
     * Returns false and shows a toast when offline. When online, it returns true if any of the
     * checked texts is non-empty; the stricter blank check happens in onOptionsItemSelected.
     */
    private boolean checkValidation() {
        boolean ret=false;
        boolean isConnectedToInternet= Internet.isConnectingToInternet(getApplicationContext());
        if(isConnectedToInternet){
            if(!mInstitute.getText().toString().equals("")||!mInstitute.getText().toString().equals("")||!mFromDate.getText().toString().equals("")||!mToDate.getText().toString().equals("")){
                ret=true;
            }
        }
        else{
            Toast.makeText(getApplicationContext(), "Internet Connection is not available", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_teacher_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            // The up button asks for confirmation and only finish() on Yes closes the screen; No
            // just dismisses the dialog and keeps the edits.
            case android.R.id.home:
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(R.string.are_you_sure_you_want_to_close_this_activity)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }

                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                return true;
            // Save path: validation, then the field texts are read into the activity fields and
            // passed on.
            case R.id.action_save:
                if(checkValidation()){
                    institute = mInstitute.getText().toString();
                   qualification= mQualification.getText().toString();
                    fromDate = mFromDate.getText().toString();
                    toDate = mToDate.getText().toString();

                    // Removing spaces makes an all-space entry count as empty; dates still showing
                    // the "Select Date" text are rejected too.
                    if(!mInstitute.getText().toString().replace(" ", "").isEmpty() && !mQualification.getText().toString().replace(" ", "").isEmpty() && !fromDate.equals("Select Date") && !toDate.equals("Select Date")) {

                        UpdateQualification(institute,qualification,fromDate,toDate,educationid);
                    }else{
                        Toast.makeText(EducationEditProfile.this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
                    }


                }


                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Parses the month/year texts, validates their order, and on success sends the POST. Nothing
     * is sent on the error branches, which only show a toast.
     */
    private void UpdateQualification(final String institute, final String qualification,final String from,final String to,final  String educationid) {


        fixDay="01";
        // Example: "Mar 2020 " becomes "01 Mar 2020 ", which parses to 1 March 2020.
        fromDate1=fixDay+" "+from;
        toDate1=fixDay+" "+to;

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        try {
            dateFrom  = sdf.parse(fromDate1);
            dateTo = sdf.parse(toDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Falls back to 0 when no user id is stored.
        final int userid=prefs.getInt("userid", 0);
        if(institute.isEmpty() || qualification.isEmpty() || from.isEmpty() || to.isEmpty()){
            Toast.makeText(EducationEditProfile.this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
        } else if(dateTo.before(dateFrom)){
            Toast.makeText(EducationEditProfile.this, R.string.to_date_cant_be_before_joining_date, Toast.LENGTH_SHORT).show();
        }else{

            // Example: formatFrom parses "Mar 2020 " to 1 March 2020, and formatTo writes it as
            // "03-2020".
            DateFormat formatFrom = new SimpleDateFormat("MMM yyyy");
            DateFormat formatTo = new SimpleDateFormat("MM-yyyy");
            try {
                Date oneWayTripDateFrom = formatFrom.parse(from);
                outputDateStrFrom = formatTo.format(oneWayTripDateFrom);
                Date oneWayTripDateTo = formatFrom.parse(to);
                outputDateStrTo = formatTo.format(oneWayTripDateTo);

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The progress dialog stays up until a response or an error; every callback branch
            // dismisses it.
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            // Volley runs the POST off the main thread and delivers these callbacks back on it, so
            // the toasts and finish() here run on the UI thread.
            StringRequest request = new StringRequest(Request.Method.POST,UPDATEQUALIFICATION,new Response.Listener<String>(){

                @Override
                public void onResponse(String response) {
                    try {
                        // The body is expected to be JSON with an int "success" and a string
                        // "message".
                        JSONObject result = new JSONObject(response);
                        Log.e("EDUCATIONEDIT",String.valueOf(result));
                        pDialog.dismiss();
                        int resultValue=result.getInt("success");
                        // With success 1 the screen finishes whatever the message says, but the
                        // localized toast only shows when the message matches that exact text.
                        if(resultValue==1){
                            String message=result.getString("message");
                            if(message.equals("Qualification Updated Successfully.")){
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.qualification_updated), Toast.LENGTH_SHORT).show();
                            }

                            pDialog.dismiss();

                        finish();
                        }else{
                            // Any other success value keeps the screen open and shows the server's
                            // message.
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Unparsable JSON only dismisses the dialog; the screen stays open with no
                        // toast.
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the progress dialog is dismissed and a toast is shown, so
                    // the screen stays open and the user can save again.
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to update, please try again", Toast.LENGTH_SHORT).show();
                }
            }){

                @Override
                protected Map<String, String> getParams() {
                    // Form fields for the POST. The text values come from this method's final
                    // arguments, the dates from the fields set just above, and userid from the
                    // preferences.
                    Map<String,String> params = new HashMap<>();
                    params.put(KEY_INSTITUTE,institute);
                    params.put(KEY_QUALIFICATION,qualification);
                    params.put(KEY_USERID, String.valueOf(userid));
                    params.put(KEY_TODATE, outputDateStrTo);
                    params.put(KEY_FROMDATE, outputDateStrFrom);
                    params.put(KEY_QUALIFICATIONID,educationid);
                    return params;
                }
            };
            // Queued on the app-wide request queue; this method returns at once and the result
            // arrives in the callbacks above.
            App.getInstance().addToRequestQueue(request);

        }
    }
    /**
     * Binds the four input views and applies the medium font to the text fields and the light font
     * to the date fields.
     */
    private void init(){
        mInstitute = (AutoCompleteTextView) findViewById(R.id.tv_editInstituename);
        mQualification = (AutoCompleteTextView) findViewById(R.id.tv_editQualification);
        mFromDate = (TextView)findViewById(R.id.et_editDatePicker1);
        mToDate = (TextView)findViewById(R.id.et_editDatePicker2);
        mInstitute.setTypeface(custom_font);
        mQualification.setTypeface(custom_font);
        mFromDate.setTypeface(custom_Date_font);
        mToDate.setTypeface(custom_Date_font);


    }


    /**
     * Builds the from dialog, then uses reflection to find the dialog's mDatePicker field and hide
     * the day column. If any step throws, the exception is caught and the dialog is returned with
     * whatever changes were applied up to that point.
     */
    private DatePickerDialog customDatePickerFrom(){
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, mDateSetListner,mYear, mMonth, mDay);
        // hide the day column via reflection so only month and year can be picked
        try {
            Class<?> superclass = fromDatePickerDialog.getClass();
            Field[] fields = superclass.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    Object dataPicker = field.get(fromDatePickerDialog);
                    // init resets the picker to today with no change listener, replacing the
                    // mYear/mMonth/mDay values passed to the constructor.
                    Calendar calendar = Calendar.getInstance();
                    ((DatePicker) dataPicker).init(calendar.get(Calendar.YEAR) , calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
                    Field[] datePickerDialogFields = field.getType().getDeclaredFields();
                    for (Field datePickerDialogField : datePickerDialogFields) {
                        // Either field name matches; the field found is hidden, and the platform
                        // view with the "day" id is hidden as well.
                        if ("mDayPicker".equals(datePickerDialogField.getName()) ||  "mDaySpinner".equals(datePickerDialogField.getName())) {
                            datePickerDialogField.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = datePickerDialogField.get(dataPicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                            fromDatePickerDialog.getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This is not real good to have an empty catch block, but for the
            // sake of simplicity.
        }
        return fromDatePickerDialog;
    }

    /**
     * Same reflection steps as customDatePickerFrom, but the dialog reports to mDateSetListnerTo
     * and is shown without a maximum date.
     */
    private DatePickerDialog customDatePickerTo(){
        DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, mDateSetListnerTo,mYear, mMonth, mDay);
        // hide the day column via reflection so only month and year can be picked
        try {
            Class<?> superclass = toDatePickerDialog.getClass();
            Field[] fields = superclass.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    Object dataPicker = field.get(toDatePickerDialog);
                    Calendar calendar = Calendar.getInstance();
                    ((DatePicker) dataPicker).init(calendar.get(Calendar.YEAR) , calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
                    Field[] datePickerDialogFields = field.getType().getDeclaredFields();
                    for (Field datePickerDialogField : datePickerDialogFields) {
                        if ("mDayPicker".equals(datePickerDialogField.getName()) || "mDaySpinner".equals(datePickerDialogField.getName())) {
                            datePickerDialogField.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = datePickerDialogField.get(dataPicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                            toDatePickerDialog.getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This is not real good to have an empty catch block, but for the
            // sake of simplicity.
        }
        return toDatePickerDialog;
    }

}
