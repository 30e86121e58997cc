/*
 * Runs the first admission form: the user picks an area of interest, then an institute and a
 * course from lists fetched through the presenter, fills in personal details and submits. Picking
 * an area clears the earlier institute and course and asks the presenter for institutes, which
 * come back through showInstitutes to fill the institute spinner. Picking an institute then fills
 * the course spinner from that institute's stored courses. The selected strings carry these
 * choices between callbacks, with empty meaning not chosen, and submit_button checks them in a
 * fixed order before handing the form to the presenter, whose reply arrives in showResponseDialog.
 */
package com.norvavio.admin.commonActivities.fragments.admission;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.activities.Login.LoginActivity;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activities that contain this fragment must implement the
 * {@link AdmissionStepOne.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class AdmissionStepOne extends BaseFragment implements AdapterView.OnItemSelectedListener, ContractAdmission.View {

    /**
     * Bound from the layout by AdmissionStepOne_ViewBinding, like the other view fields;
     * onViewCreated dereferences them, so binding has to happen before it runs.
     */
    Spinner spinnerAreaofinterests;

    Spinner institute_spinner;

    Spinner courses_spinner;

    LinearLayout layout_institute;

    LinearLayout layout_course;

    EditText last_name;

    EditText first_name;

    EditText mobile_number;

    TextView date_of_birth;

    EditText emailaddress;

    EditText city;

    EditText pincode;

    EditText locality;

    EditText address;

    /**
     * Institute name as shown in the spinner; it is matched against arraylistInstitutes to find
     * the institute's id.
     */
    String selectedInstitute = "";
    /**
     * Course name, or empty until the course spinner reports a selection; submit_button rejects it
     * while empty.
     */
    String selectedCourse = "";
    /**
     * Most recently created progress dialog; dismissProgressDialog acts only on this one.
     */
    ProgressDialog progressDialog;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Today's date when the view was created; the date picker opens on it.
     */
    Calendar newCalendar;

    DatePickerDialog dobPickerDialogFromDate;
    /**
     * Fixed to Locale.US so the birth date text does not depend on the device locale.
     */
    SimpleDateFormat dateFormatter;
    ArrayList<String> areasList;
    ArrayList<String> listInstitutes;

    FloatingActionButton fab;
    ApiHelper helper;
    AlertDialog dialogSuccess;
    ContractAdmission.Presenter mPresenter;

    /**
     * Id of the institute found by name; empty means none chosen, which submit_button rejects.
     */
    String selectedInstituteId = "";
    String selectedAreaOfInterest = "";

    public AdmissionStepOne() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdmissionStepOne.
     */
    public static AdmissionStepOne newInstance(String param1, String param2) {
        // Both values go into the argument bundle so they survive re-creation of the fragment;
        // onCreate reads them back.
        AdmissionStepOne fragment = new AdmissionStepOne();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_admission_step_one;
    }

    @Override
    protected void setPresenter() {
        // The presenter keeps this fragment as its view and reports every result back through it.
        mPresenter = new PresenterAdmission(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One listener serves all three spinners; onItemSelected tells them apart by view id.
        spinnerAreaofinterests.setOnItemSelectedListener(this);
        institute_spinner.setOnItemSelectedListener(this);
        courses_spinner.setOnItemSelectedListener(this);
        newCalendar = Calendar.getInstance();
        areasList = new ArrayList<>();
        listInstitutes = new ArrayList<>();

        helper = new ApiHelper(getActivity());
        // Index 0 is the placeholder; the other entries are the area names passed to the
        // presenter, which lower-cases them before sending.
        areasList.add("Select");
        areasList.add("Science");
        areasList.add("Education");
        areasList.add("Information Technology");
        areasList.add("Law studies");
        areasList.add("Pharmacy");
        areasList.add("Hotel management");
        areasList.add("Arts");
        areasList.add("Commerce");
        areasList.add("Dental studies");
        areasList.add("Management studies");
        areasList.add("Political science");
        areasList.add("Architecture");
        areasList.add("Fashion design");
        areasList.add("Computer science");
        areasList.add("Graphic design and animation");


        ArrayAdapter<String> dataAdapterAreas = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, areasList);
        dataAdapterAreas
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerAreaofinterests.setAdapter(dataAdapterAreas);

        // Example: 5 March 2001 becomes "2001-03-05".
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        // Picking a date only fills the date_of_birth text, which submit_button reads later.
        dobPickerDialogFromDate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar expects, so 2 here means March.
                newDate.set(year, monthOfYear, dayOfMonth);
                date_of_birth.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed sends nothing to an activity this fragment has left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();

        // The three spinners share this callback, and the parent's view id picks the branch.
        switch (parent.getId()) {
            case R.id.areaofinterests:

                selectedAreaOfInterest = parent.getItemAtPosition(position).toString();
                // A new area makes the earlier institute and course meaningless, so both are
                // cleared and their spinners are emptied and hidden until new institutes arrive.
                selectedInstituteId = "";
                selectedCourse = "";
                courses_spinner.setAdapter(null);
                institute_spinner.setAdapter(null);
                layout_institute.setVisibility(View.GONE);
                layout_course.setVisibility(View.GONE);

                // The placeholder entry does not trigger a lookup
                if (!item.equals("Select")) {
                    // Without a connection the user gets a toast and the institute section stays
                    // hidden.
                    if (Utility.isConnectingToInternet(getActivity())) {
                        mPresenter.getInstitutes(selectedAreaOfInterest, helper);
                    } else {
                        showToast("Please check internet connection.");
                    }
                }

                break;
            case R.id.institute_spinner:

                // Collects the course names of the institute whose name matches the selection.
                ArrayList<String> listCourses = new ArrayList<>();
                selectedCourse = "";
                selectedInstitute = parent.getItemAtPosition(position).toString();

                // The scan never stops early, so if two institutes share a name, the later one's
                // id and courses win.
                for (int i = 0; i < arraylistInstitutes.size(); i++) {
                    if (selectedInstitute.equals(arraylistInstitutes.get(i).getInstitutename())) {

                        selectedInstituteId = arraylistInstitutes.get(i).getInstituteid();
                        // Reset on each match so courses from an earlier institute with the same
                        // name are not mixed in.
                        listCourses = new ArrayList<>();

                        // A null or empty course list leaves listCourses empty, which hides the
                        // course section below.
                        if (arraylistInstitutes.get(i).getCourses() != null && arraylistInstitutes.get(i).getCourses().size() > 0) {
                            for (int j = 0; j < arraylistInstitutes.get(i).getCourses().size(); j++) {
                                listCourses.add(arraylistInstitutes.get(i).getCourses().get(j).getCoursename());
                            }
                        }
                    }
                }

                if (listCourses.size() > 0) {
                    layout_course.setVisibility(View.VISIBLE);

                    ArrayAdapter<String> dataAdapterCourses = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item, listCourses);
                    dataAdapterCourses
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    courses_spinner.setAdapter(dataAdapterCourses);
                } else {
                    // With no courses selectedCourse stays empty, so submit_button stops at
                    // "Please select course".
                    courses_spinner.setAdapter(null);
                    layout_course.setVisibility(View.GONE);
                }

                break;
            case R.id.courses_spinner:

                // The course name, not an id, is what postAdmissionRequest later sends as the
                // course.
                selectedCourse = parent.getItemAtPosition(position).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    /**
     * Passes a URI to the host activity; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Last non-empty institute list received from the presenter; the institute branch of
     * onItemSelected searches it by name.
     */
    ArrayList<InstitutePojo> arraylistInstitutes = new ArrayList<>();

    @Override
    public void showInstitutes(ArrayList<InstitutePojo> arraylistInstitutes) {

        // A null or empty result changes nothing, so the institute section stays hidden as the
        // area branch left it.
        if (arraylistInstitutes != null && arraylistInstitutes.size() > 0) {
            // Kept so that a later institute pick can look up its id and courses.
            this.arraylistInstitutes = arraylistInstitutes;

            ArrayList<String> listInstitutes = new ArrayList<>();
            for (int i = 0; i < arraylistInstitutes.size(); i++) {
                listInstitutes.add(arraylistInstitutes.get(i).getInstitutename());
            }

            if (listInstitutes.size() > 0) {
                layout_institute.setVisibility(View.VISIBLE);
                ArrayAdapter<String> dataAdapterInstitutes = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, listInstitutes);
                dataAdapterInstitutes
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                institute_spinner.setAdapter(dataAdapterInstitutes);
            }
        }
    }

    /**
     * Click handler for the date_of_birth view; it shows the picker built in onViewCreated.
     */
    void date_of_birth() {
        dobPickerDialogFromDate.show();
    }

    /**
     * The checks run in a fixed order, and the first failure sets the only message shown. For
     * example, with an area and an institute chosen but no course, the toast reads "Please select
     * course". When every check passes and a connection exists, the form goes to the presenter and
     * no toast appears here.
     */
    void submit_button() {

        String errorMsg = "";

        if (selectedAreaOfInterest!=null && selectedAreaOfInterest.length() == 0) {
            errorMsg = "Please select your area of interest.";
        } else if (selectedInstituteId!=null && selectedInstituteId.length() == 0) {
            errorMsg = "Please select institute.";
        }
        else if (selectedCourse!=null && selectedCourse.length() == 0) {
            errorMsg = "Please select course";

        }
        else if (first_name.getText().toString().length() == 0) {
            errorMsg = "Please enter first name";
        }
        else if (last_name.getText().toString().length() == 0) {
            errorMsg = "Please enter last name";
        }
        else if (date_of_birth.getText().toString().length() == 0) {
            errorMsg = "Please enter date of birth";
        }
        else if (mobile_number.getText().toString().length() == 0) {
            errorMsg = "Please enter mobile number";
        } else if (address.getText().toString().length() == 0) {
            errorMsg = "Please enter your address";
        }
        else if (locality.getText().toString().length() == 0) {
            errorMsg = "Please enter locality";
        }
        else if (city.getText().toString().length() == 0) {
            errorMsg = "Please enter your city";
        }
        else if (emailaddress.getText().toString().length() == 0) {
            errorMsg = "Please enter email address";
        } else if (!Utility.isValidEmail(emailaddress.getText().toString())) {
            errorMsg = "Please enter valid email address.";
        } else {

            // Connectivity is checked last, so an offline user sees this message only once the
            // form is complete.
            if (Utility.isConnectingToInternet(getActivity())) {
                mPresenter.postAdmissionRequest(selectedInstituteId, selectedCourse, first_name.getText().toString(),
                        last_name.getText().toString(), date_of_birth.getText().toString(), mobile_number.getText().toString(),
                        address.getText().toString(), locality.getText().toString(), city.getText().toString(),
                        emailaddress.getText().toString(), helper);
            } else {
                errorMsg = "Please connect to internet";
            }
        }

        // An empty errorMsg means the request was handed to the presenter.
        if (errorMsg.length() != 0) {
            showToast(errorMsg);
        }
    }

    @Override
    public void showProgressDialog() {
        // ProgressDialog.show returns an indeterminate dialog that is already showing, and the
        // message is set on it afterwards; each call replaces the stored reference.
        progressDialog = ProgressDialog.show(getActivity(), null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Null before the first request; the guard keeps an early dismiss from throwing.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showResponseDialog(String message, final int success) {

        View sheetView = getLayoutInflater().inflate(R.layout.dialog_admission_success, null);
        Button proceed_btn = (Button) sheetView.findViewById(R.id.proceed_btn);

        ImageView success_image = (ImageView) sheetView.findViewById(R.id.success_image);
        TextView label1 = (TextView) sheetView.findViewById(R.id.label1);
        TextView label2 = (TextView) sheetView.findViewById(R.id.label2);

        if (success == 1) {
            label1.setText("Thank you!");
            success_image.setVisibility(View.VISIBLE);
        } else {
            label1.setText("Sorry!");
            success_image.setVisibility(View.GONE);
        }
        label2.setText(message);
        proceed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (success == 1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                // dialogSuccess is assigned below before the dialog shows, so it is set by the
                // time the button can be tapped.
                dialogSuccess.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(sheetView);
        builder.setCancelable(true);
        dialogSuccess = builder.create();
        dialogSuccess.show();

        // Applied after show, this overrides the builder's setCancelable(true), so back presses
        // and outside taps do not close the dialog and only the button does.
        dialogSuccess.setCancelable(false);
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {
    }
}
