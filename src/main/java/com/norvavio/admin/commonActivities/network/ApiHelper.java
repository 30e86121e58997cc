package com.norvavio.admin.commonActivities.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;

import com.norvavio.admin.commonActivities.Interface.BaseView;

public class ApiHelper {

    private static final int MY_SOCKET_TIMEOUT_MS = 20000; // 20 secs
    /**
     * This is static. The first ApiHelper starts it and later ones reuse it, so
     * cancelRequest and makeApiCall always use the same queue.
     */
    private static Custom_Volley_Request.CustomRequestQueue requestQueue;

    public ApiHelper(Context context){
        if (requestQueue == null) {
            requestQueue=CustomVolley.newcCustomRequestQueue(context,null);
        }
    }

    /**
     * The view must also be a Context, or the cast throws ClassCastException.
     */
    public ApiHelper(BaseView view) {
        if (requestQueue == null) {
            requestQueue=CustomVolley.newcCustomRequestQueue((Context) view,null);
        }
    }

    public void cancelRequest(String tag) {
        Log.i("Volley", "Cancelling requests with TAG" + tag);
        requestQueue.cancelAll(tag);
    }

    public void makeApiCall(final Custom_Volley_Request request) {
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, -1, 1));
        requestQueue.add(request);
    }



}
