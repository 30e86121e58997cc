/*
 * Shows a feed of buzz entries fetched by POST from a web service and keeps the raw response in a
 * local database for offline use. When the view is created online, the fragment queues a size
 * check and then, once the view is posted, a full reload; offline, it parses the cached copy
 * instead. Each loader turns the response's "data" array into BuzzPojo items in buzzPojoList,
 * which the adapter displays and the click handler reads by position. The static jsonArray and
 * oldSize/newSize are shared between the loaders, and oldSize carries the last full-load count
 * into later size checks.
 */
package com.norvavio.admin.commonActivities.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.Other.RecyclerTouchListener;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BuzzLinearLayoutManager;
import com.norvavio.admin.commonActivities.activities.CustomWebView;
import com.norvavio.admin.commonActivities.adapter.BuzzAdapter;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.pojo.BuzzPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, so a swipe gesture ends up in onRefresh.
 */
public class BuzzFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String REGISTER_URL = "https://feeds.example/td/api/webservices/buzz.php";

    /**
     * Form field name posted with both requests.
     */
    private static final String KEY_FEED = "myfeed";
    /**
     * Holds the "data" array from whichever loader parsed last; being static, it outlives this
     * fragment instance.
     */
    public static JSONArray jsonArray;
    SharedPreferences prefs;
    DatabaseHandler dbo;
    /**
     * oldSize is the entry count of the last full load and is static, so it persists across
     * fragment instances; getBuzzCount compares each new count against it.
     */
    static int newSize, oldSize;
    /**
     * The click handler reads this field by position, so it must always be the same list the
     * current adapter displays.
     */
    private List<BuzzPojo> buzzPojoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private BuzzAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    boolean flag = false;

    private void buszRecord() {
        if (Internet.isConnectingToInternet(getContext())) {
            // The request is asynchronous, so the setRefreshing(false) calls after queueing run at
            // once; the callbacks clear the spinner again when the response or error arrives.
            swipeRefreshLayout.setRefreshing(true);
            // method 1 is POST
            StringRequest stringRequest = new StringRequest(1, REGISTER_URL,

                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response must be an object with a "data" array; if either is
                                // missing, parsing stops in the outer catch and the list is left
                                // as cleared.
                                JSONObject jsonObject = new JSONObject(response);
                                jsonArray = jsonObject.getJSONArray("data");
                                buzzPojoList.clear();
                                oldSize = 0;
                                oldSize = jsonArray.length();
                                // Assigns a fresh list to the field and wraps it in a new adapter
                                // in the same step, so the adapter and the click handler keep
                                // sharing one list.
                                mAdapter = new BuzzAdapter(buzzPojoList = new ArrayList<>(), getActivity());
                                int feedSize = jsonArray.length();


                                // Each entry needs all six string keys; a missing key drops only
                                // that entry through the inner catch, and the loop continues.
                                for (int i = 0; i < feedSize; i++) {
                                    try {
                                        BuzzPojo feedObj = new BuzzPojo();
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        feedObj.settv_username(jsonObject2.getString("username"));
                                        feedObj.settv_date(jsonObject2.getString("date"));
                                        feedObj.settv_desc(jsonObject2.getString("title"));
                                        feedObj.setTv_buzz_url(jsonObject2.getString("link"));
                                        feedObj.setImg_buzzimg(jsonObject2.getString("photo"));
                                        feedObj.setTv_host(jsonObject2.getString("host"));
                                        buzzPojoList.add(feedObj);
                                        mAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // The new adapter is attached only after every parsable entry has
                                // been added.
                                recyclerView.setAdapter(mAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            // Deleting before adding keeps a single cached response, which
                            // getOfflineData later parses; this runs after the parse attempt,
                            // whatever its outcome.
                            dbo.deleteBuzz();
                            dbo.addbuzz(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On failure only the spinner is cleared; the list and the cache stay
                            // as they were.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to the url
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_FEED, "http://www.freedigitalphotos.net/");
                    return params;
                }
            };

            // Queued on the app-wide Volley queue; results come back through the listeners above.
            App.getInstance().addToRequestQueue(stringRequest);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // Offline: a toast is shown and the list is filled from the cached response instead.
            Internet.showToastMessage(swipeRefreshLayout);
            getOfflineData();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Posts the same request as buszRecord but rebuilds nothing unless the server now returns more
     * entries than the last full load.
     */
    private void getBuzzCount() {
        // method 1 is POST
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonArray = jsonObject.getJSONArray("data");
                            newSize = jsonArray.length();

                            // Example: oldSize is 10 and the response has 12 entries, so diff is
                            // 2. All 12 entries are appended to the current list, newSize is reset
                            // to 10, and items 0–1 are notified. On the first creation in a
                            // process oldSize is 0, so any non-empty response passes.
                            if (newSize > oldSize) {
                                int diff = newSize - oldSize;
                                newSize = oldSize;
                                int feedSize = jsonArray.length();
                                for (int i = 0; i < feedSize; i++) {
                                    try {
                                        BuzzPojo feedObj = new BuzzPojo();
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        feedObj.settv_username(jsonObject2.getString("username"));
                                        feedObj.settv_date(jsonObject2.getString("date"));
                                        feedObj.settv_desc(jsonObject2.getString("title"));
                                        feedObj.setTv_buzz_url(jsonObject2.getString("link"));
                                        feedObj.setImg_buzzimg(jsonObject2.getString("photo"));
                                        feedObj.setTv_host(jsonObject2.getString("host"));
                                        buzzPojoList.add(feedObj);
                                        mAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Notifies a range of diff items starting at position 0, on top of
                                // the full notifications made inside the loop.
                                mAdapter.notifyItemRangeChanged(0, diff);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the url
                Map<String, String> params = new HashMap<>();
                params.put(KEY_FEED, "http://www.freedigitalphotos.net/");
                return params;
            }
        };

        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Parses the cached response text from DatabaseHandler into buzzPojoList. If the text is not
     * valid JSON, the exception is thrown before the list is cleared, so the list keeps its
     * current entries.
     */
    private void getOfflineData() {
        String buzz = dbo.getBuzz();
        try {
            JSONObject jsonObject = new JSONObject(buzz);
            buzzPojoList.clear();
            jsonArray = jsonObject.getJSONArray("data");

            int feedSize = jsonArray.length();
            for (int i = 0; i < feedSize; i++) {
                try {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    BuzzPojo feedObj = new BuzzPojo();
                    feedObj.settv_username(jsonObject2.getString("username"));
                    feedObj.settv_date(jsonObject2.getString("date"));
                    feedObj.settv_desc(jsonObject2.getString("title"));
                    feedObj.setTv_buzz_url(jsonObject2.getString("link"));
                    feedObj.setImg_buzzimg(jsonObject2.getString("photo"));
                    buzzPojoList.add(feedObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // No notify call is made here; setting the adapter again makes the RecyclerView rebind
            // from the refilled list.
            recyclerView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layoutView = inflater.inflate(R.layout.buzz_fragment, container, false);
        prefs = getActivity().getSharedPreferences("MyPrefsFile",
                Context.MODE_PRIVATE);
        recyclerView = layoutView.findViewById(R.id.recycler_view);
        // The first adapter wraps the current list, which is empty on a new instance until a
        // loader fills it.
        mAdapter = new BuzzAdapter(buzzPojoList, getActivity());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new BuzzLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Indexes the field list, which each loader keeps in step with the adapter's data.
                BuzzPojo mitem = buzzPojoList.get(position);

                Intent i = new Intent(getActivity(), CustomWebView.class);
                // Passes the link, the title under the key "url", and the host to the web view.
                i.putExtra("urllink", mitem.getTv_buzz_url());
                i.putExtra("url", mitem.gettv_desc());
                i.putExtra("host", mitem.getTv_host());
                startActivity(i);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Created before the offline branch below reads the cache, and before any response
        // callback writes it.
        dbo = new DatabaseHandler(getContext());
        swipeRefreshLayout = layoutView.findViewById(R.id.swipe_refresh_layout);

        // When online, the size check is queued here and the full reload is posted below, so both
        // requests can be in flight at once.
        if (Internet.isConnectingToInternet(getContext())) {
            getBuzzCount();
        } else getOfflineData();

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        if (Internet.isConnectingToInternet(getContext())) {
            // Posting defers the work until the layout is attached, so the refresh spinner can
            // actually appear.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    buszRecord();

                }
            });
        }
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        setHasOptionsMenu(true);
        return layoutView;
    }

    @Override
    public void onRefresh() {

        if (Internet.isConnectingToInternet(getContext())) {
            buszRecord();
        } else {
            Internet.showToastMessage(swipeRefreshLayout);
        }
        // Clears the spinner right away; buszRecord's callbacks clear it again when its request
        // completes.
        swipeRefreshLayout.setRefreshing(false);
    }
}
