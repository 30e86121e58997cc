/*
 * Loads the bus list for the school id and class code stored in preferences and shows it in a
 * ListView. The view is built once, and getBusList then shows a progress dialog and posts the two
 * values through the app-wide Volley queue. On a successful reply it turns each data object into a
 * JSON string row for a new adapter. Failure replies and parse errors show a no-data toast, and
 * each callback first checks that the fragment still has an activity.
 */
package com.norvavio.admin.tracker.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.tracker.adapter.BusListCustomAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedListFragment extends Fragment {

    /**
     * Endpoint for getBusList; the school id and the class code are posted to it.
     */
    private static final String BUSLIST_URL = "https://www.schoolportal.example/td/api/webservices/buslist.php";
    private static final String KEY_SCHOOLID= "schoolid";
    /**
     * The value sent under this key is the string stored in prefs as classcode, not a numeric user
     * id.
     */
    private static final String KEY_USERID = "studentuid";
    public static JSONArray jsonArray;
    View view;
    ListView all_bus;
    BusListCustomAdapter library_adapter;
    /**
     * Rows as JSON strings; never cleared, and filled once because getBusList runs only when the
     * view is first built.
     */
    ArrayList<String> bus_list = new ArrayList<String>();
    SharedPreferences prefs;


    public SavedListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is cached, so getBusList runs once per fragment instance rather than
        // on each view recreation.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.savedlistfragment, container, false);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

            LinearLayout layout = (LinearLayout) this.view.findViewById(R.id.buslinearLayout);
            all_bus = (ListView) this.view.findViewById(R.id.list_bus);
            // Offline, a toast is shown but the request below is still queued; a failed request
            // ends in the error callback, which closes the dialog.
            if (!Internet.isConnectingToInternet(getActivity())) {
                Internet.showToastMessage(layout);
            }

            getBusList();

        }
        return view;
    }

    private void getBusList() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        // A missing school id reads as 0 and a missing class code as an empty string; both are
        // still sent.
        final int schoolid = prefs.getInt("schoolid",0);
        final String user_id = prefs.getString("classcode","");

        pDialog.setMessage(getResources().getString(R.string.loading_dot));
        // The dialog is shown before the request is queued, so it stays up for the whole round
        // trip.
        pDialog.show();

        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, BUSLIST_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If the fragment has been detached, the reply is dropped before it
                        // touches views or resources.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The data array is read before success is checked. A failure reply
                            // without a data key therefore lands in the catch below, which also
                            // shows the no-data toast.
                            jsonArray = obj.getJSONArray("data");
                            if (obj.getInt("success") == 1) {
                                int lenght = jsonArray.length();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        // Elements that are not objects are logged and skipped.
                                        bus_list.add(jsonObject.toString());

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                }
                                library_adapter = new BusListCustomAdapter(getActivity(), bus_list);
                                all_bus.setAdapter(library_adapter);
                                // The dialog is dismissed on each reply path here, in the catch, and
                                // in the error listener.
                                pDialog.dismiss();
                            }else{
                                pDialog.dismiss();
                                // Any success value other than 1 counts as no data.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            pDialog.dismiss();
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The dialog is closed only while an activity is still attached; no
                        // message is shown on a network error.
                        if (getActivity() != null) {
                            pDialog.dismiss();
                        }
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                // user_id is already a String, so it is sent exactly as read from prefs.
                params.put(KEY_USERID, String.valueOf(user_id));


                return params;
            }
        };
        // Queued on the shared Volley queue; the callbacks above run later on the main thread.
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
