/*
 * Runs the teacher home screen: a four-page bottom-tab pager, a navigation drawer that opens other
 * screens, and a toolbar badge with an unread-notification count. onCreate wires every view and
 * reads a private preferences file for first-run and update-prompt state. When the device is
 * online at creation, onCreate also starts a five-second poll that posts the school and user ids
 * to the count service and updates the badge. On first launch it requests a batch of runtime
 * permissions and arms a one-time hint overlay, shown when the second tab is selected. onDestroy
 * stops the poll and empties the app cache directory.
 */
package com.norvavio.admin.teacherPackage;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.Other.PreferenceUtils;
import com.norvavio.admin.Other.TeacherImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.CalenderViewActivity;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.activities.SettingActivity;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.fragments.BuzzFragment;
import com.norvavio.admin.commonActivities.fragments.profilefragment.NewProfileFragment;
import com.norvavio.admin.commonActivities.other.AfterPermissionGranted;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.parentPackage.activities.FeePayActivity;
import com.norvavio.admin.teacherPackage.activities.NotificationTeacaherActivity;
import com.norvavio.admin.teacherPackage.activities.SchoolAttendence.SchoolAttendanceActivity;
import com.norvavio.admin.teacherPackage.activities.TeacherSallybusActivity;
import com.norvavio.admin.teacherPackage.fragments.DashboardFragment;
import com.norvavio.admin.teacherPackage.fragments.TeacherAnalysisFragment;
import com.norvavio.admin.tracker.activities.TrackerNew;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class TeacherMainActivity extends LocalizationActivity implements NavigationView.OnNavigationItemSelectedListener, com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks, Font, EasyPermissions.PermissionCallbacks{

	/**
	 * This preferences file supplies the user and school ids sent to both services, which default
	 * to 0 when absent. It also holds the first-run and update-prompt flags.
	 */
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private static final String TAG = "TeacherMainActivity";
	/**
	 * Both URLs receive form-encoded POST bodies through the app-wide Volley queue, and their
	 * replies are handled on the main thread.
	 */
	private static final String GETNAME_URL = "https://api.schoolapp.example/td/api/webservices/parent_profileinfo.php";
	private static final String REGISTER_URL = "https://api.schoolapp.example/td/api/webservices/notifycountteacher.php";
	private static final String KEY_USERID = "userid";
	private static final String KEY_SCHOOLID = "schoolid";

	DrawerLayout drawer;
	Toolbar toolbar;
	ActionBarDrawerToggle toggle;
	NavigationView navigationView;
	ImageView notification;
	TextView nav_user;
	LinearLayout ll_notification;
	TextView txt_notification_count;
	ImageView img_profile;
	String link;
	Bitmap bitmap = null;
	/**
	 * Stays true for two seconds after the first back press, and a second press inside that window
	 * finishes the screen.
	 */
	boolean doubleBackToExitPressedOnce = false;
	private ViewPager mViewPager;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	SharedPreferences prefs;
	public TeacherImageLoaderProfile imageLoader;
	SharedPreferences.Editor editor;
	View hView;
	private static final int RC_LOCATION_CONTACTS_PERM = 124;
	PreferenceUtils pref;
	/**
	 * Holds one icon per pager page, indexed by tab position. Its length must match the adapter's
	 * page count of 4, because onCreate indexes it for every tab.
	 */
	private int[] imageResId = {
			R.drawable.tab_state_list,
			R.drawable.analysis_tab_state_list,
			R.drawable.buzz_tab_state_list,
			R.drawable.profile_tab_state_list
	};

	/**
	 * Drives the badge poll, and onDestroy shuts it down so no tick runs after the screen is gone.
	 */
	private ScheduledExecutorService scheduleTaskExecutor;
	/**
	 * Holds the priority text copied from preferences. It is compared case-insensitively against
	 * "Low", "Medium" and "High" to decide how the update dialog behaves and which flag it stores.
	 */
	String loginResponseUpdatePriority = "";
	AlertDialog dialogUpdate;
	/**
	 * Holds the stored shown-flag for the update prompt. onCreate tests the preference value
	 * directly rather than this copy.
	 */
	String updateDialogShownFlag = "";
	/**
	 * Set only on first launch. It is cleared when the hint overlay is shown, so the overlay
	 * appears at most once per launch.
	 */
	boolean firstRunHintPending = false;

	/**
	 * Deletes depth-first: each child is removed recursively before its directory, because
	 * File.delete fails on a non-empty directory. The first child that cannot be deleted stops the
	 * walk and returns false, leaving the remaining entries in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// A plain file skips the loop and is deleted directly, and directories reach this line
		// once their children are gone.
		return dir.delete();
	}

	/**
	 * Posts the stored user id to the profile service (method 1 is POST in Volley) and fills the
	 * drawer header name and picture from the "profile" array. Each array entry overwrites the one
	 * before it, so the last entry wins. A JSON error inside one entry skips only that entry,
	 * while an error in the outer object skips them all. Network errors are ignored, so the name
	 * from the launch intent stays on screen.
	 */
	private void getName() {
		final int user = prefs.getInt(KEY_USERID, 0);
		StringRequest stringRequest = new StringRequest(1, GETNAME_URL,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray heroArray = jsonObject.getJSONArray("profile");
							if(heroArray!= null) {
								int len = heroArray.length();
								for (int i = 0; i < len; i++) {
									try {
										JSONObject object = heroArray.getJSONObject(i);
										nav_user.setText(object.getString("firstname") + " " + object.getString("lastname"));

										link = object.getString("profilepic");
										// The extension is the text after the last dot, so
										// "me.png" gives "png". Only the six listed spellings load
										// an image, so "me.Png" keeps the placeholder or the
										// previous picture. Without any dot, lastIndexOf gives -1
										// and the whole string becomes the extension.
										String extension = link.substring(link.lastIndexOf(".") + 1);
										if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG") || extension.equals("png") || extension.equals("PNG")) {

											String profilepic = object.getString("profilepic");
											RequestCreator requestCreator = Picasso.with(TeacherMainActivity.this).load(profilepic);
											requestCreator.placeholder(R.drawable.profile_usernew);
											requestCreator.into(img_profile);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			// Builds the form body. The user id comes from preferences and defaults to 0 when it
			// was never stored.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put(KEY_USERID, String.valueOf(user));

				return params;
			}
		};
		App.getInstance().addToRequestQueue(stringRequest);
	}

	/**
	 * Sends the school and user ids and reads "notifycount" as a string, comparing it to "0" as
	 * text. A reply of "0" hides the badge container and its text, while any other value, for
	 * example "3", shows both with that text. INVISIBLE rather than GONE keeps the toolbar layout
	 * from shifting as the badge toggles.
	 */
	private void getTeacherNotificationCount(){
		final int schoolid = prefs.getInt(KEY_SCHOOLID, 0);
		final int user = prefs.getInt(KEY_USERID, 0);
		StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String count = jsonObject.getString("notifycount");

							// The text view is looked up on every reply, so the field holds a
							// reference only after the first successful response.
							txt_notification_count = (TextView) findViewById(R.id.actionbar_notifcation_textview);

							if (count.equals("0")){
								ll_notification.setVisibility(View.INVISIBLE);
								txt_notification_count.setVisibility(View.INVISIBLE);
							}
							else {
								ll_notification.setVisibility(View.VISIBLE);
								txt_notification_count.setVisibility(View.VISIBLE);
								txt_notification_count.setText(count);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put(KEY_SCHOOLID, String.valueOf(schoolid));
				params.put(KEY_USERID, String.valueOf(user));

				return params;
			}
		};
		App.getInstance().addToRequestQueue(stringRequest);
	}


	/**
	 * Shows the hint layout in a full-screen translucent dialog. Tapping anywhere on the hint
	 * container dismisses it. The font is loaded from assets on each call.
	 */
	private void showOverLay() {
		final Dialog dialog = new Dialog(TeacherMainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.transparenthint);
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

		LinearLayout ll_hint = (LinearLayout) dialog.findViewById(R.id.transparenthint);
		TextView transparenthint = (TextView) dialog.findViewById(R.id.transparenttxthint);
		transparenthint.setTypeface(type1);

		ll_hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Removes everything under the app cache directory, including the directory itself. Any
	 * exception is swallowed, so callers such as onDestroy carry on regardless.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Requests all the listed permissions in a single prompt, but only when at least one is
	 * missing. After the user grants them, EasyPermissions calls this method again through the
	 * annotation. By then hasPermissions passes, and nothing further happens.
	 */
	@AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
	public void locationAndContactsTask() {

		String[] perms = {	Manifest.permission.READ_CALENDAR,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECEIVE_SMS,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.INTERNET,Manifest.permission.VIBRATE,
				Manifest.permission.ACCOUNT_MANAGER,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.CALL_PHONE,Manifest.permission.READ_CONTACTS,Manifest.permission.SEND_SMS,Manifest.permission.WRITE_CONTACTS,Manifest.permission.CALL_PHONE,Manifest.permission.GET_ACCOUNTS};

		if (!EasyPermissions.hasPermissions(this, perms)) {
			// Ask for the missing permissions
			EasyPermissions.requestPermissions(this,
					getString(R.string.rationale_location_contacts),
					RC_LOCATION_CONTACTS_PERM,
					perms);
		}
	}


	/**
	 * Handles back in three ways: an open drawer is closed first, a second press within the window
	 * exits, and otherwise the first press arms the window and shows a toast.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
			return;
		} else if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Internet.showToastMessage1(this.drawer);

		// Clears the flag after 2000 ms. Presses at 0 s and 1.5 s exit the screen, while presses
		// at 0 s and 2.5 s each just show the toast again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle's icon state in step with the new configuration.
		toggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

		if(prefs.contains("loginResponseUpdatePriority")){
			loginResponseUpdatePriority =  prefs.getString("loginResponseUpdatePriority","");
		}

		if(prefs.contains("updateDialogShownFlag")){
			updateDialogShownFlag =  prefs.getString("updateDialogShownFlag","");
		}

		// Shows the update prompt only when "updateAvailable" is "1" and the stored shown-flag is
		// exactly "0". A missing flag reads as "", which suppresses the prompt.
		if(prefs.contains("updateAvailable")){
			String updateAvailable =  prefs.getString("updateAvailable","");
			if(updateAvailable.equalsIgnoreCase("1") && prefs.getString("updateDialogShownFlag","").equalsIgnoreCase("0"))
				showUpdateDialog();
		}


		final Typeface type = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");
		// The pool has five threads, but only the single badge task is scheduled on it.
		scheduleTaskExecutor = Executors.newScheduledThreadPool(5);

		// Refresh the notification count every five seconds
		if (Internet.isConnectingToInternet(getApplicationContext())){
			// Fires at once with a 0 delay and then every 5 s, and each tick hops to the UI thread
			// because the request code touches activity views. The poll starts only if the device
			// is online at creation, so launching offline leaves the badge unpolled for the life
			// of this screen.
			scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							getTeacherNotificationCount();
						}
					});
				}
			}, 0, 5, TimeUnit.SECONDS);
		}

		notification = (ImageView) findViewById(R.id.rl_notification);
		notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _i = new Intent(TeacherMainActivity.this, NotificationTeacaherActivity.class);
				startActivity(_i);
			}
		});

		editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
		pref = new PreferenceUtils(getApplicationContext());

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		ll_notification = (LinearLayout) findViewById(R.id.ll_notification);

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Keeps all four pages alive, so switching tabs does not tear down and rebuild their
		// fragments.
		mViewPager.setOffscreenPageLimit(4);

		// The first-run flag is cleared here and committed synchronously before any tab is
		// selected. From then on, firstRunHintPending alone decides whether the hint appears
		// during this launch.
		if(prefs.getBoolean("isFirstRun", true)) {
			// Do first run stuff here then set 'firstrun' as false
			firstRunHintPending = true;
			locationAndContactsTask();
			// using the following line to edit/commit prefs
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("isFirstRun", false);
			edit.commit();
		}

		TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
		// bottom tab
		mTabLayout.setupWithViewPager(mViewPager);
		// Runs after setupWithViewPager has created one tab per adapter page, so tab i takes icon
		// i.
		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			mTabLayout.getTabAt(i).setIcon(imageResId[i]);
		}

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int position) {

				// Position 1 is the analysis page. On first launch, swiping to it shows the
				// overlay once and clears the pending flag. Later selections, and later launches
				// where the stored flag is already false, show nothing.
				if (position == 1) {
					if(firstRunHintPending || prefs.getBoolean("isFirstRun", true)){
						firstRunHintPending = false;
						showOverLay();
						// using the following line to edit/commit prefs
						SharedPreferences.Editor edit = prefs.edit();
						edit.putBoolean("isFirstRun", false);
						edit.commit();
					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// Makes the toolbar's drawer icon match the drawer's current open or closed state.
		toggle.syncState();

		if (!Internet.isConnectingToInternet(getApplicationContext())) {
			Internet.showToastMessage(drawer);
		}
		Intent i = getIntent();
		String fullname = i.getStringExtra("fullname");
		String schoolname = i.getStringExtra("schoolname");
		Typeface type4 = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/CantoraOne-Regular.ttf");

		TextView action_cancel = (TextView) findViewById(R.id.action_text);
		action_cancel.setTypeface(type4);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		hView = navigationView.getHeaderView(0);

		nav_user = (TextView) hView.findViewById(R.id.teacher_name_nav);

		nav_user.setTypeface(type);
		// The name and school come from the launch intent and show until any profile reply
		// replaces the name.
		nav_user.setText(fullname);


		TextView school = (TextView) hView.findViewById(R.id.school_name);

		school.setTypeface(type);
		school.setText(schoolname);

		img_profile = (ImageView) hView.findViewById(R.id.profile_pic);

		imageLoader = new TeacherImageLoaderProfile(getApplicationContext());

		navigationView.setNavigationItemSelectedListener(this);
	}

	/**
	 * Calls shutdownNow, which cancels the repeating badge task, and then empties the cache
	 * directory so cached files do not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The badge poll stops with the screen.
		scheduleTaskExecutor.shutdownNow();
		try {
			trimCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDownMotionEvent() {

	}

	/**
	 * Maps each drawer item to the activity it opens, and an unmatched id opens nothing. The
	 * drawer is closed in every case, and returning true marks the item as selected.
	 */
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		Intent _i = null;
		if (id == R.id.nav_attendance) {
			_i = new Intent(new Intent(TeacherMainActivity.this, SchoolAttendanceActivity.class));
			startActivity(_i);
		} else if (id == R.id.nav_syllabus) {
			_i = new Intent(TeacherMainActivity.this, TeacherSallybusActivity.class);
			startActivity(_i);
		} else if (id == R.id.nav_calender) {
			_i = new Intent(TeacherMainActivity.this, CalenderViewActivity.class);
			startActivity(_i);
		} else if (id == R.id.nav_tracker) {
			_i = new Intent(new Intent(getApplicationContext(), TrackerNew.class));
			startActivity(_i);
		} else if (id == R.id.nav_fee) {
			_i = new Intent(getApplicationContext(), FeePayActivity.class);
			startActivity(_i);
		} else if (id == R.id.nav_setting) {
			_i = new Intent(getApplicationContext(), SettingActivity.class);
			startActivity(_i);
		}
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
	}

	/**
	 * Forwards results so EasyPermissions can call onPermissionsGranted or onPermissionsDenied and
	 * re-run the annotated method.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		prefs.getInt("ImageEdited", 0);

	}

	@Override
	public void onResume() {
		super.onResume();
		prefs.getInt("ImageEdited", 0);


	}

	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

	}

	/**
	 * Hides the action bar when the scroll ends moving up and shows it when moving down. The
	 * isShowing checks avoid hiding or showing it twice.
	 */
	public void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState scrollState) {
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		if (ab == null) {
			return;
		}

		if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.UP) {
			if (ab.isShowing()) {
				ab.hide();
			}
		} else if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.DOWN) {
			if (!ab.isShowing()) {
				ab.show();
			}
		}
	}

	/**
	 * Supplies the four pager pages by position. FragmentPagerAdapter calls getItem only when no
	 * fragment exists yet for that position.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;

			if (position == 0) {
				fragment = new DashboardFragment();
			}

			if (position == 1) {
				fragment = new TeacherAnalysisFragment();
			}

			if (position == 2) {
				fragment = new BuzzFragment();
			}

			if (position == 3) {
				fragment = new NewProfileFragment();
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}

		/**
		 * The first three positions return empty titles, so those tabs show only their icons, and
		 * position 3 returns null.
		 */
		@Override
		public CharSequence getPageTitle(int position) {

			if (position == 0) {
				return "";
			}
			if (position == 1) {
				return "";
			}
			if (position == 2) {
				return "";
			}
			return null;
		}
	}

	/**
	 * A "High" priority makes the dialog non-cancelable and offers no Later button. Any other
	 * value leaves it cancelable with Later, whose listener calls dismiss only for "Low" or
	 * "Medium".
	 */
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TeacherMainActivity.this);

		builder.setMessage("A newer version is available. Please install the newer version and continue.");

		if(loginResponseUpdatePriority!=null && loginResponseUpdatePriority.equalsIgnoreCase("High")) {
			builder.setCancelable(false);
		}
		else {
			builder.setCancelable(true);
			builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(loginResponseUpdatePriority!=null && (loginResponseUpdatePriority.equalsIgnoreCase("Low") || loginResponseUpdatePriority.equalsIgnoreCase("Medium")))
						dialogUpdate.dismiss();
				}
			});
		}

		// Opens this app's Play Store listing, built from the package name, through a view intent.
		// When no activity can handle the intent, a toast reports it instead.
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String packageName = getPackageName();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(TeacherMainActivity.this, "Could not reach Google Play Store.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//creating alert dialog
		dialogUpdate = builder.create();

		//displaying the alert dialog
		dialogUpdate.show();

		//Update the .apk availability value stored in shared preference to avoid showing the popups again and again.
		SharedPreferences.Editor editor;
		editor= prefs.edit();

		// Stores "1" only for "Low", so onCreate never shows the prompt again. "Medium", "High" or
		// any other value stores "0", so the prompt returns on each creation while
		// "updateAvailable" stays "1".
		String updateDialogShownFlagToPersist = "0";
		if(loginResponseUpdatePriority!=null && loginResponseUpdatePriority.equalsIgnoreCase("Low"))
			updateDialogShownFlagToPersist = "1";
		else if (loginResponseUpdatePriority!=null && loginResponseUpdatePriority.equalsIgnoreCase("Medium"))
			updateDialogShownFlagToPersist = "0";
		else if (loginResponseUpdatePriority!=null && loginResponseUpdatePriority.equalsIgnoreCase("High"))
			updateDialogShownFlagToPersist = "0";

		editor.putString("updateDialogShownFlag", updateDialogShownFlagToPersist);

		//Applying the changes
		editor.apply();
		editor.commit();
	}

}
