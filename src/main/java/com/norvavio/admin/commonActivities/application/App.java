/*
 * Application subclass that creates one Volley RequestQueue in onCreate and publishes itself as a
 * static instance, so other code reaches both through the static getters. Requests go through
 * addToRequestQueue, which tags them so cancelPendingRequest can drop them by tag. onCreate also
 * installs MultiDex and registers an AppLifecycleHandler, given this app as its LifecycleDelegate,
 * for activity lifecycle and component callbacks.
 */
package com.norvavio.admin.commonActivities.application;

import android.support.multidex.MultiDex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.norvavio.admin.commonActivities.Interface.LifecycleDelegate;
import com.norvavio.admin.commonActivities.other.AppLifecycleHandler;

//App singleton that holds the shared RequestQueue
@SuppressWarnings("ALL")
public class App extends Application implements LifecycleDelegate {

    public static final String TAG = App.class.getSimpleName();
    /**
     * Set only in onCreate, so getContext and getInstance return null if called before the
     * application has been created.
     */
    private static App mInstance;
    AppLifecycleHandler lifeCycleHandler;
    private RequestQueue mRequestQueue;

    public static Context getContext() {
        return mInstance;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // TextUtils.isEmpty is true for null as well as "", so either one falls back to the shared
        // TAG, the same tag the one-argument overload uses.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void cancelPendingRequest(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    @Override
    public void onAppBackgrounded() {
        //App in background

    }

    @Override
    public void onAppForegrounded() {
        // App in foreground

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The queue is created before mInstance is published, so code that reaches getInstance
        // after this point finds a non-null queue.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mInstance = this;
        MultiDex.install(this);
        lifeCycleHandler = new AppLifecycleHandler(this);
        registerLifecycleHandler(lifeCycleHandler);
    }

    public void registerLifecycleHandler(AppLifecycleHandler lifeCycleHandler) {
        registerActivityLifecycleCallbacks(lifeCycleHandler);
        registerComponentCallbacks(lifeCycleHandler);
    }
}
