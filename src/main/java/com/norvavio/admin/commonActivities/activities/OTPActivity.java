/*
 * Verifies a phone number with a one-time code. It shows the number passed in the intent and POSTs
 * the typed code with the "created_userid" extra to the verification service. A "success" value of
 * 1 shows a confirmation, opens LoginActivity and closes this screen; any other value shows the
 * server's message. The resend link posts only the user id to a second endpoint and stays silent
 * when that succeeds. Both requests go through the queue obtained from App, and their replies
 * arrive later on Volley callbacks.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.application.App;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends LocalizationActivity
{
    /**
     * Names of the POST parameters that both requests share.
     */
    public static final String KEY_CREATEDUSERID = "userid";
    public static final String KEY_OTPNUMBER = "otp";
    EditText edt_otp;
    TextView txt_enteredNumber, txt_resendOtp;
    private Button btn_submit;

    String created_userid, numberOnly, entered_phoneNumber;
    int currentapiVersion = Build.VERSION.SDK_INT;
    private static final String RESENDOTP_URL="https://school.example/td/api/webservices/ ";
    private static final String OTP_URL="https://school.example/td/api/webservices/verificationcode.php";
    private ScheduledExecutorService scheduleTaskExecutor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_layout);

        edt_otp = (EditText) findViewById(R.id.otpText);
        txt_enteredNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        txt_resendOtp = (TextView) findViewById(R.id.tv_resendOtp);
        btn_submit = (Button) findViewById(R.id.btnSubmit);
        btn_submit.setEnabled(true);

        Intent intent = getIntent();
        // Both extras are read once here. If "created_userid" is absent, both requests send a null
        // user id.
        created_userid = intent.getStringExtra("created_userid");
        entered_phoneNumber = intent.getStringExtra("enteredPhoneNumber");
        txt_enteredNumber.setText(entered_phoneNumber);

        txt_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new resend request, with nothing to limit repeats.
                resendOtp(created_userid);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                numberOnly = edt_otp.getText().toString();

                // Only an empty field is rejected. Any other text, spaces included, is sent as
                // typed.
                if (numberOnly.equals(""))
                {
                    Toast.makeText(OTPActivity.this, R.string.please_enter_OTP, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    submitOtp(numberOnly, created_userid);
                }
            }
        });
    }

    /**
     * The parameters are final so the anonymous getParams can capture them when Volley builds the
     * body.
     */
    private void submitOtp(final String numberOnly, final String created_userid)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, OTP_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jsonObject_verificationCode = new JSONObject(response);

                            // A reply without "success" makes getInt throw, so it lands in the
                            // catch below.
                            int status = jsonObject_verificationCode.getInt("success");

                            if (status == 1)
                            {
                                Toast.makeText(OTPActivity.this, R.string.phone_number_successfully_verified, Toast.LENGTH_LONG).show();

                                // LoginActivity is started before this screen finishes, so Back
                                // does not return to the code entry.
                                startActivity(new Intent(OTPActivity.this, LoginActivity.class));
                                finish();
                            }
                            else
                            {
                                // For any status other than 1 the code field keeps its text, so
                                // the user can correct it and submit again.
                                Toast.makeText(OTPActivity.this, jsonObject_verificationCode.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            // The parse exception's own message is shown, unlike resendOtp, which
                            // shows a fixed string.
                            Toast.makeText(OTPActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Shows Volley's error message text, which can be empty for some failures.
                        Toast.makeText(OTPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> otp_param = new HashMap<>();
                otp_param.put(KEY_CREATEDUSERID, created_userid);
                otp_param.put(KEY_OTPNUMBER, numberOnly);
                return otp_param;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Asks the server to send a new code for the given user. Only failures are reported to the
     * user.
     */
    private void resendOtp(final String created_userid)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RESENDOTP_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jsonObject_resendvalue = new JSONObject(response);

                            int status= jsonObject_resendvalue.getInt("success");

                            // Only a status other than 1 is shown, using the server's message. A
                            // reply that can't be read is reported as no answer.
                            if (status != 1)
                            {
                                Toast.makeText(OTPActivity.this, jsonObject_resendvalue.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(OTPActivity.this, R.string.volleyTimeOut, Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show the same fixed string as an unreadable reply.
                        Toast.makeText(OTPActivity.this, R.string.volleyTimeOut, Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Only the user id is sent, and no phone number goes with it.
                Map<String, String> otp_param= new HashMap<>();
                otp_param.put(KEY_CREATEDUSERID,created_userid);

                return otp_param;
            }

        };
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
