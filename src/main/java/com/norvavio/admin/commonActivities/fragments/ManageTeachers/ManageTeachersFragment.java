/*
 * Shows the screen where an admin picks a teacher, class and section from three spinners, assigns
 * that teacher, and sees the current assignments, each row with a remove button. Loading runs as a
 * chain through the presenter. The view asks for teachers; showArrayList fills the teacher spinner
 * and the assignment list and then asks for classes; showList fills the class spinner; choosing a
 * class asks for that class's sections. The spinner listener stores each choice in fields that
 * assign_teacher_to_class later sends, and refreshList restarts the chain after the presenter
 * reports a change.
 */
package com.norvavio.admin.commonActivities.fragments.ManageTeachers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

public class ManageTeachersFragment extends BaseFragment implements ContractManageTeachers.View, AdapterView.OnItemSelectedListener {
    /**
     * Name of the shared preferences file from which onViewCreated reads the institute id.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ProgressDialog progressDialog;
    /**
     * Institute id from preferences, sent with every presenter call; it stays empty if the
     * activity was gone when the view was created.
     */
    String schoolId = "";
    /**
     * Class name sent with list requests; it is set only when a non-empty class is chosen, so the
     * earlier teacher and class requests go out with an empty filter.
     */
    String classFilter = "";
    /**
     * Current spinner choices. selectedTeacherId is looked up from selectedTeacher by name and
     * keeps its old value when no teacher matches.
     */
    String selectedTeacher="", selectedClass="", selectedSection="", selectedTeacherId ="";
    // views are bound in ManageTeachersFragment_ViewBinding
    Spinner list_teachers;
    Spinner list_sections;
    Spinner list_classes;
    RecyclerView list_assigned_teachers;
    LinearLayoutManager linearLayoutManager;
    RecyclerViewAdapter mAdapter;
    SharedPreferences prefs;
    /**
     * Last teacher list from the server, kept so a chosen spinner entry can be mapped back to a
     * member id.
     */
    ArrayList<TeachersPojo> arrayListTeachers;
    ApiHelper helper;
    ContractManageTeachers.Presenter mPresenter;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public ManageTeachersFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings as fragment arguments so they survive recreation; onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static ManageTeachersFragment newInstance(String param1, String param2) {
        ManageTeachersFragment fragment = new ManageTeachersFragment();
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
     * Runs when the assign button is clicked, through the listener set up in the view binding. The
     * current choices are sent only when a connection is available; otherwise just a toast
     * appears.
     */
    void assign_teacher_to_class() {
        if (Utility.isConnectingToInternet(getActivity())) {
            mPresenter.assignTeacherToClass(selectedClass, selectedSection,selectedTeacherId,helper,schoolId);
        } else {
            showToast("Check your internet connection");
        }

    }

    @Override
    public void dismissProgressDialog() {
        // The dialog exists only after showProgressDialog, so a dismiss that comes earlier is
        // skipped.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
    }

    /**
     * Every list load goes through here with the current school id and class filter; the results
     * come back through showArrayList or showList.
     */
    public void functionGetList(String listType) {
        mPresenter.getList(listType,schoolId,classFilter,helper);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_manage_teachers;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attach fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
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
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manage_teachers, container, false);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes onButtonPressed do nothing once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // One listener serves all three spinners, so the spinner's view id decides which choice to
        // update.
        switch (parent.getId()) {
            case R.id.list_teachers:
                selectedTeacher = parent.getItemAtPosition(position).toString();
                // The scan does not stop at a match, so when two teachers share a name (compared
                // ignoring case) the later one's id wins.
                for (int i=0;i<arrayListTeachers.size();i++){
                    if(arrayListTeachers.get(i).getMembername().equalsIgnoreCase(selectedTeacher)){
                        selectedTeacherId = arrayListTeachers.get(i).getMemberid();
                    }
                }

                break;
            case R.id.list_classes:
                selectedClass = parent.getItemAtPosition(position).toString();
                // Choosing a class narrows the next request to that class and reloads sections; an
                // empty entry leaves both the filter and the sections unchanged.
                if(!selectedClass.isEmpty()){
                    classFilter = selectedClass;
                    functionGetList("sections");
                }
                break;
            case R.id.list_sections:
                selectedSection = parent.getItemAtPosition(position).toString();
                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper and school id must be ready before the first list request below, because the
        // presenter uses both.
        helper = new ApiHelper(getActivity());
        if (getActivity() != null) {
            prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, 0);
            schoolId = prefs.getString("instituteId", "");
        }
        if (Utility.isConnectingToInternet(getActivity())) {
            functionGetList("teachers");
        } else {
            showToast("Please check your internet connection.");
        }
        list_teachers.setOnItemSelectedListener(this);
        list_classes.setOnItemSelectedListener(this);
        list_sections.setOnItemSelectedListener(this);
    }

    @Override
    public void refreshList() {
        // Called by the presenter after an assign or remove succeeds. Reloading teachers also
        // reloads the assignments and, through showArrayList, the classes.
        if (Utility.isConnectingToInternet(getActivity())) {
            functionGetList("teachers");
        } else {
            showToast("Please check your internet connection.");
        }
    }

    @Override
    protected void setPresenter() {
        // The presenter keeps this fragment as the view for all of its callbacks.
        mPresenter = new PresenterManageTeachers(this);
    }

    @Override
    public void showArrayList(ArrayList<TeachersPojo> arrayListTeachers, String listType, ArrayList<AssignedClassPojo> assignedClasses) {
        // Only the teacher reply is handled here; the other list types arrive through showList.
        if (listType.equalsIgnoreCase("teachers")) {
            ArrayAdapter<TeachersPojo> adp1 = new ArrayAdapter<TeachersPojo>(getActivity(), android.R.layout.simple_spinner_item, arrayListTeachers);
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            list_teachers.setAdapter(adp1);
            // Kept for the name-to-id lookup in onItemSelected.
            this.arrayListTeachers = arrayListTeachers;
            // assignedClasses stays null until some reply has carried assigned classes; until then
            // the assignment list is left as it was.
            if (assignedClasses != null) {
                linearLayoutManager = new LinearLayoutManager((getActivity()));
                list_assigned_teachers.setLayoutManager(linearLayoutManager);
                mAdapter = new RecyclerViewAdapter(assignedClasses);
                list_assigned_teachers.setAdapter(mAdapter);
            }
            // Classes are requested only after teachers arrive, so each refresh also rebuilds the
            // class spinner.
            if (Utility.isConnectingToInternet(getActivity())) {
                functionGetList("classes");
            } else {
                showToast("Please check your internet connection");
            }
        }
    }

    @Override
    public void showList(ArrayList<String> list, String listType) {
        if (listType.equalsIgnoreCase("classes")) {
            ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            list_classes.setAdapter(adp1);
        }else if (listType.equalsIgnoreCase("sections")) {
            ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            list_sections.setAdapter(adp1);
        }
    }

    @Override
    public void showProgressDialog() {
        progressDialog = ProgressDialog.show(getActivity(), null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void showToast(String command) {
        Toast.makeText(getActivity(), command, Toast.LENGTH_SHORT).show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Holds the three text views of one assigned-teacher row. A click on the row itself only logs;
     * removal is wired per row in the adapter.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView teacher_name;
        private TextView class_section_name;
        private TextView remove_button;

        public ListHolder(View itemView) {
            super(itemView);
            teacher_name =(TextView) itemView.findViewById(R.id.teacher_name);
            class_section_name = (TextView) itemView.findViewById(R.id.class_section_name);
            remove_button = (TextView) itemView.findViewById(R.id.remove_button);
            itemView.setOnClickListener(this);
            // The holder is stored as the row's tag, so code that has only the row view can get
            // back to it.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            Log.d("RecyclerView", "CLICK!");
        }
    }

    /**
     * Declared as an inner class so its remove handler can reach the fragment's presenter, school
     * id, helper and toast.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {
        private ArrayList<AssignedClassPojo> mItems;


        public RecyclerViewAdapter(ArrayList<AssignedClassPojo> mItems) {
            this.mItems = mItems;
        }

        @Override
        public int getItemCount() {
            // mItems must be non-null; showArrayList builds this adapter only with a non-null
            // list.
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(ListHolder holder, final int position) {
            // The label joins class and division with no separator, matching
            // AssignedClassPojo.toString, so "10" and "A" show as "10A".
            holder.teacher_name.setText(mItems.get(position).getTeacherName());
            holder.class_section_name.setText(mItems.get(position).getClassname() + mItems.get(position).getDivision());
            // A new click listener is set on every bind and replaces the one left from the row's
            // previous item, so a recycled row removes the item it currently shows.
            holder.remove_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("Work under progress");
                    if (Utility.isConnectingToInternet(getActivity())) {
                        // The row's class, division and teacher id identify the assignment. After
                        // a reported success the presenter calls refreshList, which reloads this
                        // list.
                        mPresenter.removeTeacherClassAssignment(mItems.get(position).getClassname(),
                                mItems.get(position).getDivision(),
                                mItems.get(position).getTeacherId(),
                                schoolId,
                                helper);
                    }else {
                        showToast("Please check internet connection");
                    }
                }
            });
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assigned_teacher_item, parent, false);
            ListHolder vh = new ListHolder(view);
            return vh;
        }
    }
}
