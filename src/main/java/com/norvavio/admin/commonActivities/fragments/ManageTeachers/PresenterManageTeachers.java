/*
 * Carries out the teacher-management screen's server calls and turns their JSON replies into lists
 * or toasts on the view. Each call builds a form map, shows the progress dialog, and hands
 * ApiHelper a request with two handlers, a Response.Listener and a Callback, each of which
 * dismisses the dialog. getList parses teachers into TeachersPojo, classes and sections into
 * de-duplicated name lists, and assigned classes into AssignedClassPojo, keeping the latest of
 * each in fields. The assign and remove calls show failures as toasts and ask the view to refresh
 * after success, which restarts the fragment's loading chain.
 */
package com.norvavio.admin.commonActivities.fragments.ManageTeachers;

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

public class PresenterManageTeachers implements ContractManageTeachers.Presenter {
    private static final String TAG = PresenterManageTeachers.class.getSimpleName();
    /**
     * Raw lists of strings; each holds the distinct class names or divisions from the latest
     * matching reply.
     */
    ArrayList classList = new ArrayList();
    ArrayList<TeachersPojo> teacherList = new ArrayList<>();
    ArrayList sectionList = new ArrayList();
    /**
     * Null until a reply contains assigned classes; after that it holds the latest such list and
     * is passed on with each later teacher reply.
     */
    ArrayList<AssignedClassPojo> assignedClassList;
    ContractManageTeachers.View viewManageTeachers;

    public PresenterManageTeachers(ContractManageTeachers.View view) {
        // Fails at once with a NullPointerException for a null view, since every reply handler
        // calls back into it.
        $Gson$Preconditions.checkNotNull(view);
        this.viewManageTeachers = view;
    }

    @Override
    public void assignTeacherToClass(String selectedClass, String selectedSection, String selectedTeacherId, ApiHelper apiHelper, final String schoolId) {
        // Sends the choices as they stand, so any choice never made goes out as an empty string,
        // which is how the fragment initialises them.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("instituteid", schoolId);
        stringStringHashMap.put("selectedSection", selectedSection);
        stringStringHashMap.put("selectedClass", selectedClass);
        stringStringHashMap.put("selectedTeacherId", selectedTeacherId);
        // The dialog is shown before the request and dismissed in every handler below, on success
        // and on failure alike.
        viewManageTeachers.showProgressDialog();
        apiHelper.makeApiCall(new Custom_Volley_Request(1,
                "https://www.school-portal.example/api/assignTeacherToClass",
                stringStringHashMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: received json" + response);
                        viewManageTeachers.dismissProgressDialog();
                        try {
                            // A success value of 0 shows the server's message, and any other value
                            // is silent here. A missing key throws JSONException, which is only
                            // printed.
                            int success = response.getInt("success");
                            if (success == 0) {
                                viewManageTeachers.showToast(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Callback() {
            @Override
            public void onFailure(String volleyError) {
                Log.i(TAG, "onFailure");
                // A null or empty error text shows no toast, but the dialog is still dismissed.
                if (volleyError != null && !volleyError.isEmpty()) {
                    viewManageTeachers.showToast(volleyError);
                }
                viewManageTeachers.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                viewManageTeachers.dismissProgressDialog();
                Log.i(TAG, "onSuccess: received json" + jsonObject);
                try {
                    int success = jsonObject.getInt("success");
                    // Only a success value of 1 refreshes the view and shows the message; the
                    // refresh reloads teachers, and the assignment list with them.
                    if (success == 1) {
                        viewManageTeachers.refreshList();
                        viewManageTeachers.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
                ));
    }

    /**
     * Requests one list. classFilter is sent every time, but the fragment fills it only once a
     * class has been chosen.
     */
    @Override
    public void getList(final String listType, final String schoolId, String classFilter, ApiHelper apiHelper) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("instituteid", schoolId);
        stringStringHashMap.put("listType", listType);
        stringStringHashMap.put("classFilter", classFilter);
        viewManageTeachers.showProgressDialog();
        apiHelper.makeApiCall(new Custom_Volley_Request(1,
                "https://www.school-portal.example/api/getManageTeachersList",
                stringStringHashMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: received json" + response);
                        viewManageTeachers.dismissProgressDialog();
                        try {
                            // Assigned classes are parsed whenever the reply has them, whatever
                            // the listType, so assignedClassList always comes from the most recent
                            // reply that carried them.
                            if (response.has("resultAssignedClasses")) {
                                JSONArray responseArray = response.getJSONArray("resultAssignedClasses");
                                assignedClassList = new ArrayList<>();
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject childObject = responseArray.getJSONObject(i);
                                    // Gson maps each object's keys to AssignedClassPojo fields by
                                    // name; keys with no matching field are ignored, and absent
                                    // keys keep the empty default.
                                    Gson gson = new Gson();
                                    AssignedClassPojo pojo = gson.fromJson(childObject.toString(), AssignedClassPojo.class);
                                    assignedClassList.add(pojo);
                                }
                            }
                            // Each listType branch reads the "result" array. If it is missing,
                            // getJSONArray throws, the exception is only printed, and the view
                            // gets no update for that list.
                            if (listType.equalsIgnoreCase("teachers")) {
                                JSONArray responseArray = response.getJSONArray("result");
                                teacherList = new ArrayList<>();
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject childObject = responseArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    TeachersPojo teachersPojo = gson.fromJson(childObject.toString(), TeachersPojo.class);
                                    teacherList.add(teachersPojo);
                                }
                                // The assigned list is handed over together with the teachers, so
                                // the fragment updates both from one reply.
                                viewManageTeachers.showArrayList(teacherList, listType, assignedClassList);
                            }
                            if (listType.equalsIgnoreCase("classes")) {
                                JSONArray responseArray = response.getJSONArray("result");
                                classList = new ArrayList();
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject childObject = responseArray.getJSONObject(i);
                                    // contains keeps only the first of any repeated names, in the
                                    // server's order: class names "5", "5", "6" give the spinner
                                    // "5", "6". A missing classname throws and ends the parse.
                                    if (!classList.contains(childObject.getString("classname"))) {
                                        classList.add(childObject.getString("classname"));
                                    }
                                }
                                viewManageTeachers.showList(classList, listType);
                            }
                            if (listType.equalsIgnoreCase("sections")) {
                                JSONArray responseArray = response.getJSONArray("result");
                                sectionList = new ArrayList();
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject childObject = responseArray.getJSONObject(i);
                                    // Divisions are de-duplicated the same way, so "A", "B", "A"
                                    // give "A", "B".
                                    if (!sectionList.contains(childObject.getString("division"))) {
                                        sectionList.add(childObject.getString("division"));
                                    }
                                }
                                viewManageTeachers.showList(sectionList, listType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Callback() {
            @Override
            public void onFailure(String volleyError) {
                Log.i(TAG, "onFailure");
                if (volleyError != null && !volleyError.isEmpty()) {
                    viewManageTeachers.showToast(volleyError);
                }
                viewManageTeachers.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // This handler only closes the dialog; in this class, lists reach the view only
                // through the listener above.
                viewManageTeachers.dismissProgressDialog();
                Log.i(TAG, "onSuccess: received json" + jsonObject);
            }
        }
                ));
    }

    /**
     * Asks the server to drop one teacher's assignment to a class and division. The handlers
     * mirror assignTeacherToClass: they show the message when success is 0 and refresh the view
     * when success is 1.
     */
    @Override
    public void removeTeacherClassAssignment(String classname, String division, String teacherId, final String schoolId, ApiHelper apiHelper) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("classname", classname);
        stringStringHashMap.put("division", division);
        stringStringHashMap.put("teacherId", teacherId);
        stringStringHashMap.put("instituteId", schoolId);
        viewManageTeachers.showProgressDialog();
        apiHelper.makeApiCall(new Custom_Volley_Request(1,
                "https://www.school-portal.example/api/removeTeacherClassAssignment",
                stringStringHashMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: received json" + response);
                        viewManageTeachers.dismissProgressDialog();
                        try {
                            int success = response.getInt("success");
                            if (success == 0) {
                                viewManageTeachers.showToast(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Callback() {
            @Override
            public void onFailure(String volleyError) {
                Log.i(TAG, "onFailure");
                if (volleyError != null && !volleyError.isEmpty()) {
                    viewManageTeachers.showToast(volleyError);
                }
                viewManageTeachers.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                viewManageTeachers.dismissProgressDialog();
                Log.i(TAG, "onSuccess: received json" + jsonObject);
                try {
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        viewManageTeachers.refreshList();
                        viewManageTeachers.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
                ));
    }

    /**
     * Required by BasePresenter. Nothing happens on start here; loading is begun by the fragment.
     */
    @Override
    public void start() {
    }
}
