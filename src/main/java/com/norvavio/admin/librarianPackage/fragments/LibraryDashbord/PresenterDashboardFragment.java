/*
 * Fetches a school's book requests and sends circulation actions to the backend, reporting back
 * through the fragment's contract view. Each call turns the view's spinner on, builds POST
 * parameters and hands ApiHelper a request with two handlers. A raw listener reacts to a "success"
 * of 0 by showing the server message, and a callback acts on the result or, on failure, shows the
 * message. After a circulation succeeds the view is asked to refresh, which leads back into
 * getBookRequest.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryDashbord;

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

public class PresenterDashboardFragment implements ContractDashboardFragment.Presenter {

    ContractDashboardFragment.View viewDashboardFragment;
    private static final String TAG = PresenterDashboardFragment.class.getSimpleName();
    /**
     * Replaced by a new list on each response rather than cleared, so a list already given to the
     * view's adapter is left as it was.
     */
    ArrayList<BookRequestsPojo> arrayListBookRequests;

    public PresenterDashboardFragment(ContractDashboardFragment.View view) {
        // A null view throws NullPointerException here rather than on the first callback.
        $Gson$Preconditions.checkNotNull(view);
        this.viewDashboardFragment = view;

        arrayListBookRequests = new ArrayList();
    }

    @Override
    public void start() {

    }

    @Override
    public void getBookRequest(String schoolId, final ApiHelper helper) {
        final HashMap<String, String> params = new HashMap<>();
        String url = "https://api.schoolbackend.example/td/api/webservices/getbookrequests.php";
        // The only parameter is the school id, which the fragment passes as text and sends as "0"
        // when none is stored.
        params.put("schoolid", schoolId);

        viewDashboardFragment.showProgressDialog();

        // 1 = POST
        helper.makeApiCall(new Custom_Volley_Request(1, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                Log.i(TAG, "onSuccess: received json" + object);
                viewDashboardFragment.dismissProgressDialog();
                try {
                    int success = object.getInt("success");
                    // A zero "success" clears the screen to the empty state by passing an empty
                    // list, then shows the server's message; other values change nothing here. A
                    // missing "success" key lands in the catch and is only printed.
                    if (success == 0) {
                        arrayListBookRequests = new ArrayList();
                        viewDashboardFragment.showRequests(arrayListBookRequests);
                        viewDashboardFragment.showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.i(TAG, "onSuccess: received json" + json);
                JSONObject jsonObject = null;
                try {

                    // Each element of "data" is turned back into text and mapped by Gson onto
                    // BookRequestsPojo. A missing "data" key or a non-object element stops at the
                    // catch, and the view keeps its previous list.
                    JSONArray jsonArray = json.getJSONArray("data");
                    arrayListBookRequests = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        BookRequestsPojo pojo = new Gson().fromJson(jsonObject.toString(), BookRequestsPojo.class);
                        arrayListBookRequests.add(pojo);
                    }

                    viewDashboardFragment.showRequests(arrayListBookRequests);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                Log.i(TAG, "onFailure");
                // A null or empty message is not shown, but the spinner is turned off in either
                // case.
                if (failureMessage != null && !failureMessage.isEmpty())
                    viewDashboardFragment.showToast(failureMessage);
                viewDashboardFragment.dismissProgressDialog();
            }
        }));
    }

    @Override
    public void circulateBook(String memberid, String membername, String title, String author, String materialtype, String membertypeid, String accessionregister, String accessionno, String institute, final String circulationType, ApiHelper helper) {
        final HashMap<String, String> params = new HashMap<>();
        String url = "https://api.schoolbackend.example/api/addCirculation";
        // Two keys differ from the parameter names: title goes out as "maintitle" and accessionno
        // as "accessionnumber". institute carries the row's school id.
        params.put("memberid", memberid);
        params.put("membername", membername);
        params.put("maintitle", title);
        params.put("author", author);
        params.put("circulationtype", circulationType);
        params.put("materialtype", materialtype);
        params.put("membertypeid", membertypeid);
        params.put("accessionregister", accessionregister);
        params.put("accessionnumber", accessionno);
        params.put("institute", institute);

        viewDashboardFragment.showProgressDialog();

        // 1 = POST
        helper.makeApiCall(new Custom_Volley_Request(1, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                Log.i(TAG, "onSuccess: received json" + object);
                viewDashboardFragment.dismissProgressDialog();
                try {
                    int success = object.getInt("success");
                    // As in getBookRequest, only a zero "success" produces a toast from this
                    // listener.
                    if (success == 0) {
                        viewDashboardFragment.showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.i(TAG, "onSuccess: received json" + json);
                try {
                    // The reload comes first and the server's message second. A missing "message"
                    // only skips the toast, because refreshList has already started a new load
                    // that turns the spinner back on.
                    viewDashboardFragment.refreshList();
                    viewDashboardFragment.showToast(json.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                Log.i(TAG, "onFailure");
                if (failureMessage != null && !failureMessage.isEmpty())
                    viewDashboardFragment.showToast(failureMessage);
                viewDashboardFragment.dismissProgressDialog();
            }
        }));
    }
}
