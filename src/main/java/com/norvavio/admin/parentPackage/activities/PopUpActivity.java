/*
 * Shows a fee breakup in a popup. The convenience fee passed in the Intent is treated as a base
 * charge plus 18 percent tax. The base is the fee divided by 1.18, the tax is 18 percent of that
 * base, and all three amounts are shown with at most two decimals beside the rupee sign. Example:
 * a fee of 118 gives a base of 100 and tax of 18. A fee of 50 gives "42.37" and "7.63". Tapping
 * the cancel image closes the popup.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;

import java.text.DecimalFormat;

public class PopUpActivity extends Activity implements Font {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_breakup);
        Intent intent = getIntent();
        // Fonts load from the app's assets; a missing asset file makes createFromAsset throw and
        // the popup fails to open.
        Typeface typeface_medium = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
        Typeface typeface_light = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Light.otf");
        Typeface typeface_Rupee = Typeface.createFromAsset(getAssets(), "Rupee_Foradian.ttf");
        TextView tv_convenience_fee = (TextView) findViewById(R.id.tv_internet_handling_fees);
        TextView tv_convenience_fee_view = (TextView) findViewById(R.id.tv_internet_handling_fees_view);
        TextView tv_basic_charge_view_fee = (TextView) findViewById(R.id.tv_basic_charge_view);
        TextView tv_basic_charge = (TextView) findViewById(R.id.tv_basic_charge);
        TextView tv_sgst_view = (TextView) findViewById(R.id.tv_sgst_view);
        TextView tv_sgst = (TextView) findViewById(R.id.tv_sgst);
        ImageView img_cancel = (ImageView)findViewById(R.id.img_cancel);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_convenience_fee.setTypeface(typeface_medium);
        tv_sgst.setTypeface(typeface_light);
        tv_basic_charge.setTypeface(typeface_light);
        tv_convenience_fee_view.setTypeface(typeface_Rupee);
        // The key is read exactly as spelled; when absent the fee defaults to 0.0 and all three
        // amounts show as zero.
        double free = intent.getDoubleExtra("coneninence_fee",0.0);
        Double  basic ;
        // Strips the 18 percent tax back out of the tax-inclusive fee: 50 * 100 / 118 = 42.3728...
        basic = free * 100/118 ;
        // "##.##" keeps at most two decimals and drops trailing zeros, so 100.0 prints as "100".
        tv_convenience_fee_view.setText( getResources().getString(R.string.rs)+" "+new DecimalFormat("##.##").format(free));
        tv_sgst_view.setTypeface(typeface_Rupee);
        // Tax is 18 percent of the base, equal to fee * 18 / 118: for a fee of 50 it is 7.6271...,
        // shown as "7.63".
        tv_sgst_view.setText(getResources().getString(R.string.rs)+" "+new DecimalFormat("##.##").format((basic*18)/100));
        tv_basic_charge_view_fee.setTypeface(typeface_Rupee);
        tv_basic_charge_view_fee.setText(getResources().getString(R.string.rs)+" "+new DecimalFormat("##.##").format(basic));
    }
}
