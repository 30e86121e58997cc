/*
 * Lets a user publish a short numeric code that others can use to track them, and enter someone
 * else's code to start tracking. A code comes from generateRandomNumber, which stores it in
 * SharedPreferences under saved_code, shows it and posts it with the user id to a server;
 * startTimer then shows a two-minute countdown. onCreateView, onStart and onResume compare a time
 * string from DatabaseHandler.getcode() with the instance's creation time and, within two minutes,
 * show saved_code again; only onCreateView generates a fresh code outside that window. A one-shot
 * timer set in onCreate generates another code a minute in. The track button posts the entered
 * code and, on success, opens TrackerMapActivity.
 */
package com.norvavio.admin.userPackage.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.ShareTrackerCode;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.tracker.activities.TrackerMapActivity;

import java.security.SecureRandom;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared across the lifecycle callbacks: prefs and editor both point at the MyPrefsFile
 * store, generatedNumber and countdown_timer hold the latest code and countdown text, and dbo is
 * created once in onCreateView and read again by onStart and onResume.
 */
public class UserStartTrackFragment extends Fragment 
{
    /**
     * Inflated once and then kept, so later onCreateView calls on the retained instance return it
     * instead of inflating and binding listeners again.
     */
    View view;
    TextView share_code, track_txt;
    LinearLayout linearLayout;
    Button btn_track_me;
    EditText edt_trackcode;
    //Setting textview to show generated code
    TextView  txt_trackercode, txt_countdown_timer;
    String track_code;
    int userid;
    Intent intent;
    /**
     * Last generated code as an int in the range 0 to 99999; sendCode reads this field, not its
     * own argument, when it builds the request body.
     */
    int randomNumber;
    SharedPreferences prefs;
    /**
     * One editor reused by every write in this class; values staged with put stay pending until
     * the next commit on it.
     */
    SharedPreferences.Editor editor;
    public static final String KEY_GENERATEDCODE = "trackercode";
    public static final String KEY_USERIDOFGENERATEDCODE = "userid";
    private static final String SENDRANDOMNUM_URL = "https://www.norvavio.co.in/td/api/acappwebservices/updatetrackercode.php";
    /**
     * 120000 ms, which is two minutes: the countdown length used by startTimer.
     */
    private static final long FIVE_MINUTES = 120000;
    private static final String CHECKPERMISSSION_URL = "https://www.norvavio.co.in/td/api/acappwebservices/trackuserrequest.php";
    public static final String KEY_TRACKNO = "trackno";
    public static final String KEY_TRACKERUSERID = "trackeruserid";
    /**
     * The countdown currently running, or null before the first startTimer call.
     */
    CountDownTimer cTimer = null;

    DateFormat formatter = new SimpleDateFormat("hh:mm:ss");

    //Time taken when the fragment is created
    Date currenttime= new Date();

    //Database handler
    DatabaseHandler dbo;

//Retain the generated code and countdown time
     private static final String PERSISTENT_VARIABLE_BUNDLE_KEY="persistentVariable";
     //Countdown Timer
    String countdown_timer;
    /**
     * Filled from the saved instance state in onViewStateRestored and onActivityCreated; within
     * this class they are only logged.
     */
    String countdown_timer_saved,generatedNumber_saved;

    /**
     * An empty arguments bundle is set up front so onPause can call getArguments() and write into
     * it without a null check.
     */
    public UserStartTrackFragment(){
        setArguments(new Bundle());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        super.onCreateView(inflater, container, savedInstanceState);

        if (view == null) 
        {
            view = inflater.inflate(R.layout.userstarttrackfragment, container, false);
            // The MyPrefsFile store holds the logged-in user id and the last code under
            // saved_code.
            prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
            txt_countdown_timer = (TextView)view.findViewById(R.id.countdowntimer);
            txt_trackercode = (TextView)view.findViewById(R.id.randomcode_txt);
            btn_track_me = (Button)view.findViewById(R.id.trackme);
            edt_trackcode = (EditText)view.findViewById(R.id.edittrackcode);
            track_txt = (TextView)view.findViewById(R.id.track_txt);
            // Falls back to 0 when no user id has been stored; that value is then sent as-is in
            // both requests.
            userid = prefs.getInt("userid",0);
            linearLayout = (LinearLayout)view.findViewById(R.id.linearlayout);
            share_code = (TextView)view.findViewById(R.id.share_code); 
            
            dbo = new DatabaseHandler(getContext());
            // Expected as HH:mm:ss text, since it is parsed with that pattern; null skips both
            // restoring and generating.
            String previousTime = dbo.getcode();

            if (previousTime !=null){
                // Parsing with a time-only pattern puts the date on 1 January 1970 in the default
                // time zone, so the two dates compared below differ only by time of day.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                Date previousDate = null;

                try{
                    previousDate = formatter.parse(previousTime);
                }catch (ParseException e){
                    e.printStackTrace();
                }
//           Printing Previous Time
                Time time1 = new Time(previousDate.getTime());
                // Only logging; time1 and time2 take no part in the computation.
                Log.e("TIKMEVALUES" , String.valueOf(previousDate.getTime()));
                Log.e("Previous TIMEEEEEE" , String.valueOf(time1));



//  Format the stored current time and print it
                String mtime=new SimpleDateFormat("HH:mm:ss").format(currenttime);

                SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm:ss");

                Date currentDate = null;

                try{
                    // formatter here is the local HH:mm:ss one, not the hh:mm:ss field, so both
                    // values are parsed with the same pattern.
                    currentDate = formatter.parse(mtime);

                }catch (ParseException e){
                    e.printStackTrace();

                }
               Time time2 = new Time(currentDate.getTime());
               Log.e("CURRENT TIMEEEEEE" , String.valueOf(time2));


//              Calculating the difference between current & previous time
                long difference = currentDate.getTime() - previousDate.getTime();

                // These split values are only logged; for 90000 ms they come out as 30 seconds, 1
                // minute, 0 hours and 0 days.
                long seconds = difference / 1000 % 60;
                Log.e("seconds" , String.valueOf(seconds));
                long minutes = difference / (60 * 1000)%60;
                Log.e("MINUTES" , String.valueOf(minutes));
                long hours = difference / (60 * 60 * 1000)%24;
                Log.e("HOURS" , String.valueOf(hours));
                long days = difference / (24 * 60 * 60 * 1000);
                Log.e("DAYS" , String.valueOf(days));

                // Window of plus or minus 120000 ms, the same length as the countdown: inside it
                // the earlier code is shown again from saved_code (empty text if none was saved),
                // outside it a new code is generated and posted and a fresh countdown starts.
                if(difference < 120000 && difference > -120000){
                    String code = prefs.getString("saved_code","");

                    txt_trackercode.setText(code);
                } else {
                    Log.e("METHOD CALLED","method called");
                    generateRandomNumber();

                    startTimer();



                }
            }else {
                Log.e("NO DATA" , "NO DATA FOUND");


            }




            // Checks GPS first, then requires a non-empty code before asking the server for
            // access.
            btn_track_me.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE );

                    // With the GPS provider off, only the settings prompt is shown and no request
                    // is made.
                    if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) 
                    {
                        buildAlertMessageNoGps();
                    }else{
                        track_code = edt_trackcode.getText().toString();
                        // matches("") is true only for an empty string, so text made of spaces is
                        // still sent.
                        if(track_code.matches("")){   
                            
                            Internet.showToastMessage2(linearLayout);
                        } else {
                            // Sends the entered code together with this user's own id as the
                            // tracker id.
                            permissionCheck(track_code, userid);
                        }
                    }
                }
            });

            share_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShareTrackerCode.class);
                    // The code shown on screen, whether generated here or restored from saved_code.
                    intent.putExtra("trackercode",txt_trackercode.getText().toString());
                    startActivity(intent);
                }
            });
        }
        // Keeps this instance across activity re-creation, so fields such as view, currenttime,
        // timer and cTimer survive and the view == null check above skips re-inflation.
        setRetainInstance(true);
        return view;
    }


        /**
         * Latest code as text; stays null until this instance generates one, which the null checks
         * in onPause and onStop rely on.
         */
        String generatedNumber;
        Random random ;


        /**
         * Each call makes a new code, persists it with commit (synchronous, so it is stored before
         * the request is queued), shows it and posts it. Example: nextInt(100000) returning 4217
         * shows "4217" with no leading zero, since Integer.toString does not pad.
         */
        private void generateRandomNumber(){

            random = new SecureRandom();
            randomNumber = random.nextInt(100000);
            generatedNumber =Integer.toString(randomNumber);
            editor.putString("saved_code" , generatedNumber);
            editor.commit();
            //Set generated number to textview
            txt_trackercode.setText(generatedNumber);
            sendCode(userid, randomNumber);
        }


        private ScheduledExecutorService scheduleTaskExecutor;
        /**
         * One-shot timer for the delayed code, created in onCreate and cancelled in onDestroy.
         */
        private Timer timer;

        //Generate a new code one minute after the fragment is created
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The Handler is created on the main thread in onCreate, so work posted to it runs
            // there; the TimerTask itself runs on the Timer's background thread, which must not
            // touch views.
            final Handler handler = new Handler();
            timer = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run(){
                            generateRandomNumber();
                            startTimer();
                            Toast.makeText(getActivity(), "GNWREATED NYUMBFETY", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            };
            // Scheduled once, not repeating: a single extra code is generated 60000 ms after
            // onCreate, on top of any generated in onCreateView.
            timer.schedule(doAsynchronousTask,60000);
        }



    //Starts the countdown shown next to the generated code
    private void startTimer(){
        // Tick interval of 1000 ms, so the text updates once per second.
        final int f = 1000;

         // Stops any previous countdown first so two timers never write to the same text view.
         cancelTimer();
         cTimer = new CountDownTimer(FIVE_MINUTES,f) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The countdown view becomes visible on the first tick rather than when the timer
                // starts.
                txt_countdown_timer.setVisibility(View.VISIBLE);

                // Example: 119000 ms remaining is 119 seconds, giving 1 minute and 59 seconds and
                // the text 01:59.
                int minutes = (int) (millisUntilFinished / 1000) / 60;
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                //Format as mm:ss
                countdown_timer = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

                //Setting field to show the remaining time
                txt_countdown_timer.setText(countdown_timer);
            }

            @Override
            public void onFinish() {}
        };
        cTimer.start();
    }

    //Cancel timer when the fragment is destroyed
    private void cancelTimer() {
        // cTimer is null until startTimer has run at least once.
        if (cTimer != null) {
            cTimer.cancel();
        }
    }

    /**
     * Non-cancelable prompt: Yes opens the system location settings, No only dismisses; neither
     * path retries the tracking request.
     */
    private void buildAlertMessageNoGps() 
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.your_GPS_seems_to_be_disabled_do_you_want_to_enable_it)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
                {
                    public void onClick(final DialogInterface dialog, final int id) 
                    {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
                {
                    public void onClick(final DialogInterface dialog, final int id) 
                    {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    public static JSONArray jsonArray;
    /**
     * Posts the entered code and the tracker's user id; the server's JSON reply decides between
     * opening the map and showing the server's message.
     */
    private void permissionCheck(final String trakno, final int trakerId)
    {
        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, CHECKPERMISSSION_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt and getString throw JSONException when a key is missing or of
                            // the wrong type; that is only printed, so the user sees nothing.
                            if (jsonObject.getInt("success") == 1) {
                                String useridtotrack =jsonObject.getString("userid");
                                // The returned userid goes to TrackerMapActivity as
                                // userid_totrack, and the input field is cleared once the activity
                                // has been started.
                                intent = new Intent(getActivity(), TrackerMapActivity.class);
                                intent.putExtra("userid_totrack",useridtotrack);
                                startActivity(intent);
                                edt_trackcode.setText("");
                            } else {
                                accessdeniedpopup(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The reply can arrive after the fragment has left its activity, when
                        // getActivity() is null and no toast can be built.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put(KEY_TRACKNO, trakno);
                params.put(KEY_TRACKERUSERID, String.valueOf(trakerId));
                return params;
            }
        };
        // Queued on the shared Volley queue from App; the listeners run later on the main thread.
        App.getInstance().addToRequestQueue(stringRequest);
    }

    //Send code to server to continue tracking
    private void sendCode(final int userid, final int randomNumber) {
        // 1 = POST
        final StringRequest stringRequest = new StringRequest(1, SENDRANDOMNUM_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The success flag is read but not acted on, so the outcome of this
                            // request never changes the screen.
                            jsonObject.getInt("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    // Network failures for this request are silent.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                // Reads the randomNumber field at the moment Volley asks for the body, not the
                // method's parameter of the same name.
                params.put(KEY_GENERATEDCODE, String.valueOf(UserStartTrackFragment.this.randomNumber));
                params.put(KEY_USERIDOFGENERATEDCODE, String.valueOf(userid));
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }



    /**
     * Shows the server's message in a non-cancelable dialog that only the OK button closes.
     */
    private void accessdeniedpopup(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.request_status));
        builder.setCancelable(false);

        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the latest countdown, and the code due a minute after onCreate, so that they do
        // not outlive the fragment.
        cancelTimer();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

     // Repeats the comparison from onCreateView against the same currenttime, but only restores
     // the saved code; outside the window it leaves the screen as it is.
     String previousTime = dbo.getcode();

        if (previousTime != null){
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date previousDate = null;

            try{
                previousDate = formatter.parse(previousTime);
            }catch (ParseException e){
                e.printStackTrace();
            }
//           Printing Previous Time
            Time time1 = new Time(previousDate.getTime());
            Log.e("TIKMEVALUES" , String.valueOf(previousDate.getTime()));
            Log.e("Previous TIMEEEEEE" , String.valueOf(time1));



//  Format the stored current time and print it
            String mtime=new SimpleDateFormat("HH:mm:ss").format(currenttime);

            SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm:ss");

            Date currentDate = null;

            try{
                currentDate = formatter.parse(mtime);

            }catch (ParseException e){
                e.printStackTrace();

            }
            Time time2 = new Time(currentDate.getTime());
            Log.e("CURRENT TIMEEEEEE" , String.valueOf(time2));


//              Calculating the difference between current & previous time
            long difference = currentDate.getTime() - previousDate.getTime();

            long seconds = difference / 1000 % 60;
            Log.e("seconds" , String.valueOf(seconds));
            long minutes = difference / (60 * 1000)%60;
            Log.e("MINUTES" , String.valueOf(minutes));
            long hours = difference / (60 * 60 * 1000)%24;
            Log.e("HOURS" , String.valueOf(hours));
            long days = difference / (24 * 60 * 60 * 1000);
            Log.e("DAYS" , String.valueOf(days));

            if(difference < 120000 && difference > -120000){
                String code = prefs.getString("saved_code","");
                // Logs hours, minutes and days as one sum; for 90000 ms that is 0 + 1 + 0 = 1.
                Log.e("DIFFERENCE",String.valueOf(hours + minutes  + days));
                txt_trackercode.setText(code);
            }
        }else {
            Log.e("NO DATA" , "NO DATA FOUND");


        }
    }


    @Override
    public void onPause() {
        super.onPause();
       // Non-null because the constructor set an empty arguments bundle; it records the texts on
       // screen, not the fields.
       Bundle bundle = getArguments();
        bundle.putString("countdown_timer_saved", txt_countdown_timer.getText().toString());
        bundle.putString("generatedNumber_saved", txt_trackercode.getText().toString());
        // Put with a null value would remove the key, so saved_code is only written once this
        // instance has generated a code.
        if (generatedNumber != null) {
            editor.putString("saved_code" , generatedNumber);
            editor.commit();
        }
        
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null){
            // Keys match those written in onSaveInstanceState; values may be null when no code or
            // countdown existed.
            countdown_timer_saved = savedInstanceState.getString("countdown_timer_saved");
            generatedNumber_saved = savedInstanceState.getString("generatedNumber_saved");



            Log.e("countdown_timer_saved",String.valueOf(countdown_timer_saved));

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the fields, not the views, so before this instance has generated a code both
        // values are null.
        outState.putString("countdown_timer_saved", (countdown_timer));
        outState.putString("generatedNumber_saved",(generatedNumber));
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // Same comparison as in onResume; onStart runs just before it on each return to the
        // foreground, so the saved code is set by both.
        String previousTime = dbo.getcode();

        if (previousTime != null){
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date previousDate = null;

            try{
                previousDate = formatter.parse(previousTime);
            }catch (ParseException e){
                e.printStackTrace();
            }
//           Printing Previous Time
            Time time1 = new Time(previousDate.getTime());
            Log.e("TIKMEVALUES" , String.valueOf(previousDate.getTime()));




//  Format the stored current time and print it
            String mtime=new SimpleDateFormat("HH:mm:ss").format(currenttime);

            SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm:ss");

            Date currentDate = null;

            try{
                currentDate = formatter.parse(mtime);

            }catch (ParseException e){
                e.printStackTrace();

            }
            Time time2 = new Time(currentDate.getTime());
            Log.e("CURRENT TIMEEEEEE" , String.valueOf(time2));


//              Calculating the difference between current & previous time
            long difference = currentDate.getTime() - previousDate.getTime();

            long seconds = difference / 1000 % 60;
            Log.e("seconds" , String.valueOf(seconds));
            long minutes = difference / (60 * 1000)%60;
            Log.e("MINUTES" , String.valueOf(minutes));
            long hours = difference / (60 * 60 * 1000)%24;
            Log.e("HOURS" , String.valueOf(hours));
            long days = difference / (24 * 60 * 60 * 1000);
            Log.e("DAYS" , String.valueOf(days));

            if(difference < 120000 && difference > -120000){
                String code = prefs.getString("saved_code","");

                txt_trackercode.setText(code);
            }
        }else {
            Log.e("NO DATA" , "NO DATA FOUND");


        }



    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // savedInstanceState is null on a first creation; otherwise the same two keys as in
        // onViewStateRestored are read.
        if (savedInstanceState !=null){
            Log.e("SAVED INSTANCE STAUS",String.valueOf(savedInstanceState));
            countdown_timer_saved = savedInstanceState.getString("countdown_timer_saved");
            generatedNumber_saved = savedInstanceState.getString("generatedNumber_saved");

            Log.e("countdown_timer_saved",String.valueOf(countdown_timer_saved));
        }else {
            Log.e("SINSTANCE STATTTTTUS",String.valueOf(savedInstanceState));

        }
    }
//Save generated code when fragment is not in action
    @Override
    public void onStop() {
        super.onStop();
        Bundle i = new Bundle();
        // The texts currently shown in the views.
        i.putString("generatedNumber_saved",txt_trackercode.getText().toString());
        i.putString("countdown_timer_saved",txt_countdown_timer.getText().toString());
        // The bundle is attached as extras to the hosting activity's intent, not to this fragment.
        getActivity().getIntent().putExtras(i);

        // Same rule as in onPause: saved_code is only written once a code was generated here.
        if (generatedNumber != null) {
            editor.putString("saved_code",generatedNumber);
            editor.commit();
        }
      
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveData();
    }

    /**
     * Stages the flag and both fields on the shared editor without committing; they reach storage
     * with the next commit on that editor, such as in generateRandomNumber or onPause.
     */
    private void saveData() {
      editor.putBoolean("saved", true);
      editor.putString("countdown_timer_saved", countdown_timer);
      editor.putString("generatedNumber_saved",generatedNumber);

    }
}
