/*
 * Shows the tracker history list for the user id saved in preferences, loaded by POST and
 * refreshed by pulling down. onCreateView builds the view once, reads the id and, when online,
 * posts the first load. getSentReqList checks connectivity again, sends the request through the
 * app-wide Volley queue and appends each data object of the reply as a JSON string. Because the
 * reply handler appends, every caller clears the rows first. Offline and no-data cases show toasts
 * rather than panels.
 */
package com.norvavio.admin.tracker.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.Other.ImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.tracker.adapter.ReqSentListCustomAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Endpoint for getSentReqList; only trackeruserid is posted to it.
     */
    private static final String REQSENTLIST_URL = "https://www.schoolportal.example/td/api/webservices/trackerloghistory.php";
    public static final String KEY_SCHOOLID= "schoolid";
    private static final String KEY_USERID = "trackeruserid";
    /**
     * Static, so shared across instances and overwritten by each successful reply.
     */
    public static JSONArray jsonArray;
    public static Map<String, Integer> map = new HashMap<String, Integer>();
    View view;
    ListView  tracker_reqsent_listview;
    ReqSentListCustomAdapter reqsent_adapter;
    public static Activity fa;
    SharedPreferences prefs;
    int userid;
    public ImageLoaderProfile imageLoader;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows for the adapter as JSON strings; the reply handler appends to it and only callers clear
     * it.
     */
    ArrayList<String> reqsent_listlog = new ArrayList<String>();

    public RequestSentFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is cached, so a recreated view reuses this tree and skips all the setup below.
        if (view == null) {
            view = inflater.inflate(R.layout.requestsentfragment, container, false);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            // The id is read once here and reused by every refresh; a missing value reads as 0.
            userid = prefs.getInt("userid", 0);
            LinearLayout layout = (LinearLayout) this.view.findViewById(R.id.buslinearLayout);
            tracker_reqsent_listview = (ListView) this.view.findViewById(R.id.tracker_reqsent_listview);
            swipeRefreshLayout = (SwipeRefreshLayout) this.view.findViewById(R.id.swipe_refresh_layout);
            if (Internet.isConnectingToInternet(getActivity())) {
                reqsent_listlog.clear();
            } else {
                // Offline, only a toast is shown on this layout; the listener setup below still
                // runs.
                Internet.showToastMessage(layout);
            }
                // The refresh listener is set whether or not the device is online, so a later pull
                // can retry.
                swipeRefreshLayout.setOnRefreshListener(this);
                swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                if (Internet.isConnectingToInternet(getContext())) {
                    // The first load is posted to run after the current layout pass, with the
                    // spinner turned on first.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            // Cleared right before loading because the reply handler only appends.
                            reqsent_listlog.clear();
                            getSentReqList(userid);
                        }
                    });
                }
                tracker_reqsent_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                        // only allow pull-to-refresh when the list is scrolled to the very top
                        int topRowVerticalPosition = (tracker_reqsent_listview == null || tracker_reqsent_listview.getChildCount() == 0) ? 0 : tracker_reqsent_listview.getChildAt(0).getTop();
                        // With no rows the top counts as 0, so refresh stays on; after scrolling
                        // the first row up to a top of -20 it is off even though firstVisibleItem
                        // is 0.
                        swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                    }
                });
            }
            return view;
        }

    /**
     * Posts the user id and fills the list from the reply; when offline it shows a toast and stops
     * the spinner instead of sending anything.
     */
    private void getSentReqList(final int userid) {

        if (Internet.isConnectingToInternet(getContext())) {
            swipeRefreshLayout.setRefreshing(true);
            // method 1 = POST
            StringRequest stringRequest = new StringRequest(1, REQSENTLIST_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                if (obj.getInt("success") == 1) {

                                    jsonArray = obj.getJSONArray("data");
                                    int lenght = jsonArray.length();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = jsonArray.getJSONObject(i);
                                            // Appended, not replaced, so the caller must clear the
                                            // list before each request; elements that are not
                                            // objects are logged and skipped.
                                            reqsent_listlog.add(jsonObject.toString());

                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }

                                    }
                                    // A new adapter is set on the list after each successful
                                    // reply.
                                    reqsent_adapter = new ReqSentListCustomAdapter(getActivity(), reqsent_listlog);
                                    tracker_reqsent_listview.setAdapter(reqsent_adapter);
                                } else {
                                    // Any success value other than 1 shows the no-data toast and
                                    // leaves the current adapter in place.
                                    Internet.showToastMessageNodata(swipeRefreshLayout);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not JSON, or that lacks a success or data key,
                                // lands here and shows the same toast.
                                Internet.showToastMessageNodata(swipeRefreshLayout);
                            }
                            // Reached after the success branch, the failure branch and the catch
                            // alike, so the spinner stops on every reply.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network error only stops the spinner; no message is shown.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_USERID, String.valueOf(userid));


                    return params;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest);
        }
        else{
            Internet.showToastMessage(swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {
        // Uses the id cached in onCreateView; it is not reread from prefs here.
        if (Internet.isConnectingToInternet(getContext())) {
            reqsent_listlog.clear();
            getSentReqList(userid);
        }else {
            Internet.showToastMessage(swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
