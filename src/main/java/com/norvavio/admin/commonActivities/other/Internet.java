/*
 * Checks whether any network reports a connected state and shows fixed or caller-given Snackbar
 * messages anchored to a view. The methods are static and keep no state, so any screen can call
 * them, and the texts ERROR_MSG and NO_DATA_MSG come through the Font interface.
 */
package com.norvavio.admin.commonActivities.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.norvavio.admin.commonActivities.Interface.Font;

/**
 * Connectivity check and the short messages shown at the bottom of a screen.
 */
public class Internet implements Font {

    /**
     * Returns true at the first network whose state is CONNECTED. It returns false when the
     * connectivity service is missing, when the network array is null or empty, or when no network
     * is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect != null) {
            NetworkInfo[] info = connect.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void showToastMessage(View view) {
        Snackbar.make(view, ERROR_MSG, Snackbar.LENGTH_LONG).show();
    }

    public static void showToastMessage1(View view) {
        // Uses the short duration, while the other messages stay for the long one.
        Snackbar.make(view, "Please click BACK again to exit", Snackbar.LENGTH_SHORT).show();
    }

    public static void showToastMessage2(View view) {
        Snackbar.make(view, "Please enter the track code", Snackbar.LENGTH_LONG).show();
    }

    public static void showToastCantEnterSameCode(View view) {
        Snackbar.make(view, "You can not enter your own track code", Snackbar.LENGTH_LONG).show();
    }

    public static void showToastMessageNodata(View view) {
        Snackbar.make(view, NO_DATA_MSG, Snackbar.LENGTH_LONG).show();
    }

    public static void showToastMessageTracker(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }
}
