/*
 * Hosts a multi-step admission form whose steps are fragments placed in root_layout, starting with
 * AdmissionStepOne. Both the system back key and the toolbar arrow first pop the fragment back
 * stack. Only when the back stack is empty does the screen close and open IntroActivity. The
 * activity implements the interaction listeners of the four step fragments, and its
 * onFragmentInteraction only logs the Uri it receives.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.intro.IntroActivity;
import com.norvavio.admin.commonActivities.fragments.admission.AdmissionStepFour;
import com.norvavio.admin.commonActivities.fragments.admission.AdmissionStepOne;
import com.norvavio.admin.commonActivities.fragments.admission.AdmissionStepThree;
import com.norvavio.admin.commonActivities.fragments.admission.AdmissionStepTwo;

public class AdmissionActivity extends LocalizationActivity implements Font, AdmissionStepOne.OnFragmentInteractionListener, AdmissionStepTwo.OnFragmentInteractionListener, AdmissionStepThree.OnFragmentInteractionListener, AdmissionStepFour.OnFragmentInteractionListener {

    Toolbar toolbar;
    FrameLayout root_layout;
    FloatingActionButton fab;

    @Override
    public void onBackPressed() {
        // The first step is added without addToBackStack, so an empty back stack means that step
        // is showing: the form closes and IntroActivity is opened. Otherwise only the latest step
        // is removed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            Intent intent = new Intent(AdmissionActivity.this, IntroActivity.class);
            finish();
            startActivity(intent);
        } else
            getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission);
        toolbar = findViewById(R.id.tool_bar);
        root_layout = findViewById(R.id.root_layout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitle("Admission Form");
        toolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onBackPressed but without calling the default handler, so the toolbar
                // arrow and the back key end in the same place.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    Intent intent = new Intent(AdmissionActivity.this, IntroActivity.class);
                    finish();
                    startActivity(intent);
                } else
                    getSupportFragmentManager().popBackStack();
            }
        });

        // The first step is placed into root_layout when onCreate runs without saved state.
        if (savedInstanceState == null) {
            // Uses replace with no addToBackStack, so this step is the bottom of the form and
            // popping never removes it.
            AdmissionStepOne admissionStepOne = new AdmissionStepOne();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.root_layout, admissionStepOne);
            fragmentTransaction.commit();
        }


    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        Log.d("uri", uri.toString());
    }
}
