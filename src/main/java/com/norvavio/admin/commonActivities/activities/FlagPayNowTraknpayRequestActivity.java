package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import payment.TraknpayGateway;

/**
 * The Traknpay payment request: hands the order to the gateway (stubs/payment stands in for it)
 * and passes its answer, with the order's own extras, on to TraknpayResponseActivity.
 */
public class FlagPayNowTraknpayRequestActivity extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Map<String, String> answer = TraknpayGateway.pay(request.getStringExtra("order_id"), request.getStringExtra("amount"));
        Intent response = new Intent(this, TraknpayResponseActivity.class);
        response.putExtras(request);
        // A module purchase pays no fee lines.
        response.putExtra("feedataids", request.hasExtra("feedataids") ? request.getStringExtra("feedataids") : "[]");
        for (Map.Entry<String, String> entry : answer.entrySet()) {
            response.putExtra(entry.getKey(), entry.getValue());
        }
        finish();
        startActivity(response);
    }
}
