/*
 * Shows two toggles for notification vibration and sound. Each toggle starts from the "isvibrate"
 * or "issound" flag in "MyPrefsFile" (false when never stored) and writes every change straight
 * back. Turning vibration on also vibrates once as feedback. The up button reopens SettingActivity
 * instead of just closing this screen.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;

public class NotificationSettingActivity extends AppCompatActivity implements Font
{
    TextView txt_vibrate,txt_sound;
    ToggleButton toggleButton_vibrate,toggleButton_sound;
    /**
     * NoticeFromExaminerActivity reads "schoolid" and "classcode" from this same preferences file.
     */
    final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences settings;
    Boolean vibrate_true,sound_true;
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    Intent intent1;
    private static Ringtone mRingtone;
    String chosenRingtone;
    private AudioManager myAudioManager;
    Vibrator vibratorService;
    Vibrator mVibrator;
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_notofication);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().setTitle(getResources().getString(R.string.notification_setting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface tf=Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeue-Medium.otf");

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        toggleButton_vibrate=(ToggleButton)findViewById(R.id.toggleButton_vibrate);
        toggleButton_sound=(ToggleButton)findViewById(R.id.toggleButton_sound);

        txt_vibrate=(TextView)findViewById(R.id.txt_vibrate);
        txt_sound=(TextView)findViewById(R.id.txt_sound);

        txt_vibrate.setTypeface(tf);
        txt_sound.setTypeface(tf);

        // Both flags default to false, so on first use both toggles show as off.
        vibrate_true = settings.getBoolean("isvibrate", false);
        sound_true = settings.getBoolean("issound", false);

        mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // The checked states are restored before the listeners are attached below. Otherwise
        // restoring would fire the listeners, rewrite the flags and vibrate the phone.
        if (sound_true == true)
        {
            toggleButton_sound.setChecked(true);
        }
        else
        {
            toggleButton_sound.setChecked(false);
        }
        if (vibrate_true ==true)
        {

            toggleButton_vibrate.setChecked(true);
        }
        else
        {
            toggleButton_vibrate.setChecked(false);
        }

        toggleButton_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                if (isChecked==true)
                {
                    // commit writes synchronously, so the flag is already stored when the callback
                    // returns.
                    settings.edit().putBoolean("isvibrate", true).commit();

                    vibratorService =(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 400 ms only when the toggle is switched on, as feedback.
                    // Switching it off just stores false.
                    vibratorService.vibrate(400);
                }
                else
                {
                    settings.edit().putBoolean("isvibrate", false).commit();
                }
            }
        });


        toggleButton_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked==true)
                {
                    settings.edit().putBoolean("issound", true).commit();
                }
                else
                {
                    settings.edit().putBoolean("issound", false).commit();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            // The activity finishes and then starts a new SettingActivity instead of returning to
            // whatever screen lies below it.
            Intent intent = new Intent(this, SettingActivity.class);
            finish();
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
