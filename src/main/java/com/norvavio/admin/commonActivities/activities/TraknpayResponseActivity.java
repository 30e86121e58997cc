/*
 * Shows the result of a payment passed in through the launching Intent's extras, reports that
 * result to a server, and lets the user continue to the fee payment screen or to a receipt.
 * onCreate reads the transaction id, response code, response message, fee ids and amount from the
 * extras. On a fresh start it posts them through submitDetail, then fills two TextViews and wires
 * the two buttons. submitDetail sends a form POST through the app-wide Volley queue while a
 * progress dialog is shown, and shows a toast on any failure. The receipt button forwards the
 * launch extras unless the response message marks a failed transaction.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.parentPackage.activities.FeePayActivity;
import com.norvavio.admin.parentPackage.activities.FeesActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TraknpayResponseActivity extends LocalizationActivity {

    /**
     * Kept as a field so the receipt click listener can re-read the launch extras later. It is
     * null when the activity was started without extras.
     */
    Bundle extras;
    /**
     * Kept as a field so the receipt listener can test it. onCreate overwrites it from the extras
     * whenever extras are present.
     */
    String responseMessage="";

    /**
     * Name of the private preferences file from which submitDetail reads the stored user id.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;

     /**
      * Returns to FeesActivity with classname "FeePay". CLEAR_TOP removes any activities above an
      * existing FeesActivity, so Back does not lead back to this result screen.
      */
     public void onBackButtonClicked(View view) {
         Intent intent = new Intent(TraknpayResponseActivity.this, FeesActivity.class);
         intent.putExtra("classname","FeePay");
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         finish();
         startActivity(intent);
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traknpay_response);
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        extras = getIntent().getExtras();
        // These empty-string defaults are what get displayed and posted when the activity has no
        // extras.
        String transactionId = "";
        String responseCode = "";
        String amount = "";
        String feedataids = "";

        if (extras != null) {
            transactionId = extras.getString("transactionId");
            responseCode = extras.getString("responseCode");
            responseMessage = extras.getString("responseMessage");
            feedataids = extras.getString("feedataids");
            amount = extras.getString("amount");
        }

        Log.e("responseMessage", responseMessage);
        // savedInstanceState is non-null only when the activity is being re-created, for example
        // after rotation. The status is therefore posted once per result instead of again on each
        // re-creation.
        if (savedInstanceState == null) {
            submitDetail(transactionId, responseCode, responseMessage, feedataids, amount);
        }

        TextView responseMessageView = (TextView) findViewById(R.id.responseMessageView);
        responseMessageView.setText(responseMessage);
        TextView transactionIdView = (TextView) findViewById(R.id.transactionIdView);
        // The id is appended directly to the resource text, so any separator has to be part of
        // that string.
        transactionIdView.setText(getResources().getString(R.string.transaction_id) + transactionId);

        final Button btn_home = (Button) findViewById(R.id.btn_home);
        Button btn_receipt = (Button) findViewById(R.id.btn_receiept);

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back handler, which opens FeesActivity, this button opens
                // FeePayActivity. Both pass classname "FeePay" and clear the activities above the
                // target.
                Intent intent = new Intent(getApplicationContext(), FeePayActivity.class);
                intent.putExtra("classname", "FeePay");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                startActivity(intent);
            }
        });

        btn_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an exact, case-sensitive match. Any other message text opens the receipt
                // screen.
                if (responseMessage.equals("Transaction Failed")) {
                    Toast.makeText(getApplicationContext(),R.string.Sorry_receiept_cannot_be_genrate, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ViewRecieptActivity.class);

                    // Values are re-read from the launch extras rather than from the locals above.
                    // jsonArray, hashmap_List, getFirstName, UID and et_paying_amount are passed
                    // through unchanged, and any key missing from the extras arrives as null.
                    intent.putExtra("transactionId", extras.getString("transactionId"));
                    intent.putExtra("responseCode", extras.getString("responseCode"));
                    intent.putExtra("responseMessage", extras.getString("responseMessage"));
                    intent.putExtra("feedataids", extras.getString("feedataids"));
                    intent.putExtra("jsonArray", extras.getString("jsonArray"));
                    intent.putExtra("hashmap_List", extras.getString("hashmap_List"));

                    intent.putExtra("amount", extras.getString("amount"));
                    intent.putExtra("getFirstName", extras.getString("getFirstName"));
                    intent.putExtra("UID", extras.getString("UID"));
                    intent.putExtra("et_paying_amount", extras.getString("et_paying_amount"));

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    finish();
                    startActivity(intent);
                }
            }
        });

    }


    private static final String REGISTER_URL = "https://www.feeportal.example/td/api/acappwebservices/feestatus.php";

    private static final String KEY_USERID = "userid";

    /**
     * The parameters are captured by getParams below. The responseMessage parameter shadows the
     * field of the same name.
     */
    private void submitDetail(final String transactionId, final String responseCode, final String responseMessage, final String feedataids, final String amount) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Falls back to 0 when no user id has been stored, and 0 is then posted as the userid.
        final int userid = prefs.getInt(KEY_USERID, 0);
        Log.e("USERID", String.valueOf(userid));
        // method 1 is POST
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "success" is absent or not numeric.
                            // That case reaches the catch and shows the same failure toast as any
                            // value other than 1.
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Unable to update payment status", Toast.LENGTH_SHORT).show();
                            }
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Unable to update payment status", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, timeouts and HTTP error statuses all arrive here and
                        // are treated the same as a rejected update.
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Unable to update payment status", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("feedataids", feedataids);
                params.put("responsecode", responseCode);
                params.put("transactionid", transactionId);
                params.put("responsemessage", responseMessage);
                params.put(KEY_USERID, String.valueOf(userid));
                params.put("amt", amount);
                Log.e("params of the submit", String.valueOf(params));
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, so they can dismiss the dialog and
        // show toasts directly.
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
