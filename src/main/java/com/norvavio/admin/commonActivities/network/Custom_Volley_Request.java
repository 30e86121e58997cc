/*
 * Sends one request whose body is a form map and whose reply is a JSON object, and passes the
 * outcome to a Callback. parseNetworkResponse decodes an HTTP reply. deliverResponse then passes
 * it to the plain listener and, according to its success field, to onSuccess or onFailure.
 * Transport errors reach the listener given to super, which turns the error type into a user
 * message. The nested queue adds matching by string form when cancelling by tag.
 */
package com.norvavio.admin.commonActivities.network;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.norvavio.admin.commonActivities.application.App;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Custom_Volley_Request extends Request<JSONObject> implements Response.ErrorListener {
    /**
     * These fields are static, so each constructor call overwrites values shared by every
     * instance; the request itself uses the arguments passed to super.
     */
    static int methodLocal;
    static String domainURL = "";
    private Response.Listener<JSONObject> listener;
    private static Map<String, String> params;
    private Map<String, String> paramsLocal;
    private static Callback callback;
    private Callback callbackLocal;
    private static ApiHelper helper;

    VolleyError errorLocal;
    /**
     * Failure text passed to callbackLocal when success is not 1. It starts empty, and in this
     * class only onErrorResponse assigns it.
     */
    String message = "";
    int switchDomainFlag = 0;
    String temp = "";
    private Response.ErrorListener errorListener;

    public Custom_Volley_Request(int methodLocal, final String domainURL, Map<String, String> paramsLocal, Response.Listener<JSONObject> listener, final Callback callback) {

        // Volley calls this listener on transport errors; it reports through the constructor's
        // callback parameter directly.
        super(methodLocal, domainURL, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message="";
                // In Volley, NoConnectionError extends NetworkError, so a missing connection gets
                // this first message. A plain VolleyError matches no branch and yields an empty
                // message.
                if (error instanceof NetworkError) {
                    message="Cannot connect the server at this moment. Please try again after some time!!";
                } else if (error instanceof ServerError) {
                    message="Problem connecting server. Please try again after some time!!";
                } else if (error instanceof com.android.volley.AuthFailureError) {
                    // Show Message for No Connection
                    message="Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    // Show Error parsing data Message
                    message="Parsing error! Please try again after some time!!";
                } else if (error instanceof TimeoutError) {
                    // Show Message connection time out
                    message="Connection TimeOut! Please check your internet connection.";
                }
                callback.onFailure(message);

            }
        });

        // Creating an ApiHelper only makes sure the shared static queue exists; the first one
        // built creates the queue from the application context.
        helper=new ApiHelper(App.getContext());
        this.methodLocal = methodLocal;
        this.domainURL = domainURL;
        this.paramsLocal = paramsLocal;
        this.listener = listener;
        this.callbackLocal = callback;
        this.errorListener = this;
    }



    @Override
    protected void deliverResponse(JSONObject response) {
        // Runs before the success check, so it sees every parsed reply, including replies that
        // report failure.
        listener.onResponse(response);
        try{
            // {"success":1} goes to onSuccess and {"success":0} to onFailure with the message
            // field. A missing or non-numeric success throws, and onFailure gets the exception
            // text.
            if (response.getInt("success") == 1) {
                callbackLocal.onSuccess(response);
            } else {
                callbackLocal.onFailure(message);
            }
        }catch (JSONException e){
            e.printStackTrace();
            callbackLocal.onFailure(e.toString());

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Maps errors like the constructor's listener, except that NetworkError gets the
        // no-connection text; it reports through the static callback field, and only when that
        // field is not null.
        if (error instanceof NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";

        } else if (error instanceof ServerError) {
            message = "Problem connecting server. Please try again after some time!!";
        } else if (error instanceof com.android.volley.AuthFailureError) {
            // Show Message for No Connection
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ParseError) {
            // Show Error parsing data Message
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof TimeoutError) {
            // Show Message connection time out
            message = "Connection TimeOut! Please check your internet connection.";
        }

        if (callback != null) {
            callback.onFailure(message);
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // A body that is not valid JSON, or an unsupported charset, becomes a ParseError, which the
        // constructor's listener maps to the parsing message.
        try {
            // The charset comes from the Content-Type header; Volley falls back to ISO-8859-1 when
            // none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Builds the cache entry from the reply's headers.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected Map<String, String> getParams() {

        // Volley URL-encodes this map into the body of POST and PUT requests; a null or empty map
        // means no body.
        return paramsLocal;

    }

    /**
     * Queue type built by CustomVolley. Its constructors pass straight through to RequestQueue,
     * and the two-argument one uses Volley's default network thread count.
     */
    public static final class CustomRequestQueue extends RequestQueue {
        public CustomRequestQueue(com.android.volley.Cache cache, Network network) {
            super(cache, network);
        }

        public CustomRequestQueue(com.android.volley.Cache cache, Network network, int threadPoolSize) {
            super(cache, network, threadPoolSize);
        }

        public CustomRequestQueue(com.android.volley.Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
            super(cache, network, threadPoolSize, delivery);
        }

        /**
         * Cancels all requests in this queue with the given filter.
         *
         * @param filter The filter used to determine which requests to cancel.
         */
        @Override
        public void cancelAll(final RequestQueue.RequestFilter filter) {
            super.cancelAll(filter);
        }

        /**
         * Cancels all requests in this queue with the given tag. Tag must be non-null;
         * a request matches when the string form of its tag equals the given tag.
         */
        @Override
        public void cancelAll(final Object tag) {
            if (tag == null) {
                throw new IllegalArgumentException("Cannot cancel all with null tag");
            }
            cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return request.getTag() != null && request.getTag().toString().equals(tag);
                }
            });
            // Then cancels the requests whose tag is this same object; cancelling a request that
            // is already cancelled has no further effect.
            super.cancelAll(tag);
        }

    }

}
