/*
 * Shows the tracker request log as a pull-to-refresh list for the user id stored in preferences.
 * onCreateView builds the view once, checks connectivity, and either starts loading or shows a
 * no-internet panel. getTrackerList posts the user id through the app-wide Volley queue. It turns
 * each object of the reply's data array into a JSON string row and swaps in a fresh adapter, or
 * shows the not-found panel. onRefresh repeats the load when online, so the list, the panels and
 * the spinner are driven from these two entry points.
 */
package com.norvavio.admin.tracker.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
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
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.tracker.adapter.TrackerListCustomAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Font {

    /**
     * Endpoint for the POST in getTrackerList; only the trackeruserid parameter is sent to it.
     */
    private static final String TRACKERLIST_URL = "https://www.schoolportal.example/td/api/webservices/trackeralllog.php";
    public static final String KEY_SCHOOLID= "schoolid";
    private static final String KEY_USERID = "trackeruserid";
    /**
     * Static, so it is shared by all instances and overwritten by each successful reply.
     */
    public static JSONArray jsonArray;
    public static Map<String, Integer> map = new HashMap<String, Integer>();
    View view;
    ListView  tracker_mini_listview;
    /**
     * Row source for the adapter; each entry is one data object serialized back to JSON text.
     */
    ArrayList<String> library_listlog = new ArrayList<String>();
    TrackerListCustomAdapter library_adapter;
    LinearLayout librarydatanotfound,librarydatanotinternet;
    Typeface face;
    public static Activity fa;
    SharedPreferences prefs;
    int userid;
    public ImageLoaderProfile imageLoader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScheduledExecutorService scheduleTaskExecutor;

    public RequestFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is cached in a field, so when the pager recreates this fragment's view
        // the same tree is returned and none of the setup below runs again.
        if (view == null) {
            view = inflater.inflate(R.layout.allrequestfragment, container, false);
            face = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/HelveticaNeue-Medium.otf");
            librarydatanotfound = (LinearLayout) this.view.findViewById(R.id.librarydatanotfound);
            librarydatanotinternet = (LinearLayout) this.view.findViewById(R.id.librarydatanotinternet);

            tracker_mini_listview = (ListView) this.view.findViewById(R.id.tracker_mini_listview);
            swipeRefreshLayout =(SwipeRefreshLayout) this.view.findViewById(R.id.swipe_refresh_layout);
            LinearLayout layout = (LinearLayout) this.view.findViewById(R.id.buslinearLayout);
            // Connectivity is checked once here. When offline, the no-internet panel is shown and
            // only the preferences and the refresh listener are set up.
            if (Internet.isConnectingToInternet(getActivity())) {
                tracker_mini_listview.setVisibility(View.VISIBLE);
                librarydatanotinternet.setVisibility(View.GONE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                // A missing user id reads as 0 and is still sent to the server as the string "0".
                userid =prefs.getInt("userid", 0);

                library_listlog.clear();

                // This call and the one posted below both queue a request; getTrackerList clears
                // the rows again when each reply arrives, so the rows shown come from a single
                // reply.
                getTrackerList(userid);

                swipeRefreshLayout.setOnRefreshListener(this);
                swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                // Posting runs this after the current layout pass, once the view is attached, and
                // turns the spinner on before loading.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        getTrackerList(userid);
                    }
                });

                tracker_mini_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                        // only allow pull-to-refresh when the list is scrolled to the very top
                        int topRowVerticalPosition = (tracker_mini_listview == null || tracker_mini_listview.getChildCount() == 0) ? 0 : tracker_mini_listview.getChildAt(0).getTop();
                        // With no rows the top counts as 0, so refresh stays enabled; if the first
                        // row is scrolled up to a top of -12, refresh is disabled even though
                        // firstVisibleItem is still 0.
                        swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                    }
                });
            }
            else {
                // Offline, the user id is not read and no request is sent; onRefresh reads the id
                // from prefs later, which is why prefs is still set here.
                tracker_mini_listview.setVisibility(View.GONE);
                librarydatanotinternet.setVisibility(View.VISIBLE);
                prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                swipeRefreshLayout.setOnRefreshListener(this);
            }
        }
        return view;
    }

    /**
     * Sends one POST and updates the list only from the callbacks; callers get nothing back. The
     * spinner is turned on at the start and turned off on every reply, parse failure and network
     * error.
     */
    private void getTrackerList(final int userid) {
        swipeRefreshLayout.setRefreshing(true);
        library_listlog.clear();
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, TRACKERLIST_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON or lacks success throws into the catch
                            // below, which only stops the spinner and leaves the panels as they
                            // were.
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("success") == 1) {

                                jsonArray = obj.getJSONArray("data");
                                int lenght = jsonArray.length();
                                // Clearing again after the reply keeps two overlapping requests
                                // from stacking their rows: each reply replaces what the earlier
                                // one added.
                                library_listlog.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        // An element that is not an object is logged and skipped,
                                        // so the list can be shorter than the array.
                                        library_listlog.add(jsonObject.toString());

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                }


                                // A new adapter is built on each successful reply and set on the
                                // list.
                                library_adapter = new TrackerListCustomAdapter (getActivity(), library_listlog);
                                tracker_mini_listview.setAdapter(library_adapter);
                                tracker_mini_listview.setVisibility(View.VISIBLE);
                                librarydatanotfound.setVisibility(View.GONE);
                                librarydatanotinternet.setVisibility(View.GONE);
                                library_adapter.notifyDataSetChanged();
                                swipeRefreshLayout.setRefreshing(false);

                            }else{
                                swipeRefreshLayout.setRefreshing(false);
                                // Any success value other than 1 hides the list and shows the
                                // not-found panel.
                                tracker_mini_listview.setVisibility(View.GONE);
                                librarydatanotfound.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error only stops the spinner; the list and panels keep
                        // whatever state they had.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the user id is posted, as its decimal string.
                params.put(KEY_USERID, String.valueOf(userid));


                return params;
            }
        };
        // Queued on the shared Volley queue from App; the callbacks above run later on the main
        // thread.
        App.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onRefresh() {
        // The user id is reread from prefs on each refresh, so a fragment that started offline
        // picks it up here.
        if (Internet.isConnectingToInternet(getActivity())) {
            userid= prefs.getInt("userid",0);
            getTrackerList(userid);
        }else {
            // Offline, the list is hidden and the no-internet panel is shown; the not-found panel
            // is left as it was.
            tracker_mini_listview.setVisibility(View.GONE);
            librarydatanotinternet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
