package com.norvavio.admin.commonActivities.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;

import com.norvavio.admin.commonActivities.Interface.BaseView;

public class ApiHelper {

    private static final int MY_SOCKET_TIMEOUT_MS = 20000; // 20 secs
    /**
     * This is static. Each new ApiHelper replaces it with a freshly started queue, and
     * cancelRequest and makeApiCall use the latest one.
     */
    private static Custom_Volley_Request.CustomRequestQueue requestQueue;

    public ApiHelper(Context context){
        requestQueue=CustomVolley.newcCustomRequestQueue(context,null);
    }

    /**
     * The view must also be a Context, or the cast throws ClassCastException.
     */
    public ApiHelper(BaseView view) {
        requestQueue=CustomVolley.newcCustomRequestQueue((Context) view,null);
    }

    public void cancelRequest(String tag) {
        Log.i("Volley", "Cancelling requests with TAG" + tag);
        requestQueue.cancelAll(tag);
    }

    public void makeApiCall(final Custom_Volley_Request request) {
        request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
        requestQueue.add(request);
    }



}
