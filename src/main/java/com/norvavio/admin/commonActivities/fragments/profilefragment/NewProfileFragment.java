/*
 * Shows a user's profile screen: a header with name, place, work status and picture, plus
 * experience, education and skill lists, and three dialogs that send new entries through the
 * presenter. After the view is created, getParentInfo posts the stored userid to the profile
 * endpoint. A successful reply is saved through DatabaseHandler, and the header, the stored
 * personal fields and the three list adapters are rebuilt from it. With no connection, the saved
 * reply is read instead, and only the header name and picture are filled. The personal fields
 * stored here are what the edit button later packs into an Intent for UserProfileEditProfile, and
 * swipe-to-refresh reruns the same fetch.
 */
package com.norvavio.admin.commonActivities.fragments.profilefragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

import com.norvavio.admin.Other.ImageLoaderProfile;
import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.adapter.EducationCustomAdapter;
import com.norvavio.admin.commonActivities.adapter.ExperienceCustomAdapter;
import com.norvavio.admin.commonActivities.adapter.RewardsCustomAdapter;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.dataBase.DatabaseHandler;
import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.other.Internet;
import com.norvavio.admin.commonActivities.pojo.EducationDataModel;
import com.norvavio.admin.commonActivities.pojo.ExperienceDataModel;
import com.norvavio.admin.commonActivities.pojo.RewardsDataModel;
import com.norvavio.admin.commonActivities.activities.UserProfileEditProfile;
import com.pkmmte.view.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as ContractProfileFragment.View for the presenter built in setPresenter, and as the swipe
 * listener that reruns the profile fetch.
 */
public class NewProfileFragment extends  BaseFragment implements Font , SwipeRefreshLayout.OnRefreshListener, ContractProfileFragment.View {

    /**
     * Name of the private preferences file that onCreateView reads for the "usertype" and "userid"
     * keys.
     */
    final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Endpoint that getParentInfo posts to; its reply is read for success, profile, experience,
     * education and skills.
     */
    private static final String REGISTER_URL = "https://portal.example/td/api/webservices/parent_profileinfo.php";
    private static final String KEY_SCHOOLID = "schoolid";
    /**
     * Form key under which getParams sends the numeric userid as a string.
     */
    private static final String KEY_USERID = "userid";
    private static final int REQUEST_CODE = 1;
    ListView rewardListView, educationListView, experienceListView;
    ImageView image_rewards, img_edit_profilepersonalinfo, img_add_profile_experience, img_add_profile_education;
    SimpleDateFormat dateFormatter;
    SharedPreferences prefs;
    /**
     * Built in setPresenter with this fragment; the add dialogs call it only when a connection is
     * present.
     */
    ContractProfileFragment.Presenter mPresenter;
    /**
     * Backing lists for the three adapters. They are created empty in onCreateView and cleared at
     * the start of each successful parse, so a refresh replaces rows rather than appending them.
     */
    private ArrayList<EducationDataModel> educationDataModels;
    private ArrayList<ExperienceDataModel> experienceDataModels;
    private ArrayList<RewardsDataModel> rewardsDataModels;
    private Bitmap bitmap = null;
    /**
     * Read from preferences with an empty default; only the five values checked in onViewCreated
     * and onRefresh start a fetch, so an empty or other value leaves the screen unfilled.
     */
    private String usertype;
    private RewardsCustomAdapter rewards_adapter;
    private EducationCustomAdapter education_adapter;
    private ExperienceCustomAdapter experience_adapter;
    /**
     * Hold the most recently shown dialog of each kind; the button listeners dismiss through these
     * fields, not through a captured local.
     */
    AlertDialog dialogRewards, dialogEducation, dialogExperience;
    public int page = -1;
    DatePickerDialog datePickerDialog;
    private static Context context;
    CircularImageView img_profile;
    /**
     * Profile picture loader built on the application context; the online path clears its cache
     * before each display.
     */
    public ImageLoaderProfile imageLoader;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Captured once in onCreateView and not updated in this class, so every date picker opens on
     * the day this view was created.
     */
    public Calendar newCalendar;
    ScrollView profile_scrollview;
    /**
     * Read from preferences with default 0, so a missing key sends userid 0 to the server and to
     * the presenter.
     */
    private int userid;
    SharedPreferences.Editor editor;
    ApiHelper apiHelper;
    RelativeLayout wholeprofile_layout;
    /**
     * Personal fields copied from the last parsed profile entry, online or from the saved reply;
     * they are null until the first parse and feed the header fallback and the edit Intent.
     */
    private String firstname, lastname, emailid, phonenumber, address, city, state, zipcode, dob, gender, link;
    TextView tv_fullname, tv_address, tv_currentlyWorking;
    static final int DATE_DIALOG_ID = 1;
    private boolean shouldRefreshOnResume = false;

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty public constructor, which the framework needs to re-create the fragment; newInstance
     * adds no arguments either.
     */
    public NewProfileFragment() {
    }

    public static NewProfileFragment newInstance() {
        return new NewProfileFragment();
    }

    @Override
    protected void setPresenter() {
        // Hands this fragment to the presenter as its ContractProfileFragment.View.
        mPresenter = new PresenterProfileFragment(this);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        // Same layout that onCreateView inflates directly.
        return R.layout.fragment_new_profile;
    }

    /**
     * Root view inflated in onCreateView; init looks up every widget through it.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_new_profile, container, false);
        newCalendar = Calendar.getInstance();
        apiHelper = new ApiHelper(getActivity());
        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        imageLoader = new ImageLoaderProfile(getContext().getApplicationContext());
        // Must follow the inflate above, because init finds every widget through view.
        init();
        // Read after init but before any fetch; onViewCreated and onRefresh both depend on
        // usertype being set here.
        usertype = prefs.getString("usertype", "");
        userid = prefs.getInt("userid", 0);
        // The lists are created before onViewCreated runs, because the first fetch starts there
        // and clears them.
        experienceDataModels = new ArrayList<>();
        educationDataModels = new ArrayList<>();
        rewardsDataModels = new ArrayList<>();
        return view;
    }

    /**
     * Looks up each widget used later; an ID missing from fragment_new_profile yields a null field
     * that fails on its first use.
     */
    private void init() {
        profile_scrollview = (ScrollView) view.findViewById(R.id.profile_scrollview);
        wholeprofile_layout = (RelativeLayout) view.findViewById(R.id.wholeprofile_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        image_rewards = (ImageView) view.findViewById(R.id.image_rewards);
        img_edit_profilepersonalinfo = (ImageView) view.findViewById(R.id.img_edit_profilepersonalinfo);
        img_add_profile_experience = (ImageView) view.findViewById(R.id.img_add_profile_experience);
        rewardListView = (ListView) view.findViewById(R.id.rewards_ListView);
        educationListView = (ListView) view.findViewById(R.id.education_ListView);
        experienceListView = (ListView) view.findViewById(R.id.experience_listview);
        img_add_profile_education = (ImageView) view.findViewById(R.id.img_add_profile_education);
        img_profile = (CircularImageView) view.findViewById(R.id.img_profile);
        tv_currentlyWorking = (TextView) view.findViewById(R.id.tv_currentlyWorking);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_fullname = (TextView) view.findViewById(R.id.tv_fullname);
        Calendar calendar = Calendar.getInstance();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the profile right away for the five known user types; getParentInfo itself chooses
        // between the network and the saved reply.
        if (usertype.equals("isparent") || usertype.equals("isteacher") || usertype.equals("isadmin") || usertype.equals("isdriver") || usertype.equals("normaluser")) {
            getParentInfo();
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // When online, the post below runs after the current message, turning the spinner on and
        // loading again for the same user types; posting lets setRefreshing act on a laid-out
        // view.
        if (Internet.isConnectingToInternet(getContext())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    if (usertype.equals("isparent") || usertype.equals("isteacher") || usertype.equals("isadmin") || usertype.equals("isdriver") || usertype.equals("normaluser")) {
                        getParentInfo();
                    }
                }
            });
        } else {
            // Offline the spinner is just stopped; the direct call above has already shown the
            // saved profile.
            swipeRefreshLayout.setRefreshing(false);
        }
        // Each add button builds a fresh dialog through its show method.
        img_add_profile_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showExperienceDialog();
            }
        });

        img_add_profile_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEducationDialog();
            }
        });
        image_rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardsDialog();
            }
        });
        // enable nested scrolling on the profile scroll view
        ViewCompat.setNestedScrollingEnabled(profile_scrollview, true);
    }




    @Override
    public void onRefresh() {
        // Called by the swipe gesture; the same user-type filter as onViewCreated decides whether
        // to reload.
        if (Internet.isConnectingToInternet(getActivity())) {
            if (usertype.equals("isparent") || usertype.equals("isteacher") || usertype.equals("isadmin") || usertype.equals("isdriver") || usertype.equals("normaluser")) {
                getParentInfo();
            }


        } else {
            // Offline the gesture's spinner is cleared without reading the saved reply.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getParentInfo() {
        // A new handler on each call; it replaces the saved reply after a successful fetch and
        // supplies it when offline.
        DatabaseHandler dbo = new DatabaseHandler(getActivity());
        if (Internet.isConnectingToInternet(getActivity())) {
            // The spinner runs until one of the response or error paths below sets it false.
            swipeRefreshLayout.setRefreshing(true);
            // method 1 = POST
            StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Any other success value only stops the spinner, leaving the
                                // saved reply, lists and header as they were.
                                if (jsonObject.getInt("success") == 1) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // A successful response replaces the cached copy, which the
                                    // offline branch below reads.
                                    dbo.deleteProfile();
                                    dbo.addprofile(response);
                                    // Lists are cleared before parsing so a refresh shows only the
                                    // new rows.
                                    experienceDataModels.clear();
                                    educationDataModels.clear();
                                    rewardsDataModels.clear();
                                    // getJSONArray throws rather than returning null when the key
                                    // is absent, which sends control to the outer catch and skips
                                    // every later array in this reply, after the saved copy has
                                    // already been replaced.
                                    JSONArray jsonArray = jsonObject.getJSONArray("profile");
                                    if (jsonArray != null) {
                                        int len = jsonArray.length();
                                        // Each entry overwrites the header and the stored fields,
                                        // so with several entries the last one wins.
                                        for (int i = 0; i < len; i++) {
                                            // Per-entry try: a bad entry stops the spinner and is
                                            // skipped, and later entries still run.
                                            try {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                // Server values are shown only when all four of
                                                // these fields are non-empty. Otherwise the header
                                                // falls back to the fields from the previous load;
                                                // on a first load, while those are still null, the
                                                // entry's own values are shown instead.
                                                if (!jsonObject1.getString("firstname").equals("") && !jsonObject1.getString("lastname").equals("") && !jsonObject1.getString("city").equals("") && !jsonObject1.getString("state").equals("")) {
                                                    tv_fullname.setText(jsonObject1.getString("firstname") + " " + jsonObject1.getString("lastname"));
                                                    tv_address.setText(jsonObject1.getString("city") + "," + jsonObject1.getString("state"));
                                                } else {
                                                    tv_fullname.setText(firstname != null ? firstname + " " + lastname : jsonObject1.getString("firstname") + " " + jsonObject1.getString("lastname"));
                                                    tv_address.setText(city != null ? city + "," + state : jsonObject1.getString("city") + "," + jsonObject1.getString("state"));
                                                }
                                                // Visibility is only ever set to VISIBLE here; when
                                                // the key is absent the text view keeps whatever
                                                // state it had.
                                                if (jsonObject1.has("workingstatus")) {
                                                    tv_currentlyWorking.setVisibility(View.VISIBLE);
                                                    tv_currentlyWorking.setText(jsonObject1.getString("workingstatus"));
                                                }
                                                // Kept in link; the loader is given this value with
                                                // .png appended, so a value of pics/42 is requested
                                                // as pics/42.png.
                                                link = jsonObject1.getString("profilepic");
                                                String extension = link.substring(link.lastIndexOf(".") + 1);
                                                // The loader's cache is cleared before every online
                                                // display, once per profile entry.
                                                imageLoader.clearCache();
                                                imageLoader.DisplayImage(jsonObject1.getString("profilepic") + ".png", img_profile);
                                                // The listener is replaced for each entry. It reads
                                                // the personal fields only when clicked, so it sends
                                                // whatever the latest parse stored, while profilepic
                                                // comes from the entry it captured.
                                                img_edit_profilepersonalinfo.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Connectivity is checked again at click time;
                                                        // offline the click only shows the shared connection
                                                        // message.
                                                        if (Internet.isConnectingToInternet(getActivity())) {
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
                                                            // userid is an int, so this extra is put as an int,
                                                            // unlike the string extras above.
                                                            intent.putExtra("user_id", userid);
                                                            try {
                                                                intent.putExtra("profilepic", jsonObject1.getString("profilepic"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // A fixed callingClass value travels with the fields
                                                            // to the edit activity.
                                                            intent.putExtra("callingClass","parentProfileFragement");
                                                            startActivity(intent);
                                                        } else {
                                                            Internet.showToastMessage(wholeprofile_layout);
                                                        }
                                                    }
                                                });
                                                // Assigned only after the header is set, which is
                                                // what lets the fallback above read the previous
                                                // load; the offline path overwrites the same fields.
                                                firstname = jsonObject1.getString("firstname");
                                                lastname = jsonObject1.getString("lastname");
                                                phonenumber = jsonObject1.getString("phone");
                                                dob = jsonObject1.getString("dob");
                                                emailid = jsonObject1.getString("email");
                                                address = jsonObject1.getString("address");
                                                city = jsonObject1.getString("city");
                                                state = jsonObject1.getString("state");
                                                zipcode = jsonObject1.getString("zipcode");
                                                gender = jsonObject1.getString("gender");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                                    }
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("experience");
                                    if (jsonArray1 != null) {
                                        int len = jsonArray1.length();
                                        for (int i = 0; i < len; i++) {
                                            try {
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                                // getInt on a missing or non-numeric value throws,
                                                // so that entry is skipped by the catch below while
                                                // the rest are still added.
                                                int experienceid = jsonObject1.getInt("experienceid");
                                                int currentlyworking = jsonObject1.getInt("currentlyworking");
                                                String organisation = jsonObject1.getString("organisation");
                                                String location = jsonObject1.getString("location");
                                                String designation = jsonObject1.getString("designation");
                                                String fromdate = jsonObject1.getString("fromdate");
                                                String todate = jsonObject1.getString("todate");
                                                ExperienceDataModel experienceDataModel = new ExperienceDataModel(experienceid, currentlyworking, organisation, location, designation, fromdate, todate);
                                                experienceDataModels.add(experienceDataModel);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                swipeRefreshLayout.setRefreshing(false);
                                            }

                                        }
                                        // A new adapter is built over the shared list on every
                                        // load, then set on the list view.
                                        experience_adapter = new ExperienceCustomAdapter(experienceDataModels, getActivity());
                                        experience_adapter.notifyDataSetChanged();
                                        experienceListView.setAdapter(experience_adapter);
                                        // Called after setAdapter so the helper works with the
                                        // rows just parsed; the education and skills blocks keep
                                        // the same order.
                                        Utility.setListViewHeightBasedOnChildren(experienceListView);
                                    }

                                    // Same pattern as experience: a missing key reaches the outer
                                    // catch, and a bad entry is skipped on its own.
                                    JSONArray jsonArray2 = jsonObject.getJSONArray("education");
                                    if (jsonArray2 != null) {
                                        int len = jsonArray2.length();
                                        for (int i = 0; i < len; i++) {
                                            try {
                                                JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                                                int educationid = jsonObject1.getInt("educationid");
                                                String institute = jsonObject1.getString("institute");
                                                String qualification = jsonObject1.getString("qualification");
                                                String fromdate = jsonObject1.getString("fromdate");
                                                String todate = jsonObject1.getString("todate");
                                                EducationDataModel educationDataModel = new EducationDataModel(educationid, institute, qualification, fromdate, todate);
                                                educationDataModels.add(educationDataModel);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                swipeRefreshLayout.setRefreshing(false);
                                            }

                                        }
                                        education_adapter = new EducationCustomAdapter(educationDataModels, getActivity());
                                        educationListView.setAdapter(education_adapter);
                                        Utility.setListViewHeightBasedOnChildren(educationListView);
                                    }

                                    // Skills fill the rewards list and adapter, each entry
                                    // becoming a RewardsDataModel of its id and text.
                                    JSONArray jsonArray3 = jsonObject.getJSONArray("skills");
                                    if (jsonArray3 != null) {
                                        int len = jsonArray3.length();
                                        for (int i = 0; i < len; i++) {
                                            try {
                                                JSONObject jsonObject1 = jsonArray3.getJSONObject(i);
                                                int skillid = jsonObject1.getInt("skillid");
                                                String skill = jsonObject1.getString("skill");
                                                RewardsDataModel rewardsDataModel = new RewardsDataModel(skillid, skill);
                                                rewardsDataModels.add(rewardsDataModel);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                swipeRefreshLayout.setRefreshing(false);
                                            }

                                        }
                                        rewards_adapter = new RewardsCustomAdapter(rewardsDataModels, getActivity());
                                        rewardListView.setAdapter(rewards_adapter);
                                        Utility.setListViewHeightBasedOnChildren(rewardListView);
                                    }
                                    // The spinner is turned off on every exit path of this
                                    // listener, including the final line after the try.
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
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
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only stops the spinner; the saved reply is
                            // not read in this case.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_USERID, String.valueOf(userid));
                    return params;
                }
            };
            // Queued on the app-wide request queue; the response handlers run later, after
            // getParentInfo has returned.
            App.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Offline, the cached response is read through the same "profile" array as online, and
            // its last entry fills the header and stored fields.
            String response = dbo.getTableProfile();
            // The saved reply is read synchronously, so the spinner is cleared again at the end of
            // this same call.
            swipeRefreshLayout.setRefreshing(true);
            // Offline the edit button only shows the shared connection message, replacing any
            // listener set by an earlier online load.
            img_edit_profilepersonalinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Internet.showToastMessage(wholeprofile_layout);
                }
            });
            try {
                JSONArray profileArray = new JSONObject(response).getJSONArray("profile");
                // An empty array makes the index -1, which throws and is absorbed by the catch
                // below, leaving the header as it was.
                JSONObject jsonObject = profileArray.getJSONObject(profileArray.length() - 1);
                // Only the name and picture are refreshed offline; the address, work status and
                // lists keep what they last showed.
                tv_fullname.setText(jsonObject.getString("firstname") + " " + jsonObject.getString("lastname"));
                String profilepic = jsonObject.getString("profilepic");
                String extension = profilepic.substring(profilepic.lastIndexOf(".") + 1);
                // Unlike the online path, the stored value is used as is, with no .png suffix and
                // no cache clear.
                imageLoader.DisplayImage(jsonObject.getString("profilepic"), img_profile);
                // Refills the personal fields so the edit Intent and a later online header
                // fallback see the saved values.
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Builds a fresh rewards dialog on each call; the five inputs are sent as one comma-joined
     * string.
     */
    public void showRewardsDialog() {
        View myView = getLayoutInflater().inflate(R.layout.dialog_add_rewards, null);
        final TextView tv_reward1 = (TextView) myView.findViewById(R.id.tv_reward1);
        final TextView tv_reward2 = (TextView) myView.findViewById(R.id.tv_reward2);
        final TextView tv_reward3 = (TextView) myView.findViewById(R.id.tv_reward3);
        final TextView tv_reward4 = (TextView) myView.findViewById(R.id.tv_reward4);
        final TextView tv_reward5 = (TextView) myView.findViewById(R.id.tv_reward5);
        TextView tv_rewardCancel = (TextView) myView.findViewById(R.id.tv_rewardCancel);
        TextView tv_rewardAdd = (TextView) myView.findViewById(R.id.tv_rewardAdd);
        tv_rewardAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty inputs keep their place, so the entries a, empty, c, empty, empty give
                // a,,c,,.
                String AllReward = tv_reward1.getText().toString() + "," + tv_reward2.getText().toString() + "," + tv_reward3.getText().toString() + "," + tv_reward4.getText().toString() + "," + tv_reward5.getText().toString();
                // Offline the request is skipped with a toast; either way the dialog is dismissed
                // and its input is lost.
                if (Internet.isConnectingToInternet(getContext()))
                    mPresenter.addRewards(String.valueOf(userid), AllReward, apiHelper);
                else
                    Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();
                dialogRewards.dismiss();
            }
        });
        tv_rewardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRewards.dismiss();
            }
        });
        // The builder's setCancelable(true) is overridden after show, so back presses and outside
        // taps do not close the dialog and only its two buttons do.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(myView);
        dialogBuilder.setCancelable(true);
        dialogRewards = dialogBuilder.create();
        dialogRewards.show();
        dialogRewards.setCancelable(false);
    }

    /**
     * Education dialog: the two date fields are filled by setDate and sent as their displayed
     * month-year text.
     */
    public void showEducationDialog() {
        View myView = getLayoutInflater().inflate(R.layout.dialog_add_education, null);
        final TextView et_datePicker1 = (TextView) myView.findViewById(R.id.et_datePicker1);
        final TextView et_datePicker2 = (TextView) myView.findViewById(R.id.et_datePicker2);
        final TextView tv_instituename = (TextView) myView.findViewById(R.id.tv_instituename);
        final TextView tv_qualification = (TextView) myView.findViewById(R.id.tv_qualification);
        TextView tv_add = (TextView) myView.findViewById(R.id.tv_add);
        TextView tv_cancel = (TextView) myView.findViewById(R.id.tv_cancel);
        et_datePicker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(et_datePicker1);
            }
        });
        et_datePicker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(et_datePicker2);
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are sent as typed; no field is checked for emptiness before the presenter
                // call.
                if (Internet.isConnectingToInternet(getContext()))
                    mPresenter.addEducation(String.valueOf(userid), tv_instituename.getText().toString(), tv_qualification.getText().toString(), et_datePicker1.getText().toString(), et_datePicker2.getText().toString(), apiHelper);
                else
                    Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();
                dialogEducation.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEducation.dismiss();
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(myView);
        dialogBuilder.setCancelable(true);
        dialogEducation = dialogBuilder.create();
        dialogEducation.show();
        dialogEducation.setCancelable(false);
    }

    /**
     * Experience dialog: follows the same flow as education, adding location and the current-work
     * checkbox state as a boolean.
     */
    public void showExperienceDialog() {
        View myView = getLayoutInflater().inflate(R.layout.dialog_add_experience, null);
        final TextView txt_organization = (TextView) myView.findViewById(R.id.txt_organization);
        final TextView txt_designation = (TextView) myView.findViewById(R.id.txt_designation);
        final TextView txt_location = (TextView) myView.findViewById(R.id.txt_location);
        final TextView et_expDatePickerFrom = (TextView) myView.findViewById(R.id.et_expDatePickerFrom);
        final TextView et_expDatePickerTo = (TextView) myView.findViewById(R.id.et_expDatePickerTo);
        final CheckBox switch_currentWork = (CheckBox) myView.findViewById(R.id.switch_currentWork);
        TextView tv_expadd = (TextView) myView.findViewById(R.id.tv_expadd);
        TextView tv_expcancel = (TextView) myView.findViewById(R.id.tv_expcancel);
        et_expDatePickerFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(et_expDatePickerFrom);
            }
        });
        et_expDatePickerTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(et_expDatePickerTo);
            }
        });
        tv_expadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The To field is sent even when the checkbox is ticked; the checkbox state
                // travels as a separate argument.
                if (Internet.isConnectingToInternet(getContext()))
                    mPresenter.addExperience(String.valueOf(userid), txt_organization.getText().toString(),
                            txt_designation.getText().toString(), txt_location.getText().toString(), et_expDatePickerFrom.getText().toString(),
                            et_expDatePickerTo.getText().toString(), switch_currentWork.isChecked(), apiHelper);
                else
                    Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();
                dialogExperience.dismiss();
            }
        });
        tv_expcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExperience.dismiss();
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(myView);
        dialogBuilder.setCancelable(true);
        dialogExperience = dialogBuilder.create();
        dialogExperience.show();
        dialogExperience.setCancelable(false);
    }

    /**
     * Opens a picker starting at newCalendar and writes the chosen month and year into txtView;
     * the dateFormatter and datePickerDialog fields are replaced on each call.
     */
    public void setDate(final TextView txtView) {
        // Locale.US keeps month abbreviations in English whatever the device locale.
        dateFormatter = new SimpleDateFormat("MMM-yyyy", Locale.US);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // A fresh calendar has only its year, month and day replaced; the current time of
                // day is kept but not shown by the pattern.
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, so a month argument of 2 formats as Mar, and the
                // day is dropped by the pattern.
                newDate.set(i, i1, i2);
                txtView.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
