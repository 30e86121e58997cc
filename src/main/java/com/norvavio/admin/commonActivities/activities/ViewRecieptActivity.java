/*
 * Shows a fee receipt built from the launching intent's extras: invoice number, amount, name, UID,
 * today's date and the paying amount. From the paying amount it computes a convenience fee and a
 * total. It then parses the "hashmap_List" extra text and inflates one fee-name and amount row
 * into ll_fee for each bracketed group it finds. Pressing back finishes this screen and opens
 * FeePayActivity.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.parentPackage.activities.FeePayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewRecieptActivity extends LocalizationActivity {
    Map<String, List<String>> mapnew = new HashMap<String, List<String>>();
    Bundle extras;
    String jsonString;
    final int CHECK_BUTTON_ID = 0;
    LinearLayout ll_fee;
    View to_add;
    HashMap<String, List<String>> map;

    /**
     * Drops the first and last characters, then splits on "=". For example, "{Tuition=[Tuition,
     * 500]}" gives the pieces "Tuition" and "[Tuition, 500]". Only the second contains "]", and it
     * yields the name "Tuition" and the amount " 500".
     */
    private void convertStringToHashMap(String transaction_map) {
        String newString = transaction_map.substring(1, transaction_map.length() - 1);
        String[] keyValuePairs = newString.split("=");
        Map<String, String> map = new HashMap<>();
        for (String pair : keyValuePairs)
        {
            String[] entry = pair.split("=");
            entry.toString().substring(1, entry.toString().length()-1);
            // The key is always "0", so the map never has more than one entry: the current piece.
            map.put("0",entry[0]);
            for (Map.Entry<String, String> entry_map : map.entrySet()) {
                String extract_listholder1 = entry_map.getValue().substring(0, entry_map.getValue().indexOf("]") + 1);
                // A piece with no "]" gives indexOf -1, so the extract is empty and no row is
                // added.
                if(extract_listholder1.isEmpty()||extract_listholder1.matches("")){

                }else {
                    String removeextend_liststr1 = extract_listholder1.substring(1, extract_listholder1.length() - 1);
                    for (int arr = 0; arr < map.entrySet().size(); arr++) {
                        // Inflating with a root attaches the row and returns ll_fee itself, so the
                        // lookups below search every row in ll_fee.
                        to_add = getLayoutInflater().inflate(R.layout.feetype_item, ll_fee);
                        TextView add_textview1_name = (TextView) to_add.findViewById(R.id.fee_name);
                        TextView add_textview1_amount = (TextView) to_add.findViewById(R.id.fee_amt);
                        String text_entryname = entry_map.getValue();
                        String extract_list1 = text_entryname.substring(0, text_entryname.indexOf("]") + 1);
                        String removeextend_list1 = extract_list1.substring(1, extract_list1.length() - 1);
                        String text_add1_name = removeextend_list1.split(",")[0];
                        // A group without a comma throws ArrayIndexOutOfBoundsException here.
                        String text_add1_amount = removeextend_list1.split(",")[1];
                        int map_incrementer = arr + 0;
                        // Renumbering the found views to 0 removes them from later lookups by
                        // fee_name and fee_amt, so the next row's lookups find that row's own
                        // views.
                        add_textview1_name.setId(map_incrementer);
                        add_textview1_amount.setId(map_incrementer);
                        add_textview1_name.setText(text_add1_name);
                        add_textview1_amount.setText(text_add1_amount);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; FeePayActivity is then started in its
        // place.
        Intent intent = new Intent(ViewRecieptActivity.this, FeePayActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_reciept);
        getSupportActionBar().setTitle("");
        // Uses the device's default locale: two-digit day, short month name and four-digit year.
        String currentDateandTime = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        extras = getIntent().getExtras();
        TextView tv_invoice_no = (TextView) findViewById(R.id.tv_invoice_no);
        TextView tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_uid = (TextView) findViewById(R.id.tv_uid);
        TextView tv_subttotal = (TextView) findViewById(R.id.tv_subttotal);
        TextView tv_convenience = (TextView) findViewById(R.id.tv_convenience);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        TextView tv_total = (TextView) findViewById(R.id.tv_total);
        ll_fee = (LinearLayout)findViewById(R.id.ll_fee);
        tv_invoice_no.setText("INV-" + extras.getString("transactionId"));
        tv_total_amount.setText("₹ " + extras.getString("amount"));
        tv_name.setText(extras.getString("getFirstName"));
        tv_uid.setText(extras.getString("UID"));
        tv_date.setText(currentDateandTime);
        tv_subttotal.setText(extras.getString("et_paying_amount"));
        // The paying amount must be whole-number text, or Integer.valueOf throws
        // NumberFormatException.
        int transaction_amount = Integer.valueOf(extras.getString("et_paying_amount"));
        // The fee is 3% plus 1% of the amount; for example, 500 gives 15.0 + 5.0 = 20.0, and the
        // total shown is 520.0.
        double convenience = 3.0 * transaction_amount / 100 + 1.0 * transaction_amount / 100;
        tv_convenience.setText(String.valueOf(convenience));
        tv_total.setText(String.valueOf(transaction_amount + convenience));
        String transaction_map = extras.getString("hashmap_List");
        convertStringToHashMap(transaction_map);

    }
}
