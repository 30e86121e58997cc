/*
 * Lists a student's fee items fetched from a web service, lets the user tick or untick each item
 * while a running total updates, and hands the selection on to PaymentReviewActivity. onCreate
 * shows the student from intent extras and calls totalFeePay, whose response listener inflates one
 * row per fee entry into ll_view_fee. total_fee, arrayList_fee and hashmap_List start out covering
 * every returned row, and each row's checkbox listener then adds or removes that row's amount, id
 * and details. The next button forwards these three values, while Back and Up both finish this
 * screen and start FeePayActivity afresh.
 */
package com.norvavio.admin.parentPackage.activities;

import android.support.v7.graphics.Palette;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.parentPackage.activities.Payment.PaymentReviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeDetailActivity extends LocalizationActivity implements Font {

    /**
     * Endpoint that takes a student UID and school id as POST form fields and answers with a
     * success flag and a "data" array of fee rows.
     */
    private static final String REGISTER_URL = "https://api.schoolapp.example/td/api/webservices/feepaybytrknpay.php";
    /**
     * Points at the live instance from onCreate until onDestroy clears it.
     */
    public static Activity fa;
    //Container for the fee rows
    LinearLayout ll_view_fee;
    //Views showing the student and the total
    TextView tv_student_name, tv_student_uid,tv_total;
    /**
     * Its label is rewritten with the current total each time the total changes.
     */
    Button btn_next;
    //Base id for the checkboxes
    final int CHECK_BUTTON_ID = 0;
    /**
     * Payment ids of the selected rows; filled with every row's id on load, then changed by the
     * checkboxes.
     */
    ArrayList<String> arrayList_fee;
    /**
     * Maps payment id to [typename, actualamt, consession] for selected rows; a repeated id
     * replaces the earlier entry.
     */
    HashMap<String, ArrayList<String>> hashmap_List;
    CollapsingToolbarLayout collapsingToolbar;
    SharedPreferences prefs;

    /**
     * Sum of the selected rows' actualamt values, shown with a rupee sign in tv_total and on
     * btn_next.
     */
    int total_fee=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fa = this;

        arrayList_fee = new ArrayList<>();
        hashmap_List = new HashMap<>();

        final Intent intent = getIntent();

        ll_view_fee = (LinearLayout) findViewById(R.id.ll_view_fee);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_student_name = (TextView)findViewById(R.id.tv_student_name);
        tv_student_uid = (TextView)findViewById(R.id.tv_student_uid);
        btn_next  = (Button)findViewById(R.id.btn_next);

        tv_student_name.setText(intent.getStringExtra("studentname"));
        tv_student_uid.setText(intent.getStringExtra("UID"));

        // Starts the fee request at once; the rows and total appear only when the reply arrives.
        totalFeePay(intent.getStringExtra("UID"),intent.getStringExtra("schoolid"));

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        ImageView header = (ImageView) findViewById(R.id.header);
        // The school logo URL stored in preferences; the bundled school_icon is shown while it
        // loads.
        String url = prefs.getString("institutelogo", "No name defined");
        Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.school_icon).into(header);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitle(intent.getStringExtra("schoolName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a total of exactly 0 is refused; any other total proceeds.
                if (total_fee==0){
                    Toast.makeText(getApplicationContext(), R.string.cannt_proceed_sorry_you_must_have_to_pay_more_than_0, Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent1 = new Intent(getApplicationContext(),PaymentReviewActivity.class);
                    intent1.putExtra("et_paying_amount", String.valueOf(total_fee));
                    intent1.putExtra("studentname",intent.getStringExtra("studentname"));
                    intent1.putExtra("UID",intent.getStringExtra("UID"));
                    intent1.putExtra("schoolName",intent.getStringExtra("schoolName"));
                    intent1.putExtra("locationName",intent.getStringExtra("locationName"));
                    intent1.putExtra("mobile",intent.getStringExtra("mobile"));
                    intent1.putExtra("email",intent.getStringExtra("email"));
                    intent1.putExtra("userid",intent.getStringExtra("userid"));
                    intent1.putExtra("schoolid",intent.getStringExtra("schoolid"));
                    // Both collections are sent as their toString text, e.g. "[12, 15]" and
                    // "{12=[Tuition, 500, 0]}", so the receiving screen gets that text format
                    // rather than structured data.
                    intent1.putExtra("feedataids",String.valueOf(arrayList_fee));
                    intent1.putExtra("hashmap_List",String.valueOf(hashmap_List));
                    // Finishing before starting removes this screen from the back stack, so Back
                    // from the review screen does not return here.
                    FeeDetailActivity.this.finish();
                    startActivity(intent1);

                }



            }
        });

        // Colours come from the bundled school_icon, not the downloaded logo, and are applied to
        // the toolbar scrims once Palette finishes in the background.
        Palette.generateAsync(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.school_icon), new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {

                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                // With no vibrant swatch the toolbar keeps its default scrim colours.
                if (vibrantSwatch != null) {
                    int first_color = vibrantSwatch.getTitleTextColor();
                    // The swatch's title text colour is the fallback when the dark vibrant or
                    // vibrant colour is missing.
                    collapsingToolbar.setStatusBarScrimColor(palette.getDarkVibrantColor(first_color));
                    collapsingToolbar.setContentScrimColor(palette.getVibrantColor(first_color));
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens a new FeePayActivity and finishes this one rather than returning to the
                // previous screen.
                Intent intent = new Intent(this, FeePayActivity.class);
                FeeDetailActivity.this.finish();
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the UID and school id, shows a progress dialog until the reply or an error, and on
     * success=1 builds the fee rows and the starting total.
     */
    private void totalFeePay(final String uid,final String schoolid){
        final ProgressDialog pDialog = new ProgressDialog(FeeDetailActivity.this);
        pDialog.setMessage(getResources().getString(R.string.loading_dot));
        pDialog.show();
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any success value other than 1 adds no rows; the dialog is still
                            // dismissed below.
                            int success = jsonObject.getInt("success");

                            if (success == 1) {

                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        final JSONObject obj = jsonArray.getJSONObject(i);

                                        // inflate with a root attaches the new row to ll_view_fee
                                        // and returns ll_view_fee itself, so the lookups below
                                        // search the whole container by layout id.
                                        final View linear_view  = getLayoutInflater().inflate(R.layout.options_element, ll_view_fee);
                                        // A blank amount adds nothing to the total, but the row is
                                        // still shown and its id still recorded.
                                        if (obj.getString("actualamt") == null || obj.getString("actualamt").isEmpty()){}
                                        else {
                                            int fee =  Integer.parseInt(obj.getString("actualamt"));
                                            total_fee = total_fee+fee;
                                        }
                                        // Each row's id is recorded on load, so the first total
                                        // covers every row, e.g. amounts 500 and 200 start at 700.
                                        arrayList_fee.add(obj.getString("paymentid"));
                                        ArrayList<String> temp_arrayList = new ArrayList<>();
                                        temp_arrayList.add(0,obj.getString("typename"));
                                        temp_arrayList.add(1,obj.getString("actualamt"));
                                        temp_arrayList.add(2,obj.getString("consession"));
                                        hashmap_List.put(obj.getString("paymentid"),temp_arrayList);
                                        // Row i's views all get id CHECK_BUTTON_ID + i, e.g. the
                                        // third row gets 2; renaming them means the next row's
                                        // lookups by layout id find that new row, not this one, so
                                        // the renaming must stay before the next iteration.
                                        int id = CHECK_BUTTON_ID + i;
                                        //All are the views of the options_element layout
                                        TextView fee_name = (TextView)linear_view.findViewById(R.id.tv_fee_name);
                                        TextView month_name = (TextView)linear_view.findViewById(R.id.tv_monthname);
                                        TextView status = (TextView)linear_view.findViewById(R.id.tv_status);
                                        TextView fee = (TextView)linear_view.findViewById(R.id.tv_fee);
                                        final CheckBox fee_detail_checkbox = (CheckBox) linear_view.findViewById(R.id.checkbox);

                                        //First set the id of the fee_detail_checkbox

                                        fee_detail_checkbox.setId(id);
                                        //Set the IDs of all the other textviews too

                                        fee_name.setId(id);
                                        month_name.setId(id);
                                        status.setId(id);
                                        fee.setId(id);

                                        //Now set the text of all the textviews

                                        fee_name.setText(obj.getString("typename"));
                                        String name = obj.getString("monthname");
                                        // Upper-cases the first letter only, e.g. "march" becomes
                                        // "March".
                                        month_name.setText(name.substring(0,1).toUpperCase() + name.substring(1));
                                        // "current" shows in blue; any other status shows in red.
                                        status.setTextColor(obj.getString("status").equals("current")?Color.parseColor("#1E90FF"):Color.parseColor("#ff0000"));
                                        status.setText(obj.getString("status"));
                                        fee.setText("₹ " + obj.getString("actualamt"));

                                        // By the time this runs the checkbox has already toggled,
                                        // so isChecked gives the new state: checked adds this row
                                        // back, unchecked removes it.
                                        fee_detail_checkbox.setOnClickListener(new View.OnClickListener(){
                                            @Override
                                            public void onClick(View v) {
                                                if (fee_detail_checkbox.isChecked()) {
                                                    try {
                                                        arrayList_fee.add(obj.getString("paymentid"));
                                                        // amount calculation
                                                        int fees = parseAmount(obj.getString("actualamt"));
                                                        int concession = parseAmount(obj.getString("consession"));

                                                        // E.g. a total of 500 becomes 700 when a row of 200
                                                        // is ticked.
                                                        total_fee = total_fee + fees;
                                                        tv_total.setText("₹ " + String.valueOf(total_fee));

                                                        btn_next.setText(getResources().getString(R.string.proceed_to_pay) + String.valueOf(total_fee));

                                                        ArrayList<String> temp_arrayList = new ArrayList<>();
                                                        temp_arrayList.add(0,obj.getString("typename"));
                                                        temp_arrayList.add(1,obj.getString("actualamt"));
                                                        temp_arrayList.add(2,obj.getString("consession"));
                                                        hashmap_List.put(obj.getString("paymentid"),temp_arrayList);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Re-asserts the state the click already set.
                                                    fee_detail_checkbox.setChecked(true);
                                                } else {
                                                    try {
                                                        // Removes the first matching id string from the
                                                        // list.
                                                        arrayList_fee.remove(obj.getString("paymentid"));
                                                        int fees = parseAmount(obj.getString("actualamt"));
                                                        int concession = parseAmount(obj.getString("consession"));

                                                        // E.g. a total of 700 drops back to 500 when a row
                                                        // of 200 is unticked.
                                                        total_fee = total_fee - fees;
                                                        tv_total.setText("₹ " + String.valueOf(total_fee));
                                                        btn_next.setText(getResources().getString(R.string.proceed_to_pay) + String.valueOf(total_fee));

                                                        // The row's details leave the map along with its id.
                                                        hashmap_List.remove(obj.getString("paymentid"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    fee_detail_checkbox.setChecked(false);
                                                }
                                            }
                                        });

                                    } catch (JSONException e) {
                                        // A missing field stops this row midway; whatever was
                                        // already done for it, such as inflating it or adding its
                                        // amount, remains.
                                        e.printStackTrace();
                                    }
                                }
                                // Shows the starting total once all rows are built.
                                tv_total.setText("₹ " + String.valueOf(total_fee));
                                btn_next.setText(getResources().getString(R.string.proceed_to_pay) + String.valueOf(total_fee));

                            }
                            // Also covers the non-success case, where the dialog was not dismissed
                            // earlier.
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            // An unparseable reply leaves no rows and a total of 0.
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the dialog; no rows or message appear.
                        pDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<String, String>();
                // Form fields read by the fee endpoint.
                params.put("studentuid",uid);
                params.put("schoolid",schoolid);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; FeePayActivity is then started as a new instance.
        super.onBackPressed();
        Intent intent = new Intent(this, FeePayActivity.class);
        FeeDetailActivity.this.finish();
        startActivity(intent);
    }

    /**
     * Integer text parses normally; anything else, including null, blank or "12.5", gives 0.
     */
    private static int parseAmount(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance's reference is left alone.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
