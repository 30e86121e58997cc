/*
 * When the pay button is pressed, the click handler reads the school name, student name and class
 * code from the shared preferences file. If all three are non-empty, it posts the stored user id
 * with a fixed flag to a payment web service. A reply with success 1 supplies the amount and a
 * profile array that fill the payer fields. Those fields go with a random order number into an
 * Intent for FlagPayNowTraknpayRequestActivity. Missing preferences, an unparsable reply or a
 * network error each show the same short toast, while a success value other than 1 or no
 * connection changes nothing on screen.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayNowActivity extends LocalizationActivity implements Font {

    private Button btn_payNow;
    private static final String KEY_FLAG = "flag";
    private static final String KEY_USERID = "userid";
    private static final String GETAMOUNT_URL = "https://www.school-portal.example/td/api/webservices/modulepay.php";
    /**
     * Payer details, filled from the profile array in the reply and read only when the Intent is
     * built.
     */
    private  String mFullName, mPhoneNumber, mEmailId, mLocationName, mCity, mState, mZipCode;
    private String mSchoolName,mStudentName,mUId;
    private String mAmount;
    /**
     * Read from the "userid" preference (default 0) just before each request and sent both in the
     * POST body and in the Intent.
     */
    private int mUserId;
    SharedPreferences prefs;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences.Editor editor;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_now);
        // Source of the school name, student name, class code and user id read in the click
        // handler and the request.
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        // Compares the "activtiyName" extra against each localized module string in turn so the
        // title follows the calling screen, e.g. the library string gives the library title, and
        // any other value falls back to the pay-now title.
        if (getIntent().getStringExtra("activtiyName").equals(getString(R.string.sallybus))) {
            getSupportActionBar().setTitle(R.string.sallybus);
        } else if (getIntent().getStringExtra("activtiyName").equals(getString(R.string.health_record))) {
            getSupportActionBar().setTitle(R.string.health_record);
        } else if (getIntent().getStringExtra("activtiyName").equals(getString(R.string.library))) {
            getSupportActionBar().setTitle(R.string.library);
        } else if (getIntent().getStringExtra("activtiyName").equals(getString(R.string.tuito_pay))) {
            getSupportActionBar().setTitle(R.string.tuito_pay);
        } else if (getIntent().getStringExtra("activtiyName").equals(getString(R.string.calender))) {
            getSupportActionBar().setTitle(R.string.calender);
        } else if (getIntent().getStringExtra("activtiyName").equals(getString(R.string.track))) {
            getSupportActionBar().setTitle(R.string.track);
        } else {
            getSupportActionBar().setTitle(R.string.pay_now);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");


        btn_payNow = (Button) findViewById(R.id.btn_paynow);
        btn_payNow.setTypeface(typeface);
        btn_payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Values are reread on every click, so preference changes made elsewhere apply
                 // without reopening the screen.
                 mSchoolName = prefs.getString("schoolname", "");
                 mStudentName = prefs.getString("studentName", "");
                 mUId = prefs.getString("classcode","");
                // An absent key yields the "" default, so a missing value blocks the request just
                // like an empty one.
                if (mStudentName.isEmpty() || mSchoolName.isEmpty() || mUId.isEmpty() || mStudentName.equals("") || mSchoolName.equals("") || mUId.equals("")){
                    Toast.makeText(PayNowActivity.this, "We are sorry.. Can't proceed now.!", Toast.LENGTH_SHORT).show();
                }else {
                    getNPayAmount(mSchoolName,mStudentName,mUId);
                }
            }
        });

    }

    private void getNPayAmount(final String mSchoolName, final String mStudentName, final String mUId) {
        // Without a connection the method simply returns, with no request and no toast.
        if (Internet.isConnectingToInternet(getApplicationContext()))
        {

            mUserId = prefs.getInt("userid", 0); //0 is the default value.

             // POST request
             StringRequest stringRequest    = new StringRequest(1, GETAMOUNT_URL,
                     new com.android.volley.Response.Listener<String>() {
                 @Override
                 public void onResponse(String response) {
                     try
                     {
                         JSONObject json = new JSONObject(response);

                         // A missing "success", "rs" or "profile" key throws into the outer catch,
                         // which shows the toast.
                         int success = json.getInt("success");
                         if (success == 1)
                         {
                             //Payment amount
                             mAmount = json.getString("rs");
                             //Payment request parameter
                             JSONArray profileObjArr = json.getJSONArray("profile");
                             JSONObject profileObj = null;
                             // Each element overwrites all payer fields, so with several profiles
                             // the last one wins. An element that fails to parse is skipped and
                             // leaves the previous values in place. An empty array leaves the
                             // fields as they were.
                             if (profileObjArr != null) {
                                 int subLoopLength = profileObjArr.length();
                                 for (int ij = 0; ij < subLoopLength; ij++) {
                                     try {
                                         profileObj = profileObjArr.getJSONObject(ij);

                                         mFullName    = profileObj.getString("firstname")+" "+profileObj.getString("lastname");
                                         mPhoneNumber = profileObj.getString("phone");
                                         mEmailId     = profileObj.getString("email");
                                         mLocationName  = profileObj.getString("address");
                                         mCity        = profileObj.getString("city");
                                         mState       = profileObj.getString("state");
                                         mZipCode    = profileObj.getString("zipcode");


                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                     }
                                 }
                             }
                             // Gives an unpadded decimal string from 0 to 999999, e.g. 4271
                             // becomes "4271".
                             String orderID = randomString(0,999999);
                             Intent i = new Intent(getApplicationContext(), FlagPayNowTraknpayRequestActivity.class);
                                        i.putExtra("FIRST_NAME", mFullName);
                                        i.putExtra("PHONE_NUMBER", mPhoneNumber);
                                        i.putExtra("EMAIL_ADDRESS", mEmailId);
                                        i.putExtra("amount", mAmount);
                                        i.putExtra("order_id", orderID);
                                        i.putExtra("UID", mUId);
                                        i.putExtra("userid", mUserId);
                                        i.putExtra("mode", "TEST");
                                        i.putExtra("address", mLocationName);
                                        i.putExtra("city", mCity);
                                        i.putExtra("state", mState);
                                        i.putExtra("zipcode", mZipCode);
                             // finish only marks this screen to close, so startActivity still
                             // launches the next one, and pressing back there will not return
                             // here.
                             finish();
                             startActivity(i);
                         }
                     }
                     catch (JSONException e)
                     {
                         e.printStackTrace();
                         Toast.makeText(PayNowActivity.this, "We are sorry.. Can't proceed now.!", Toast.LENGTH_SHORT).show();
                     }
                 }
             },new com.android.volley.Response.ErrorListener()
             {
                 @Override
                 public void onErrorResponse(VolleyError error)
                 {
                     Toast.makeText(PayNowActivity.this, "We are sorry.. Can't proceed now.!", Toast.LENGTH_SHORT).show();
                 }
             })
             {
                // Volley calls this while building the request body, after mUserId was set above,
                // so the current id is sent.
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(KEY_FLAG, "tuito");
                    params.put(KEY_USERID, String.valueOf(mUserId));
                    return params;
                }

            };
            App.getInstance().addToRequestQueue(stringRequest);}

    }

    //-------------------------RandomString-------------------------------------------------
    private String randomString( int min, int max ){
        // nextInt(bound) returns 0 to bound-1, so adding min to a bound of max-min+1 spans min to
        // max inclusive; for 0 and 999999 the bound is 1000000.
        int num = new Random().nextInt((max - min) + 1) + min;

        return Integer.toString(num);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back just closes the screen, the same as the up arrow handled above.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
