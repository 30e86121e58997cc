/*
 * Fragment that lists courses and, for institute logins, creates them, acting as the View side of
 * ContractCourseDashboard with a PresenterCourseDashboard. onViewCreated reads the login type and
 * school id from preferences and requests the course list, and the View callbacks showAnimation,
 * stopAnimation, showCourses and resetCourseCreationForm update the screen. The add and back
 * handlers swap between the list panel and the creation form, and the create handler needs a
 * second tap before it sends the form fields to the presenter. Each course row opens
 * LessonActivity for its course id.
 */
package com.norvavio.admin.commonActivities.fragments.CourseDashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.activities.Courses.Chapter.LessonActivity;
import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.airbnb.lottie.LottieAnimationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CourseDashboard extends BaseFragment implements ContractCourseDashboard.View {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final float LOAD_START = 0.0f;
    private static final float LOAD_END = 2.0f;
    EditText course_title;
    EditText price;
    EditText description;
    TextView valid_upto;
    Button create_course_button;
    FloatingActionButton add_course_button;
    FloatingActionButton back_button_floating;
    LinearLayout course_creation_form;
    LinearLayout courses_list;
    RecyclerView list_courses;
    LottieAnimationView loadingViewList;
    LottieAnimationView loadingView;
    DatePickerDialog dobPickerDialogToDate;
    DatePickerDialog dobPickerDialogFromDate;
    Calendar newCalendar;
    SimpleDateFormat dateFormatter;
    LinearLayoutManager linearLayoutManager;
    RecyclerViewAdapter mAdapter;
    ApiHelper helper;
    /**
     * Starts empty. onViewCreated replaces it with the stored int school id, or with the institute
     * id string for institute logins, and it is then passed to createCourse.
     */
    String schoolId = "";
    String comingFrom = "";
    SharedPreferences prefs;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String prefComingFromCourse = "";
    SharedPreferences.Editor editor;
    ContractCourseDashboard.Presenter mPresenter;
    String loginType = "";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public CourseDashboard() {
        // Required empty public constructor
    }

    /**
     * onCreate reads back only ARG_PARAM1 and a separate "comingFrom" argument, which this factory
     * does not set, so Bundle.getString returns null for comingFrom on fragments made here.
     */
    public static CourseDashboard newInstance(String param1, String param2) {
        CourseDashboard fragment = new CourseDashboard();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    /**
     * Shows the creation form in place of the list and swaps the add button for the back button.
     */
    void add_course_button() {
        courses_list.setVisibility(View.GONE);
        course_creation_form.setVisibility(View.VISIBLE);
        add_course_button.setVisibility(View.GONE);
        back_button_floating.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses add_course_button and, when online, reloads the list from the server.
     */
    void back_button_floating() {
        courses_list.setVisibility(View.VISIBLE);
        course_creation_form.setVisibility(View.GONE);
        back_button_floating.setVisibility(View.GONE);
        add_course_button.setVisibility(View.VISIBLE);

        if (Utility.isConnectingToInternet(getActivity())) {
            // An empty school id is passed here, as in onViewCreated, rather than the schoolId
            // field.
            mPresenter.getAllLmsCourses("", helper);
        } else {
            showToast("Please check internet connection.");
        }

    }

    void create_course_button() {
        // first tap asks for confirmation, second tap creates the course
        if (create_course_button.getText().equals("Confirm")) {
            if (Utility.isConnectingToInternet(getActivity())) {
                // schoolId is passed in the updated_by position of createCourse.
                mPresenter.createCourse(course_title.getText().toString(), price.getText().toString(),
                        valid_upto.getText().toString(), description.getText().toString(), schoolId, helper);
            } else {
                showToast("Please check internet connection.");
            }
        } else {
            create_course_button.setText("Confirm");
        }
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_course_dashboard;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts must implement OnFragmentInteractionListener; attaching to any other context
        // throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            comingFrom = getArguments().getString("comingFrom");
        }

        // commit writes synchronously, so the value is already in preferences when onViewCreated
        // reads it back as prefComingFromCourse.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("comingFromCourse", comingFrom);
        editor.commit();

        newCalendar = Calendar.getInstance();
        // A fixed US locale keeps month abbreviations in English: two-digit day, three-letter
        // month, four-digit year.
        dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        // Opens on today's date; the picked date, with the zero-based month that Calendar.set
        // expects, is formatted into valid_upto.
        dobPickerDialogFromDate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                valid_upto.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before either presenter call, because both list loads pass it along.
        helper = new ApiHelper(getActivity());
        if (getActivity() != null) {
            prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            prefComingFromCourse = prefs.getString("comingFromCourse", "");
            // Stored as an int, so a missing value gives "0".
            schoolId = String.valueOf(prefs.getInt("schoolid", 0));
            if (prefs.contains("loginType"))
                loginType = prefs.getString("loginType", "");
        }

        // Institute logins replace the id with the "instituteId" string and are the only ones
        // offered the add button.
        if (loginType.equalsIgnoreCase("instituteLogin")) {
            schoolId = prefs.getString("instituteId", "");
            add_course_button.setVisibility(View.VISIBLE);
        } else {
            add_course_button.setVisibility(View.GONE);
        }

        if (Utility.isConnectingToInternet(getActivity())) {
            mPresenter.getAllLmsCourses("", helper);
        } else {
            showToast("Please check internet connection.");
        }
    }

    /**
     * Called after a creation attempt: it brings the button back, restores its first-tap label and
     * shows the given text as a toast.
     */
    @Override
    public void resetCourseCreationForm(String type) {
        create_course_button.setVisibility(View.VISIBLE);
        create_course_button.setText("Create course");
        showToast(type);
    }

    @Override
    protected void setPresenter() {
        mPresenter = new PresenterCourseDashboard(this);
    }

    /**
     * "courseCreation" drives the form's animation and hides the create button; any other type
     * drives the list animation.
     */
    @Override
    public void showAnimation(String type) {
        if (type.equals("courseCreation")) {
            create_course_button.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        } else {
            loadingViewList.setVisibility(View.VISIBLE);
            loadingViewList.playAnimation();
        }
    }

    @Override
    public void showCourses(ArrayList<CoursePojo> mItems) {
        if (mItems != null && mItems.size() > 0) {
            course_creation_form.setVisibility(View.GONE);
            courses_list.setVisibility(View.VISIBLE);
            back_button_floating.setVisibility(View.GONE);
            if (loginType.equalsIgnoreCase("instituteLogin")) {
                add_course_button.setVisibility(View.VISIBLE);
            } else {
                add_course_button.setVisibility(View.GONE);
            }
            linearLayoutManager = new LinearLayoutManager(getActivity());
            list_courses.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewAdapter(mItems);
            list_courses.setAdapter(mAdapter);
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showToast(String type) {
        Toast.makeText(getActivity(), type, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stopAnimation(String type) {
        // Mirrors showAnimation but does not bring back the create button; resetCourseCreationForm
        // does that.
        if (type.equals("courseCreation")) {
            loadingView.setVisibility(View.GONE);
            loadingView.pauseAnimation();
        } else {
            loadingViewList.setVisibility(View.GONE);
            loadingViewList.pauseAnimation();
        }
    }

    /**
     * Opens the date picker prepared in onCreate.
     */
    void valid_upto() {
        dobPickerDialogFromDate.show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Non-static, so a row click can call the fragment's getActivity and startActivity.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {

        private ArrayList<CoursePojo> mItems;

        public RecyclerViewAdapter(ArrayList<CoursePojo> items) {
            mItems = items;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_item, parent, false);
            return new ListHolder(v);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, final int position) {
            holder.title.setText(mItems.get(position).getTitle());
            holder.description.setText(mItems.get(position).getDescription());
            holder.validupto.setText(mItems.get(position).getValidupto());
            holder.priceCourse.setText("\u20B9" + mItems.get(position).getPrice());
            holder.course_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LessonActivity.class);
                    // The row's course id reaches LessonActivity under "courseid".
                    intent.putExtra("courseid", mItems.get(position).getCourseid());
                    startActivity(intent);
                }
            });
            // Only the string "1" counts as approved; null or any other value shows Pending.
            if (mItems.get(position).getSuperadminapproved() != null && mItems.get(position).getSuperadminapproved().equals("1")) {
                holder.status.setText("Published");
            } else {
                holder.status.setText("Pending");
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


    }

    /**
     * Static holder that looks up each row view once. A tap on the row itself only logs, while
     * course_button carries the navigation set in onBindViewHolder.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView description;
        private TextView validupto;
        private TextView priceCourse;
        private Button course_button;
        private TextView status;

        public ListHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description_item);
            validupto = (TextView) itemView.findViewById(R.id.validupto);
            priceCourse = (TextView) itemView.findViewById(R.id.price_item);
            course_button = (Button) itemView.findViewById(R.id.course_button);
            status = (TextView) itemView.findViewById(R.id.status);

            itemView.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            Log.d("RecyclerView", "CLICK!");
        }
    }
}
