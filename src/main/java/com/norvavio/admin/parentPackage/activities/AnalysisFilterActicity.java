/*
 * Presents a picker of six localized analytics types and applies the choice to AnalyticsFragments
 * by showing or hiding its cards. On a fresh creation on API 21 or later, the root starts
 * invisible and is revealed by a circular animation once its first layout gives it a size.
 * setAdapter fills the static analysis_type list and binds ParentAnalysisAdapter, whose static
 * arrayList collects the user's selections. Submit requires at least three selections, then hides
 * all six cards, re-shows those whose labels were chosen, clears the selections and finishes. All
 * of this state passes through static fields shared with the adapter and the fragment.
 */
package com.norvavio.admin.parentPackage.activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.parentPackage.adapter.ParentAnalysisAdapter;
import com.norvavio.admin.parentPackage.fragments.AnalyticsFragments;

import java.util.ArrayList;

public class AnalysisFilterActicity extends LocalizationActivity implements Font {
	
	 
	

	SharedPreferences prefs;
	FrameLayout rootLayout;
	/**
	 * Read once when the instance is created and used to gate the reveal animation.
	 */
	int currentapiVersion = Build.VERSION.SDK_INT;
	Button btn_submit;
	/**
	 * Static, so setAdapter clears it before refilling to avoid duplicate rows across openings.
	 */
	public static ArrayList<String> analysis_type=new ArrayList<>();
	public static ListView list_analysis;
	public static ParentAnalysisAdapter analysis_adapter;
	public static Activity fa;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_activity_analysisfilter);

		rootLayout = (FrameLayout) findViewById(R.id.root_layout);

		// Check whether we're recreating a previously destroyed instance
		if (savedInstanceState == null && currentapiVersion >= 21) {
			// Now lets animate the dialog rootLayout
			rootLayout.setVisibility(View.INVISIBLE);

			ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
			if (viewTreeObserver.isAlive()) {
				// The root has zero width and height until laid out, so the reveal waits for this
				// callback. The listener removes itself so the animation runs once.
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						circularRevealActivity();
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});
			}
		}



		list_analysis=(ListView)findViewById(R.id.list_analysis);
		prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);



		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_submit.setTypeface(typeface);

		fa=this;
		getSupportActionBar().setTitle(R.string.analytics_filter);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					// Display the selected analytics type
					if (ParentAnalysisAdapter.arrayList.size() < 3) {
						// With fewer than three selections the activity stays open and the
						// selections are kept.
						Toast.makeText(getApplicationContext(), R.string.please_select_three_analytics_type, Toast.LENGTH_SHORT).show();
					} else {
					// Hiding every card first means types the user left unselected end up hidden.
					AnalyticsFragments.cv_performance.setVisibility(View.GONE);
					AnalyticsFragments.cv_classavg.setVisibility(View.GONE);
					AnalyticsFragments.cv_strnth.setVisibility(View.GONE);
					AnalyticsFragments.cv_attendence.setVisibility(View.GONE);
					AnalyticsFragments.cv_performance_trnds.setVisibility(View.GONE);
					AnalyticsFragments.cv_health.setVisibility(View.GONE);


					for (int i = 0; i < ParentAnalysisAdapter.arrayList.size(); i++) {
						// Matching compares against the same localized strings used in setAdapter,
						// so labels and checks agree in any language; a duplicate selection just
						// sets VISIBLE twice.
						if (ParentAnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.performance)))
							AnalyticsFragments.cv_performance.setVisibility(View.VISIBLE);
						if (ParentAnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.class_average)))
							AnalyticsFragments.cv_classavg.setVisibility(View.VISIBLE);
						if (ParentAnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.strength_Analysis)))
							AnalyticsFragments.cv_strnth.setVisibility(View.VISIBLE);
						if (ParentAnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.attendance_analysis)))
							AnalyticsFragments.cv_attendence.setVisibility(View.VISIBLE);
						if (ParentAnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.performance_trend)))
							AnalyticsFragments.cv_performance_trnds.setVisibility(View.VISIBLE);
						if (ParentAnalysisAdapter.arrayList.get(i).equals(getResources().getString(R.string.health_analysis)))
							AnalyticsFragments.cv_health.setVisibility(View.VISIBLE);
					}

					// Cleared so the next opening of the filter starts with no selections.
					ParentAnalysisAdapter.arrayList.clear();
					finish();
				}

			}
		});
		setAdapter();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}
	public void setAdapter(){
		// The six labels are added in the same order the submit handler checks them.
		analysis_type.clear();
		analysis_type.add(getResources().getString(R.string.performance));
		analysis_type.add(getResources().getString(R.string.class_average));
		analysis_type.add(getResources().getString(R.string.strength_Analysis));
		analysis_type.add(getResources().getString(R.string.attendance_analysis));
		analysis_type.add(getResources().getString(R.string.performance_trend));
		analysis_type.add(getResources().getString(R.string.health_analysis));
				analysis_adapter=new ParentAnalysisAdapter(this,analysis_type);
		list_analysis.setAdapter(analysis_adapter);



	}

	private void circularRevealActivity() {

		// The reveal grows from the centre of the root view.
		int cx = rootLayout.getWidth() / 2;
		int cy = rootLayout.getHeight() / 2;

		// A radius of max(width, height) always reaches the corners. For example, at 1080 by 1920
		// the corner is about 1101 pixels from the centre, well under 1920.
		float finalRadius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());

		// create the animator for this view (the start radius is zero)
		Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, 0, finalRadius);
		// Duration is in milliseconds, so the reveal takes one second.
		circularReveal.setDuration(1000);


		// make the view visible and start the animation
		rootLayout.setVisibility(View.VISIBLE);
		circularReveal.start();
	}

	
	
	

	@Override
	protected void onDestroy() {
		// The check leaves the static reference alone if a newer instance has already replaced it.
		if (fa == this) {
			fa = null;
		}
		super.onDestroy();
	}
}
