/*
 * Shows the profile of the teacher whose school and user ids are stored in preferences, and keeps
 * a copy of the last reply for offline viewing. ProfileActivity does all loading: with a
 * connection it POSTs both ids through Volley, fills the name, birth date, phone, email and
 * address views from the JSON reply and rewrites the DatabaseHandler cache; without one it parses
 * the cached reply the same way. Each load also copies the reply into String fields that the edit
 * button forwards to UserProfileEditProfile. onCreateView must bind prefs and the views before any
 * load, and loads start from onCreateView, onResume and swipe-to-refresh.
 */
package com.norvavio.admin.teacherPackage.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.Other.TeacherImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.activities.UserProfileEditProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that pulling down the layout registered in
 * onCreateView calls onRefresh.
 */
public class TeacherProfileFragment extends Fragment implements Font, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Last loaded profile values, written by each parse in ProfileActivity and read by the edit
     * button's listener; null until a load gets that far.
     */
    String firstname, lastname, dob, emailid, address, city, state, phonenumber, gender, qualification, zipcode;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read in ProfileActivity for both ids and only assigned in onCreateView, so no load may start
     * before onCreateView.
     */
    SharedPreferences prefs;
    TextView fullName;
    LinearLayout linearLayout;
    ImageView img_profile, img_edit,expandedImageView;
    TextView tv_email,tv_number, tv_address, tv_dob;
    FrameLayout container1;
    public TeacherImageLoaderProfile imageLoader;
    private Animator mCurrentAnimator;
    private int mShortAnimationDuration;
    /**
     * Endpoint for the POST whose form body is built in getParams.
     */
    private static final String REGISTER_URL = "https://www.school-portal.example/td/api/webservices/teacher_profileinfo.php";
    /**
     * Form field names for the two ids sent in the request body.
     */
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_USERID = "userid";


    public TeacherProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.admin_profile_fragment, container, false);
        // This one Typeface is applied to every value label and title label below.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Light.otf");
        img_edit = (ImageView) rootView.findViewById(R.id.img_edit);
        fullName = (TextView) rootView.findViewById(R.id.fullName);
        fullName.setTypeface(tf);
        tv_dob = (TextView) rootView.findViewById(R.id.tv_dob);
        tv_dob.setTypeface(tf);
        img_profile = (ImageView) rootView.findViewById(R.id.img_profile);
        container1 = (FrameLayout) rootView.findViewById(R.id.container1);
        expandedImageView = (ImageView)rootView.findViewById(R.id.expanded_image);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        imageLoader = new TeacherImageLoaderProfile(getContext().getApplicationContext());
        tv_number = (TextView) rootView.findViewById(R.id.tv_number);
        tv_number.setTypeface(tf);
        tv_email = (TextView) rootView.findViewById(R.id.tv_email);
        tv_email.setTypeface(tf);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_address.setTypeface(tf);
        TextView textView_name = (TextView) rootView.findViewById(R.id.title_name);
        textView_name.setTypeface(tf);
        // This local tv_dob shadows the field for the rest of the method; it is the birth-date
        // title label, while the field set above stays bound to R.id.tv_dob, which ProfileActivity
        // writes.
        TextView tv_dob = (TextView) rootView.findViewById(R.id.title_dob);
        tv_dob.setTypeface(tf);
        TextView tv_phone_no = (TextView) rootView.findViewById(R.id.title_phone_no);
        tv_phone_no.setTypeface(tf);
        TextView tv_email_id = (TextView)rootView.findViewById(R.id.title_emailid);
        tv_email_id.setTypeface(tf);
        TextView title_age = (TextView)rootView.findViewById(R.id.title_adress);
        title_age.setTypeface(tf);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // When online, the spinner is switched on from a posted Runnable, which runs on the UI
        // thread after onCreateView has returned, and that Runnable also starts a load.
        if (Internet.isConnectingToInternet(getContext())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    ProfileActivity();
                }
            });
        }
        // Runs with or without a connection, so offline the cached profile shows at once; when
        // online, this call and the posted one each queue a request.
        ProfileActivity();
        return rootView;
    }

    private void ProfileActivity() {
        // The response listener captures this handler to rewrite the cache when the reply arrives.
        final DatabaseHandler dbo = new DatabaseHandler(getContext());
        // A missing key yields 0, which is still sent as "0" in the request.
        final int schoolid = prefs.getInt("schoolid", 0);
        final int userid = prefs.getInt("userid", 0);

        if (Internet.isConnectingToInternet(getContext())) {
            // Both Volley listeners switch the spinner off again.
            swipeRefreshLayout.setRefreshing(true);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String stringResponse) {

                            try {
                                JSONObject jsonObject = new JSONObject(stringResponse);
                                // A success value other than 1 leaves the views, fields and cache
                                // untouched; the spinner is still cleared below.
                                if (jsonObject.getInt("success") == 1) {
                                    fullName.setText(jsonObject.getString("firstname") + " " + jsonObject.getString("lastname"));
                                    tv_dob.setText(jsonObject.getString("dob"));
                                    tv_number.setText(jsonObject.getString("phone"));
                                    tv_email.setText(jsonObject.getString("email"));
                                    // Parts are joined with bare commas, so address A, city B,
                                    // state C and zipcode D show as A,B,C,D.
                                    tv_address.setText(jsonObject.getString("address") + "," + jsonObject.getString("city") + "," + jsonObject.getString("state") + "," + jsonObject.getString("zipcode"));
                                    final String imgurl = jsonObject.getString("profilepic");
                                    imageLoader.clearCache();
                                    // A blank or whitespace-only URL becomes null, for which
                                    // Picasso makes no request and shows only the placeholder;
                                    // otherwise the untrimmed URL is loaded.
                                    RequestCreator mLoad = Picasso.
                                            with(getActivity())
                                            .load(imgurl.trim().isEmpty() ? null : imgurl);
                                    mLoad.placeholder(R.drawable.profile_usernew);
                                    mLoad.into(img_profile);

                                    // Each successful reply replaces both click listeners; imgurl
                                    // is captured, so the full-size viewer gets the URL from the
                                    // latest reply.
                                    img_profile.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(getContext(), ViewImageActivity.class);
                                            i.putExtra("profilepic", imgurl);
                                            startActivity(i);
                                        }
                                    });

                                    img_edit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The extras are read from the fields when the button
                                            // is pressed, not when the listener is made, so they
                                            // carry the values assigned just below this listener.
                                            Intent intent = new Intent(getActivity(), UserProfileEditProfile.class);
                                            intent.putExtra("firstname", firstname);
                                            intent.putExtra("lastname", lastname);
                                            intent.putExtra("dob", dob);
                                            intent.putExtra("emailid", emailid);
                                            intent.putExtra("city", city);
                                            intent.putExtra("state", state);
                                            intent.putExtra("zipcode", zipcode);
                                            intent.putExtra("phone", phonenumber);
                                            intent.putExtra("address", address);
                                            intent.putExtra("gender", gender);
                                            intent.putExtra("qualification", qualification);
                                            // The picture URL comes from the captured imgurl
                                            // because no field holds it.
                                            intent.putExtra("profilepic", imgurl);

                                            startActivity(intent);
                                        }
                                    });

                                    firstname = jsonObject.getString("firstname");
                                    lastname = jsonObject.getString("lastname");
                                    phonenumber = jsonObject.getString("phone");
                                    dob = jsonObject.getString("dob");
                                    emailid = jsonObject.getString("email");
                                    address = jsonObject.getString("address");
                                    city = jsonObject.getString("city");
                                    state = jsonObject.getString("state");
                                    zipcode = jsonObject.getString("zipcode");
                                    gender = jsonObject.getString("gender");
                                    qualification = jsonObject.getString("qualification");
                                    // Cache the latest response for offline use. The old copy is
                                    // deleted before the new one is added, and only a body with
                                    // success 1 that parsed this far becomes the cached copy.
                                    dbo.deleteteacherProfile();
                                    dbo.addteacherprofile(stringResponse);
                                }

                            } catch (JSONException e) {
                                // A missing key or malformed body is printed and ignored; views
                                // and fields set before the failing key keep their new values, and
                                // the cache is not rewritten because deletion and insertion come
                                // last.
                                e.printStackTrace();
                            }

                            // Outside the try, so the spinner stops after a parse failure as well
                            // as after success.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors only stop the spinner; the views keep what
                            // they showed.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends this map as the form-encoded POST body, so schoolid 7 and
                    // userid 42 go out as the fields schoolid=7 and userid=42.
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                    params.put(KEY_USERID, String.valueOf(userid));
                    return params;
                }
            };
            // The listeners run later on the main thread, after ProfileActivity has already
            // returned.
            App.getInstance().addToRequestQueue(stringRequest);
        } else {

            // Offline: show the cached profile
            String stringResponse = dbo.getTableteacherProfile();
            try {
                JSONObject jsonObject = new JSONObject(stringResponse);
                if (jsonObject.getInt("success") == 1) {
                    fullName.setText(jsonObject.getString("firstname") + " " + jsonObject.getString("lastname"));
                    tv_dob.setText(jsonObject.getString("dob"));
                    tv_number.setText(jsonObject.getString("phone"));
                    tv_email.setText(jsonObject.getString("email"));
                    tv_address.setText(jsonObject.getString("address") + "," + jsonObject.getString("city") + "," + jsonObject.getString("state") + "," + jsonObject.getString("zipcode"));


                    jsonObject.getString("profilepic");
                    RequestCreator mLoad = Picasso.
                            with(getActivity())
                            .load(jsonObject.getString("profilepic").trim().isEmpty() ? null : jsonObject.getString("profilepic"));
                    mLoad.placeholder(R.drawable.profile_usernew);
                    mLoad.into(img_profile);
                    // Offline, the edit button only calls Internet.showToastMessage; img_profile's
                    // click listener is not set here, so a listener from an earlier online load
                    // stays in place.
                    img_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Internet.showToastMessage(linearLayout);
                        }
                    });
                    firstname = jsonObject.getString("firstname");
                    lastname = jsonObject.getString("lastname");
                    phonenumber = jsonObject.getString("phone");
                    dob = jsonObject.getString("dob");
                    emailid = jsonObject.getString("email");
                    address = jsonObject.getString("address");
                    city = jsonObject.getString("city");
                    state = jsonObject.getString("state");
                    zipcode = jsonObject.getString("zipcode");
                    gender = jsonObject.getString("gender");
                    qualification = jsonObject.getString("qualification");

                }

            } catch (JSONException e) {
                // A JSONException from the cached text is printed and the views keep their
                // previous content.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (Internet.isConnectingToInternet(getContext())) {
            ProfileActivity();
        } else {
            Internet.showToastMessage(swipeRefreshLayout);
        }
        // This runs right after ProfileActivity has queued its request, so it ends the spinner
        // that ProfileActivity switched on; the Volley listeners clear it again when the reply
        // arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * This also runs after onCreateView and when returning from UserProfileEditProfile, so edits show
     * once the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On first display, onCreateView's direct and posted calls plus this one start up to three
        // loads, and each queues its own request when online.
        ProfileActivity();
    }
}
