/*
 * Rebuilds the chosen fee lines from two text extras, then shows the subtotal, a 4% convenience
 * fee and the total. On pay, it hands every incoming extra, plus payer details, the total and a
 * random order id, to the payment request screen. Tapping the convenience amount opens a pop-up
 * that receives it.
 */
package com.norvavio.admin.parentPackage.activities.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.FlagPayNowTraknpayRequestActivity;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.parentPackage.activities.PopUpActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The review before paying: the fee lines chosen on FeeDetailActivity (its "feedataids" and
 * "hashmap_List" extras, as text), the convenience fee (3% + 1%) and the total, then the payment
 * request.
 */
public class PaymentReviewActivity extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_review);
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_student_name)).setText(intent.getStringExtra("studentname"));
        ((TextView) findViewById(R.id.tv_student_uid)).setText(intent.getStringExtra("UID"));
        ((TextView) findViewById(R.id.tv_school_name)).setText(intent.getStringExtra("schoolName") + ", " + intent.getStringExtra("locationName"));

        // "{12=[Tuition, 500, 0], 15=[Bus, 300, 50]}": payment id = [type, amount, concession]
        Map<String, List<String>> lines = new HashMap<>();
        // Each match gives an id and the bracket contents. The id is a run of characters other
        // than braces, equals signs, commas and whitespace, and the contents are split on
        // comma-space. A repeated id keeps its last match.
        Matcher m = Pattern.compile("([^{=,\\s]+)=\\[([^\\]]*)\\]").matcher(intent.getStringExtra("hashmap_List"));
        while (m.find()) {
            lines.put(m.group(1), Arrays.asList(m.group(2).split(", ")));
        }
        LinearLayout ll_fee = (LinearLayout) findViewById(R.id.ll_fee);
        // "[12, 15]": the ticked lines in the order they were ticked
        for (String id : intent.getStringExtra("feedataids").replace("[", "").replace("]", "").split(", ")) {
            // Ids with no parsed line are skipped. Only the type and amount are shown, never the
            // concession.
            List<String> line = lines.get(id);
            if (line != null) {
                View row = getLayoutInflater().inflate(R.layout.feetype_item, ll_fee, false);
                ((TextView) row.findViewById(R.id.fee_name)).setText(line.get(0));
                ((TextView) row.findViewById(R.id.fee_amt)).setText("₹ " + line.get(1));
                ll_fee.addView(row);
            }
        }

        // Must be a plain integer string; otherwise parseInt throws and the screen fails to open.
        int amount = Integer.parseInt(intent.getStringExtra("et_paying_amount"));
        // Multiplying as long avoids int overflow. For 800, the fee is 32.0 and the total 832.0,
        // both shown with the decimal point.
        final double convenience = amount * 4L / 100.0;
        final String total = String.valueOf(amount * 104L / 100.0);
        ((TextView) findViewById(R.id.tv_subttotal)).setText("₹ " + amount);
        TextView tv_convenience = (TextView) findViewById(R.id.tv_convenience);
        tv_convenience.setText("₹ " + convenience);
        ((TextView) findViewById(R.id.tv_total)).setText("₹ " + total);

        tv_convenience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaymentReviewActivity.this, PopUpActivity.class).putExtra("coneninence_fee", convenience));
            }
        });

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pay = new Intent(getApplicationContext(), FlagPayNowTraknpayRequestActivity.class);
                // Copies every extra of the incoming intent first, so the lines below override any
                // extras with the same names.
                pay.putExtras(intent);
                pay.putExtra("FIRST_NAME", intent.getStringExtra("studentname"));
                pay.putExtra("getFirstName", intent.getStringExtra("studentname"));
                pay.putExtra("PHONE_NUMBER", intent.getStringExtra("mobile"));
                pay.putExtra("EMAIL_ADDRESS", intent.getStringExtra("email"));
                pay.putExtra("amount", total);
                // A fresh random order id from 0 to 999999 is made on each tap.
                pay.putExtra("order_id", Integer.toString(new Random().nextInt(1000000)));
                // Finishing first removes this screen, so going back from the payment screen does
                // not return here.
                finish();
                startActivity(pay);
            }
        });
    }
}
