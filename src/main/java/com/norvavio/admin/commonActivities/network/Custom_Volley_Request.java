package com.norvavio.admin.commonActivities.network;

import b.a.a.a.g;
import b.a.a.i;
import b.a.a.k;
import b.a.a.l;
import b.a.a.n;
import b.a.a.q;
import b.a.a.s;
import b.a.a.t;
import b.a.a.u;
import b.a.a.w;
import b.a.a.x;
import b.a.a.y;

import com.norvavio.admin.commonActivities.application.App;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON request whose parsed reply goes first to the listener and then to the Callback, chosen by
 * the reply's "success" field. Transport errors go to the Callback only.
 */
public class Custom_Volley_Request extends q<JSONObject> implements t.a_2 {
    static int methodLocal;
    static String domainURL = "";
    private static t.b_2<JSONObject> listener;
    private static Map<String, String> params;
    private static Map<String, String> paramsLocal;
    private static Callback callback;
    private static Callback callbackLocal;
    private static ApiHelper helper;

    y errorLocal;
    String message = "";
    int switchDomainFlag = 0;
    String temp = "";
    private t.a_2 errorListener;

    public Custom_Volley_Request(int methodLocal, final String domainURL, Map<String, String> paramsLocal, t.b_2<JSONObject> listener, final Callback callback) {

        // This listener uses the callback passed to the constructor. Error types not listed leave
        // the message empty, so onFailure receives "".
        super(methodLocal, domainURL, new t.a_2() {
            @Override
            public void onErrorResponse(y error) {

                String message="";
                if (error instanceof k) {
                    message="Cannot connect the server at this moment. Please try again after some time!!";
                } else if (error instanceof w) {
                    message="Problem connecting server. Please try again after some time!!";
                } else if (error instanceof b.a.a.a_2) {
                    // Show Message for No Connection
                    message="Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof n) {
                    // Show Error parsing data Message
                    message="Parsing error! Please try again after some time!!";
                } else if (error instanceof x) {
                    // Show Message connection time out
                    message="Connection TimeOut! Please check your internet connection.";
                }
                callback.onFailure(message);

            }
        });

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
        // Called before the success check, for every reply that parsed as JSON.
        listener.onResponse(response);
        try{
            // Only a success value of exactly 1 counts as success. A missing or non-numeric field
            // goes to the catch, which reports the exception text.
            if (response.getInt("success") == 1) {
                callbackLocal.onSuccess(response);
            } else {
                // message is still "" here unless onErrorResponse ran on this instance, so the
                // view shows no toast.
                callbackLocal.onFailure(message);
            }
        }catch (JSONException e){
            e.printStackTrace();
            callbackLocal.onFailure(e.toString());

        }
    }

    @Override
    public void onErrorResponse(y error) {
        if (error instanceof k) {
            message = "Cannot connect to Internet...Please check your connection!";

        } else if (error instanceof w) {
            message = "Problem connecting server. Please try again after some time!!";
        } else if (error instanceof b.a.a.a_2) {
            // Show Message for No Connection
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof n) {
            // Show Error parsing data Message
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof x) {
            // Show Message connection time out
            message = "Connection TimeOut! Please check your internet connection.";
        }

        if (callback != null) {
            callback.onFailure(message);
        }
    }

    @Override
    protected t<JSONObject> parseNetworkResponse(l response) {
        // A body that is not valid JSON, or an unsupported charset, becomes an n error, which the
        // constructor's listener maps to the parsing message.
        try {
            String jsonString = new String(response.b,
                    g.a(response.c));
            return t.a(new JSONObject(jsonString),
                    g.a(response));
        } catch (UnsupportedEncodingException e) {
            return t.a(new n(e));
        } catch (JSONException je) {
            return t.a(new n(je));
        }
    }

    @Override
    protected Map<String, String> getParams() {

        return paramsLocal;

    }

    public static final class CustomRequestQueue extends s {
        public CustomRequestQueue(b.a.a.b_2 cache, i network) {
            super(cache, network);
        }

        public CustomRequestQueue(b.a.a.b_2 cache, i network, int threadPoolSize) {
            super(cache, network, threadPoolSize);
        }

        public CustomRequestQueue(b.a.a.b_2 cache, i network, int threadPoolSize, u delivery) {
            super(cache, network, threadPoolSize, delivery);
        }

        /**
         * Cancels all requests in this queue with the given filter.
         *
         * @param filter The filter used to determine which requests to cancel.
         */
        @Override
        public void cancelAll(final s.a_2 filter) {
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
            // String.equals is false for any tag that is not a String, so this filter only matches
            // String tags. The super call then also runs with the raw tag.
            cancelAll(new s.a_2() {
                @Override
                public boolean apply(q<?> request) {
                    return request.getTag().toString().equals(tag);
                }
            });
            super.cancelAll(tag);
        }

    }

}
