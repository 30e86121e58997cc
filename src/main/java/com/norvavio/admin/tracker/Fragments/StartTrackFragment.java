/*
 * Shows the user a random tracking code to share and lets them start tracking someone else by
 * entering that person's code and choosing a duration. A scheduled task regenerates the code every
 * five minutes on the UI thread. Each new code is stored under "saved_code" in SharedPreferences,
 * posted to the server by sendCode, and starts a two-minute on-screen countdown. When the screen
 * is built, started or resumed, the time string from DatabaseHandler.getcode() is compared with
 * the clock, and the stored code is shown again if the two are within FIVE_MINUTES. Tapping Track
 * Me checks GPS, validates the entered code and chosen option, then posts them in permissionCheck,
 * which opens TrackerMapActivity on success or an access-denied dialog otherwise.
 */
package com.norvavio.admin.tracker.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.tracker.activities.TrackerMapActivity;

import java.security.SecureRandom;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartTrackFragment extends Fragment implements Font{
    /**
     * Inflated once and then kept; because setRetainInstance(true) keeps this fragment across
     * configuration changes, later onCreateView calls return the same hierarchy with its listeners
     * already attached.
     */
    View view;
    TextView share_code;
    TextView txt_trackercode, entertrack_txt;
    TextView track_txt,track_time;
    EditText edt_trackcode;
    /**
     * Holds the text typed into edt_trackcode when Track Me is tapped; permissionCheck receives it
     * as a parameter of the same name.
     */
    String track_code;
    LinearLayout timer2_ll, timer4_ll, timer6_ll, timer8_ll, timer10_ll,
            timer12_ll, timer24_ll, timerforever_ll;
    TextView tv_timertext2, tv_timertext4, tv_timertext6, tv_timertext8,
            tv_timertext10, tv_timertext12, tv_timertext24;
    Button btn_track_me;
    LinearLayout linearLayout,row;
    /**
     * Stays 0 unless init finds a ColorDrawable as the root view's background; the duration-option
     * handlers compare it with the highlight colour #FFCFCFCF.
     */
    int color;
    /**
     * Created in onCreate and shut down in onDestroy; its only task regenerates the code.
     */
    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * One editor shared by every write to "MyPrefsFile"; puts made by saveData reach storage only
     * when a later commit runs on this same editor.
     */
    SharedPreferences.Editor editor;
    private static final String CHECKPERMISSSION_URL = "https://api.tracker.example/td/api/webservices/trackuserrequest.php";
    private static final String SENDRANDOMNUM_URL = "https://api.tracker.example/td/api/webservices/updatetrackercode.php";
    /**
     * Key under which onPause stores the shown code text in the arguments bundle.
     */
    private static final String PERSISTENT_VARIABLE_BUNDLE_KEY = "persistentVariable";
    /**
     * These five keys are the form field names posted to the server: trackno, trackeruserid and hr
     * by permissionCheck; trackercode and userid by sendCode.
     */
    public static final String KEY_TRACKERUSERID = "trackeruserid";
    public static final String KEY_USERIDOFGENERATEDCODE = "userid";
    public static final String KEY_TRACKNO = "trackno";
    public static final String KEY_GENERATEDCODE = "trackercode";
    public static final String KEY_TRACKERTIME = "hr";
    SharedPreferences prefs;
    public static JSONArray jsonArray;
    /**
     * Refers only to the most recent countdown; startTimer assigns a new one each time, and
     * cancelTimer stops whichever one this field holds.
     */
    CountDownTimer cTimer = null;
    private LinearLayout linear_codepage;
    /**
     * Label text of the chosen duration option, sent as the "hr" field; it starts as the text of
     * tv_timer2new, matching the option that init highlights.
     */
    String slected_txt;
    private TextView tv_timer,tv_timer2,tv_timer2new,tv_timer4,tv_timer6,tv_timer8,tv_timer10,tv_timer12,tv_timer24,tv_timerforever;
    TextView txt_countdown_timer;
    String countdown_timer;
    /**
     * Decimal string of the current code, as shown, shared and compared against the entered code;
     * null until generateRandomNumber first runs.
     */
    String generatedNumber;
    int Rnumber;
    Random Number;
    /**
     * Filled from saved instance state by onActivityCreated and onViewStateRestored.
     */
    String generatedNumber_saved, countdown_timer_saved;
    Intent intent;
    /**
     * Set once when the fragment object is constructed; the restore step in onCreateView measures
     * against this moment, not against the clock at view creation.
     */
    Date currenttime=new Date();
    /**
     * Holds 2 * 60 * 1000 = 120000 ms; each restore check accepts a saved time less than this far
     * before or after the current time.
     */
    private static final long FIVE_MINUTES = 2 * 60 * 1000;
    /**
     * Read from prefs in onCreateView with 0 as the default, so sendCode posts 0 if a code is
     * generated before that read.
     */
    int userid;
    private NestedScrollView scroll;
    DatabaseHandler dbo;

    /**
     * Supplies an empty arguments bundle so that onPause can write into getArguments() without a
     * null check.
     */
    public StartTrackFragment() {
        setArguments(new Bundle());
    }

    /**
     * Picks the dialog text by comparing the server's message exactly, including case, against
     * three known strings; any other message gives a dialog with only the title and the OK button.
     * The dialog is not cancelable, so it closes only through OK.
     */
    private void accessdeniedpopup(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());

        // set title
        alertDialogBuilder.setTitle(R.string.access_denied);
        alertDialogBuilder.setCancelable(false);

        if (message.equals("Track number is not valid or user not exist!")) {
            alertDialogBuilder
                    .setMessage(getActivity().getString(R.string.accessDeniedMsg1));
        } else if (message.equals("error occured!")) {
            alertDialogBuilder
                    .setMessage(getActivity().getString(R.string.accessDeniedMsg2));
        } else if (message.equals("Ooops, same user found")) {
            alertDialogBuilder
                    .setMessage(getActivity().getString(R.string.accessDeniedMsg3));
        }
        // set dialog message
        alertDialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                });
        // create alert dialog and show it
        alertDialogBuilder.create().show();
    }

    /**
     * Shown when the GPS provider is off; Yes opens the system location settings and No just
     * closes the dialog. After returning from settings, the user must tap Track Me again.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.your_GPS_seems_to_be_disabled_do_you_want_to_enable_it)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Copies the countdown text and code saved by onSaveInstanceState back into the *_saved
        // fields.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {

            countdown_timer_saved = savedInstanceState.getString("countdown_timer_saved");
            generatedNumber_saved = savedInstanceState.getString("generatedNumber_saved");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Five threads back one repeating task: it runs at once, then every five minutes at a
        // fixed rate, until onDestroy shuts the pool down.
        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // Runs on a pool thread, so it skips this tick when the fragment has no activity,
                // and it moves the view and timer work onto the UI thread.
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread( new Runnable() {
                    public void run() {
                        // Each tick replaces the code, stores it and posts it, then starts a fresh
                        // two-minute countdown beside it.
                        generateRandomNumber();
                        startTimer();

                    }
                });
            }
        }, 0, 5, TimeUnit.MINUTES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflate and listener setup happen only for the first view; a retained instance
        // reuses it.
        if (view == null) {
            view = inflater.inflate(R.layout.starttrackfragment,
                    container, false);
            // Locks the host activity to portrait while this screen's view is created.
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            init();
            // prefs and the shared editor must both exist before generateRandomNumber runs, since
            // it writes "saved_code" through the editor.
            prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
             editor = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();

            // Default duration matches timer2_ll, which init has already highlighted.
            slected_txt = (String) tv_timer2new.getText();
            dbo = new DatabaseHandler(getContext());
            // Time string stored in the database, compared with the clock below to decide whether
            // the stored code is still current.
            String previousTime = dbo.getcode();

            // Lets the nested scroll view take the touch stream from its parent, while returning
            // false so the scroll view still handles the touch itself.
            scroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // previousTime must be in "HH:mm:ss" form. When it is null, no restore happens and the
            // code made by the onCreate schedule stays on screen.
            if(previousTime!=null){
                // Parsing only HH:mm:ss puts both times on the same epoch day in the default time
                // zone, so any date part is ignored.
                SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
                Date date1 = null;
                try {
                    date1 = df2.parse(previousTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Time SavedTime = new Time(date1.getTime());

                Date currentTime = new Date();
                SimpleDateFormat dfCurrentTime = new SimpleDateFormat("HH:mm:ss");

                // Formats the construction-time field currenttime, not the currentTime created
                // just above.
                String currentSimpleTime = dfCurrentTime.format(currenttime);


                SimpleDateFormat df3 = new SimpleDateFormat("HH:mm:ss");
                Date date2 = null;
                try {
                    date2 = df3.parse(currentSimpleTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Time CurrentTime = new Time(date2.getTime());

                // Millisecond gap between the two times of day; for example saved 10:00:00 and now
                // 10:01:30 gives 90000.
                long diff = date2.getTime() - date1.getTime();

                long seconds = diff / 1000 % 60;
                long minutes = diff / (60 * 1000) % 60;
                long hours = diff / (60 * 60 * 1000) % 24;
                long days = diff / (24 * 60 * 60 * 1000);

                long total = (hours + minutes + seconds);

                // Accepts gaps strictly between -120000 and 120000 ms: the 90000 example shows the
                // stored code. Across midnight, saved 23:59:00 and now 00:00:30 gives -86310000,
                // so a new code is generated and a countdown starts. Only the label is restored;
                // generatedNumber keeps whatever the last generateRandomNumber produced.
                if(diff < FIVE_MINUTES && diff > -FIVE_MINUTES){
                    String SavedText=prefs.getString("saved_code","");
                    txt_trackercode.setText(SavedText);

                }else {
                    generateRandomNumber();
                    startTimer();
                }

            }
            userid = prefs.getInt("userid", 0);
            // The eight duration options share one pattern: tapping one updates the highlight and
            // sets slected_txt to that option's label.
            timer2_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Every condition in this chain is the same test, so when color equals the
                    // highlight value only the first branch runs and whitens one option. Otherwise
                    // the else branch whitens all seven other options and highlights the tapped
                    // one.
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                     else {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));


                    }
                    // Stored whichever branch ran, so the tapped option's label is what
                    // permissionCheck sends as "hr".
                    slected_txt = (String) tv_timer2new.getText();
                }
            });
            // Four-hour style option: same pattern, and the else branch highlights timer4_ll
            // alone.
            timer4_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));

                    }

                    // The label of tv_timer4 becomes the duration sent with the next track
                    // request.
                    slected_txt = (String) tv_timer4.getText();
                }

            });
            // Same selection pattern for timer6_ll; its first branch whitens timer2_ll when color
            // matches.
            timer6_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));

                    }

                    // Takes the label from tv_timer6.
                    slected_txt = (String) tv_timer6.getText();
                }

            });

            // Same selection pattern for timer8_ll; the else branch whitens the seven others and
            // highlights this one.
            timer8_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));

                    }

                    // Takes the label from tv_timer8.
                    slected_txt = (String) tv_timer8.getText();
                }

            });
            // Same selection pattern for timer10_ll.
            timer10_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer10_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));

                    }

                    // Takes the label from tv_timer10.
                    slected_txt = (String) tv_timer10.getText();
                }

            });
            // Same selection pattern for timer12_ll.
            timer12_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer12_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));

                    }

                    // Takes the label from tv_timer12.
                    slected_txt = (String) tv_timer12.getText();
                }

            });
            // Same selection pattern for timer24_ll.
            timer24_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer24_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));

                    }

                    // Takes the label from tv_timer24.
                    slected_txt = (String) tv_timer24.getText();
                }

            });
            // Same selection pattern for timerforever_ll; with color unmatched it ends with only
            // this option highlighted.
            timerforever_ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (color == Color.parseColor("#FFCFCFCF")) {
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (color == Color.parseColor("#FFCFCFCF")) {
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        timer24_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer10_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer12_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer8_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer6_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer4_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timer2_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                        timerforever_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));

                    }

                    // Takes the label from tv_timerforever.
                    slected_txt = (String) tv_timerforever.getText();
                }

            });
            btn_track_me.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    // Checks only the GPS provider; if it is off, no request is sent and the
                    // settings prompt is shown instead.
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        buildAlertMessageNoGps();

                    } else {

                        // Read fresh on every tap, so the value posted is what the field holds
                        // right now.
                        track_code = edt_trackcode.getText().toString();
                        // matches("") is true only for an empty field, so a value of spaces passes
                        // this check. The next test matches against generatedNumber as a regex;
                        // since that string is all digits, it behaves as an equality check and
                        // stops a user entering their own current code.
                        if (track_code.matches("")) {
                            Internet.showToastMessage2(linear_codepage);

                        } else if(track_code.matches(generatedNumber)) {
                            Internet.showToastCantEnterSameCode(linear_codepage);
                        } else {

                            // Guards against an option whose label is empty; the default from
                            // tv_timer2new is set in onCreateView.
                            if(slected_txt.isEmpty()) {
                                Toast.makeText(getActivity(),R.string.please_select_specific_time_to_track,Toast.LENGTH_SHORT).show();
                            } else {

                                // Sends the request only after the GPS, empty-code, own-code and
                                // duration checks have all passed.
                                permissionCheck(track_code, userid,slected_txt);
                            }
                        }

                    }
                }
            });

            share_code.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Any exception while building or launching the share is caught and ignored,
                    // so the tap then does nothing.
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String shareSub = "Tuito";
                        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                shareSub);
                        String shareBody = "";
                        // Uses generatedNumber, the latest generated code, even when the on-screen
                        // label was restored from "saved_code".
                        shareBody = "\n"+"Track code is - " + generatedNumber+"\n\n";
                        shareBody += "" + "https://play.google.com/store/apps/details?id=com.norvavio.com.norvavio.admin&hl=en"
                                + " \n\n";
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                shareBody);
                        // Shows a chooser so the user can pick the app that receives the text.
                        startActivity(Intent.createChooser(sendIntent,
                                "choose one"));
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Keeps this instance, and the cached view and running executor, across configuration
        // changes instead of building a new fragment.
        setRetainInstance(true);
        return view;
    }

    /**
     * Stops only the countdown currently held in cTimer; it is safe to call before any timer has
     * started.
     */
    private void cancelTimer() {
        if (cTimer != null) cTimer.cancel();
    }

    /**
     * Makes one new code and pushes it to every place that uses it: field, preferences, label and
     * server. For example, nextInt returning 4821 gives "4821", which is stored, shown and posted
     * as trackercode=4821.
     */
    private void generateRandomNumber() {
        Number = new SecureRandom();
        // Values run from 0 to 99999 with no zero padding, so a code can have fewer than five
        // digits, for example 42 shows as "42".
        Rnumber = Number.nextInt(100000);
        generatedNumber = Integer.toString(Rnumber);
        // commit writes synchronously, so the new code is in storage before the label changes and
        // before the post.
        editor.putString("saved_code",generatedNumber);
        editor.commit();
        txt_trackercode.setText(generatedNumber);
        // Posts the int form together with the current userid; the server reply does not affect
        // the screen.
        sendCode(userid, Rnumber);
    }

    /**
     * Binds every view from the inflated layout and applies fonts; it reads view, so it must run
     * after inflation and before any handler uses these fields.
     */
    private void init() {
        btn_track_me = (Button) view.findViewById(R.id.trackme);
        edt_trackcode = (EditText) view.findViewById(R.id.edittrackcode);
        share_code = (TextView) view.findViewById(R.id.share_code);
        txt_countdown_timer = (TextView) view.findViewById(R.id.countdowntimer);
        txt_trackercode = (TextView) view.findViewById(R.id.randomcode_txt);
        entertrack_txt = (TextView) view.findViewById(R.id.entertrack_txt);
        track_time= (TextView) view.findViewById(R.id.track_time);
        track_txt= (TextView) view.findViewById(R.id.track_txt);
        tv_timer2new= (TextView) view.findViewById(R.id.tv_timer2new);
        tv_timer4 = (TextView) view.findViewById(R.id.tv_timer4);
        tv_timer6 = (TextView) view.findViewById(R.id.tv_timer6);
        tv_timer8 = (TextView) view.findViewById(R.id.tv_timer8);
        tv_timer10 = (TextView) view.findViewById(R.id.tv_timer10);
        tv_timer12= (TextView) view.findViewById(R.id.tv_timer12);
        tv_timer24 = (TextView) view.findViewById(R.id.tv_timer24);
        tv_timerforever = (TextView) view.findViewById(R.id.tv_timerforever);
        // Both fonts are loaded from app assets on each init call; bold goes to the share button
        // and medium to the other labels.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HelveticaNeue-Bold.otf");
        Typeface typeface_regular = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HelveticaNeue-Medium.otf");
        share_code.setTypeface(typeface);
        txt_countdown_timer.setTypeface(typeface_regular);
        txt_trackercode.setTypeface(typeface_regular);
        track_txt.setTypeface(typeface_regular);
        entertrack_txt.setTypeface(typeface_regular);
        track_time.setTypeface(typeface_regular);
        tv_timer4.setTypeface(typeface_regular);
        tv_timer6.setTypeface(typeface_regular);
        tv_timer8.setTypeface(typeface_regular);
        tv_timer10.setTypeface(typeface_regular);
        tv_timer12.setTypeface(typeface_regular);
        tv_timer24.setTypeface(typeface_regular);
        tv_timerforever.setTypeface(typeface_regular);
        row = (LinearLayout) view.findViewById(R.id.row);
        linearLayout= (LinearLayout) view.findViewById(R.id.linearLayout);
        linear_codepage = (LinearLayout) view.findViewById(R.id.linear_codepage);

        // timer
        timer2_ll = (LinearLayout) view.findViewById(R.id.timer2_ll);
        timer4_ll = (LinearLayout) view.findViewById(R.id.timer4_ll);
        timer6_ll = (LinearLayout) view.findViewById(R.id.timer6_ll);
        timer8_ll = (LinearLayout) view.findViewById(R.id.timer8_ll);
        timer10_ll = (LinearLayout) view.findViewById(R.id.timer10_ll);
        timer12_ll = (LinearLayout) view.findViewById(R.id.timer12_ll);
        timer24_ll = (LinearLayout) view.findViewById(R.id.timer24_ll);
        timerforever_ll = (LinearLayout) view.findViewById(R.id.timerforever_ll);
        tv_timertext2 = (TextView) view.findViewById(R.id.tv_timertext2);
        tv_timertext4 = (TextView) view.findViewById(R.id.tv_timertext4);
        tv_timertext6 = (TextView) view.findViewById(R.id.tv_timertext6);
        tv_timertext8 = (TextView) view.findViewById(R.id.tv_timertext8);
        tv_timertext10 = (TextView) view.findViewById(R.id.tv_timertext10);
        tv_timertext12 = (TextView) view.findViewById(R.id.tv_timertext12);
        tv_timertext24 = (TextView) view.findViewById(R.id.tv_timertext24);
        scroll=(NestedScrollView) view.findViewById(R.id.bottom_sheet1);
        // Starts with the first duration option highlighted, matching the initial slected_txt.
        timer2_ll.setBackgroundColor(Color.parseColor("#FFCFCFCF"));
        // color stays 0 when the root background is missing or is not a plain colour drawable.
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
    }

    /**
     * Asks the server whether the entered code may be tracked for the chosen duration. On success
     * it opens the map for the user id returned by the server; otherwise it shows the server's
     * message through accessdeniedpopup.
     */
    private void permissionCheck(final String track_code, final int userid, final String slected_txt) {
        StringRequest stringRequest = new StringRequest(
                1 /* POST */, CHECKPERMISSSION_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                            // The reply can arrive after the fragment has left its activity;
                            // returning here avoids building an Intent or dialog with no context.
                            if (getActivity() == null) return;
                            // success 1 means allowed; the reply must then carry "userid", which
                            // is passed on as the "userid_totrack" extra.
                            if (success == 1) {
                                String userid_to_track = jsonObject.getString("userid");
                                intent = new Intent(
                                        getActivity(),
                                        TrackerMapActivity.class);
                                intent.putExtra("userid_totrack", userid_to_track);
                                // Brings an existing TrackerMapActivity to the front instead of
                                // stacking a second copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                                // Clears the entry field only after a successful check, so a
                                // denied code stays visible for editing.
                                edt_trackcode.setText("");
                            } else {
                                // A reply without "message", like one without "success", throws
                                // JSONException, which is only printed.
                                String message = jsonObject.getString("message");
                                accessdeniedpopup(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    // Network and HTTP failures are not reported to the user; the tap simply has
                    // no visible result.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_TRACKNO, track_code);
                params.put(KEY_TRACKERUSERID, String.valueOf(userid));
                params.put(KEY_TRACKERTIME, slected_txt);
                return params;
            }
        };
        // Queues the request through App.getInstance(); onResponse later runs back on the main
        // thread.
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stages the countdown text, code and a "saved" flag in the shared editor without committing,
     * so they reach storage only if a later commit on this editor runs.
     */
    private void saveData(){
        editor.putBoolean("saved",true);
        editor.putString("countdown_timer_saved",countdown_timer);
        editor.putString("generatedNumber_saved",generatedNumber);
    }
    /**
     * Posts a newly generated code and the owner's user id so the server can link the code to this
     * user. The reply is parsed for "success", but nothing on screen depends on it, and errors are
     * ignored.
     */
    private void sendCode(final int userid_again, final int Rnum) {
        StringRequest stringRequest = new StringRequest(
                1 /* POST */, SENDRANDOMNUM_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The code goes out as plain decimal, the same digits shown on screen.
                params.put(KEY_GENERATEDCODE, String.valueOf(Rnum));
                params.put(KEY_USERIDOFGENERATEDCODE, String.valueOf(userid_again));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    private void startTimer() {
        // Counts down 120000 ms, calling onTick about once per second on the thread that started
        // it, which is always the UI thread here.
        cTimer = new CountDownTimer(2 * 60 * 1000,1000) {
            public void onTick(long millisUntilFinished) {
                txt_countdown_timer.setVisibility(View.VISIBLE);
                // Turns the remaining time into mm:ss; for example 95000 ms gives 95 seconds, that
                // is 1 minute and 35 seconds, so "01:35".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                countdown_timer = String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds);
                txt_countdown_timer.setText(countdown_timer);
            }

            // Nothing runs at the end, so the label keeps the last tick's text until the next
            // startTimer.
            public void onFinish() {

            }
        };
            cTimer.start();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and the code task before the fragment is gone, so neither can touch
        // released views afterward.
        super.onDestroy();
        cancelTimer();
        // The 5-minute code task would otherwise go on after the fragment, with no activity.
        scheduleTaskExecutor.shutdownNow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stages the latest countdown text and code in the editor when the view is torn down.
        saveData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes into the bundle set up by the constructor: the countdown text and, under
        // PERSISTENT_VARIABLE_BUNDLE_KEY, the shown code.
        getArguments().putString("countdown_timer_saved", txt_countdown_timer.getText().toString());
        getArguments().putString(PERSISTENT_VARIABLE_BUNDLE_KEY, txt_trackercode.getText().toString());
        // Commits the latest generated code so a later restore within the time window can show it
        // again.
        editor.putString("saved_code",generatedNumber);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the same time-window check as onCreateView, this time against the real current
        // time. Inside the window the stored code is shown; outside it the screen is left as it is
        // and no new code is generated.
        String previousTime = dbo.getcode();
        if(previousTime!=null){

            SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");

            Date date1 = null;

            try {
                date1 = df2.parse(previousTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

           Time SavedTime = new Time(date1.getTime());

            Date currentTime = new Date();
            SimpleDateFormat dfCurrentTime = new SimpleDateFormat("HH:mm:ss");

            String currentSimpleTime = dfCurrentTime.format(currentTime);


            SimpleDateFormat df3 = new SimpleDateFormat("HH:mm:ss");
            Date date2 = null;
            try {
                date2 = df3.parse(currentSimpleTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Time CurrentTime = new Time(date2.getTime());

            long diff = date2.getTime() - date1.getTime();

            long seconds = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours = diff / (60 * 60 * 1000) % 24;
            long days = diff / (24 * 60 * 60 * 1000);

            // Same strict window as elsewhere: a gap of exactly 120000 ms does not restore.
            if(diff < FIVE_MINUTES && diff > -FIVE_MINUTES){
                String SavedText=prefs.getString("saved_code","");
                txt_trackercode.setText(SavedText);

            }
        }else {
            // Logs when the database has no stored time; nothing on screen changes.
            Log.e("NO DATA","NO DATA FOUND");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the countdown text and code for onActivityCreated and onViewStateRestored to read
        // back.
        super.onSaveInstanceState(outState);
        outState.putString("countdown_timer_saved",countdown_timer);
        outState.putString("generatedNumber_saved",generatedNumber);
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs the same restore check as onResume; both fire on a normal return, so the stored
        // code is set twice with the same value.
        String previousTime = dbo.getcode();
        if(previousTime!=null){

            SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
            Date date1 = null;
            try {
                date1 = df2.parse(previousTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Time SavedTime = new Time(date1.getTime());

            Date currentTime = new Date();
            SimpleDateFormat dfCurrentTime = new SimpleDateFormat("HH:mm:ss");

            String currentSimpleTime = dfCurrentTime.format(currentTime);


            SimpleDateFormat df3 = new SimpleDateFormat("HH:mm:ss");
            Date date2 = null;
            try {
                date2 = df3.parse(currentSimpleTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Time CurrentTime = new Time(date2.getTime());

            long diff = date2.getTime() - date1.getTime();

            long seconds = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours = diff / (60 * 60 * 1000) % 24;
            long days = diff / (24 * 60 * 60 * 1000);


            // Inside the window the label shows "saved_code", or an empty string if that key was
            // never written.
            if(diff < FIVE_MINUTES && diff > -FIVE_MINUTES){

                String SavedText=prefs.getString("saved_code","");
                txt_trackercode.setText(SavedText);

            }
        }else {
            Log.e("NO DATA","NO DATA FOUND");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Copies the labels' current text, not the fields, into a bundle added to the host
        // activity's intent, so whatever reads that intent later sees what was on screen.
        Bundle bnd = new Bundle();
        bnd.putString("generatedNumber_saved",txt_trackercode.getText().toString());
        bnd.putString("countdown_timer_saved",txt_countdown_timer.getText().toString());
        getActivity().getIntent().putExtras(bnd);
        // Commits the latest code again on stop, together with any values staged earlier by
        // saveData on this editor.
        editor.putString("saved_code",generatedNumber);
        editor.commit();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Reads back the same two keys as onActivityCreated; the values come from
        // onSaveInstanceState.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            countdown_timer_saved = savedInstanceState.getString("countdown_timer_saved");
            generatedNumber_saved = savedInstanceState.getString("generatedNumber_saved");
        }
    }
}
