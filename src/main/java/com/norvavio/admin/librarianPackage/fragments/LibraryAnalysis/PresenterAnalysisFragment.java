/*
 * Fetches library statistics for one school by POSTing its id and hands the result to the view. It
 * starts the view's spinner, then sends a Custom_Volley_Request carrying two handlers: a response
 * listener that stops the spinner and, when the reply's success is 0, shows an empty grid and the
 * server message; and a callback whose onSuccess turns the data array into StatsPojo items and
 * whose onFailure shows the error text and stops the spinner. Each parsed reply replaces the stats
 * list rather than adding to it.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryAnalysis;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.Gson;

import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.network.Callback;
import com.norvavio.admin.commonActivities.network.Custom_Volley_Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterAnalysisFragment implements ContractLibraryAnalysis.Presenter {

    private static final String TAG = PresenterAnalysisFragment.class.getSimpleName();
    ContractLibraryAnalysis.View viewLibraryAnalysis;
    ArrayList<StatsPojo> arrayListStats;

    public PresenterAnalysisFragment(ContractLibraryAnalysis.View presenterView) {
        // Rejects a null view up front with a NullPointerException instead of failing later inside
        // a network callback.
        $Gson$Preconditions.checkNotNull(presenterView);
        viewLibraryAnalysis = (ContractLibraryAnalysis.View) presenterView;
        arrayListStats = new ArrayList<>();
    }

    @Override
    public void getLibraryStats(String schoolId, ApiHelper helper) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://www.school-portal.example/td/api/webservices/getlibrarystats.php";
        params.put("schoolid", schoolId);

        //show progress
        viewLibraryAnalysis.showProgressDialog();
        // method 1 is POST
        helper.makeApiCall(new Custom_Volley_Request(1,url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);
                viewLibraryAnalysis.dismissProgressDialog();
                try{
                    // Only a success value of 0 changes the view here; a missing success or
                    // message key throws JSONException, which is just printed.
                    if(response.getInt("success")==0){
                        arrayListStats = new ArrayList<>();
                        viewLibraryAnalysis.showStats(arrayListStats);
                        viewLibraryAnalysis.showToast(response.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Callback() {
            @Override
            public void onFailure(String failedMessage) {
                Log.i(TAG, "onFailure" );
                // A null or empty message produces no toast, but the spinner is stopped either
                // way.
                if (failedMessage != null && !failedMessage.isEmpty()) {
                    viewLibraryAnalysis.showToast(failedMessage);
                }
                viewLibraryAnalysis.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json" + response);

                try {
                    //1)get array of stats
                    JSONArray arrayDates = response.getJSONArray("data");

                    // A fresh list per reply, so a refresh replaces the old stats; a data array of
                    // 4 objects yields exactly 4 cards.
                    arrayListStats = new ArrayList<>();

                    //2)each stat is a json object
                    for (int i = 0; i < arrayDates.length(); i++) {
                        JSONObject jsonObjectDates = arrayDates.getJSONObject(i);
                        //3) convert json to java object (StatsPojo)
                        Gson gson = new Gson();
                        // Gson fills StatsPojo from each object's matching keys; if data is
                        // missing or not an array, JSONException skips showStats and the grid
                        // keeps its previous contents.
                        StatsPojo dates = gson.fromJson(jsonObjectDates.toString(),StatsPojo.class);
                        //4)add each single stat to the list
                        arrayListStats.add(dates);
                    }

                    //pass list to view to show
                    viewLibraryAnalysis.showStats(arrayListStats);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    @Override
    public void start() {

    }
}
