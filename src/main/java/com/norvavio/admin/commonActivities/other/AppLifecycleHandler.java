/*
 * Turns activity and memory callbacks into two app-wide events: the app returns to the foreground,
 * and its UI is hidden. The instance must be registered both for activity lifecycle callbacks and
 * for component callbacks, since each event comes from a different one.
 */
package com.norvavio.admin.commonActivities.other;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norvavio.admin.commonActivities.Interface.LifecycleDelegate;

/**
 * Tells the delegate when the whole app goes to the background (its UI is hidden) and when an
 * activity resumes after that.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final LifecycleDelegate lifecycleDelegate;
    /**
     * This starts false, so the first resumed activity reports a foreground start.
     */
    private boolean appInForeground;

    public AppLifecycleHandler(LifecycleDelegate lifecycleDelegate) {
        this.lifecycleDelegate = lifecycleDelegate;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the first resume after a hide reports, so moving between activities does not repeat
        // the event.
        if (!appInForeground) {
            appInForeground = true;
            lifecycleDelegate.onAppForegrounded();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN comes when no activity of the app is visible; other trim levels
        // are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            appInForeground = false;
            lifecycleDelegate.onAppBackgrounded();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
