/*
 * Presenter for the library screens. It turns search and request inputs into POST form maps, sends
 * them through ApiHelper, and pushes parsed books, toasts and progress-dialog changes back to the
 * view it was built with. Book search parses the "data" array into BooksPojo objects and hands the
 * list to showBooks. Book requests and return/renew requests post the same form and show the
 * server's "message". getBooks and postBookRequest talk only to the request-book view and
 * returnRenewRequest only to the library view, so the constructor chosen decides which methods may
 * be called.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import android.content.Context;
import android.util.Log;
import android.view.View;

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

public class PresenterRequestBookActivity implements ContractLibrary.Presenter,ContractRequestBookActivity.Presenter {

    private static final String TAG = PresenterRequestBookActivity.class.getSimpleName();
    /**
     * Only one of these two views is set, depending on the constructor used; the other stays null.
     */
    ContractLibrary.View viewLibrary;
    ContractRequestBookActivity.View viewRequestBookActivity;
    ApiHelper helper;
    View localView;


    /**
     * Holds the latest search result. Each response builds a new list before filling it, so a list
     * already handed to the view is not changed afterwards.
     */
    ArrayList<BooksPojo> arrayListBooks;

    /**
     * Used by the library screen. Only returnRenewRequest may be called on an instance built this
     * way. The view must also be a Context such as an Activity, because it is cast to build
     * ApiHelper. A null view makes checkNotNull throw NullPointerException.
     */
    public PresenterRequestBookActivity(ContractLibrary.View viewLibrary) {
        $Gson$Preconditions.checkNotNull( viewLibrary);
        this.viewLibrary = viewLibrary;
        helper = new ApiHelper((Context) this.viewLibrary);
        arrayListBooks = new ArrayList<>();
    }

    /**
     * Used by RequestBooksActivity, which calls getBooks and postBookRequest. The same rules
     * apply: the view must be a Context and must not be null.
     */
    public PresenterRequestBookActivity(ContractRequestBookActivity.View viewRequestBookActivity) {
        $Gson$Preconditions.checkNotNull( viewRequestBookActivity);
        this.viewRequestBookActivity = viewRequestBookActivity;
        helper = new ApiHelper((Context) this.viewRequestBookActivity);
        arrayListBooks = new ArrayList<>();
    }



    /**
     * Searches one school's books by title within a category. For example, the text-book button
     * calls getBooks("12", "text", "algebra"), which posts searchtext=algebra, schoolid=12 and
     * category=text.
     */
    @Override
    public void getBooks(String schoolid,String ref,String title) {
        String url = "https://www.schoolportal.example/td/api/webservices/librarybooks.php";
        HashMap<String,String> map = new HashMap<>();
        map.put("searchtext",title);
        map.put("schoolid",schoolid);
        map.put("category",ref);

        // The dialog opened here is closed in onResponse or onFailure; onSuccess does not close
        // it.
        viewRequestBookActivity.showProgressDialog();
        // 1 = POST
        helper.makeApiCall(new Custom_Volley_Request(1, url, map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json"+response);
                viewRequestBookActivity.dismissProgressDialog();
                // If the "success" or "errorMsg" key is missing, the code jumps to the catch. The
                // exception is only printed, and the shown list stays as it was.
                try {
                    //Header Error Message
                    int success = response.getInt("success");
                    // On success 0, the list is cleared and shown empty along with errorMsg.
                    if(success==0){
                        arrayListBooks = new ArrayList<>();
                        viewRequestBookActivity.showBooks(arrayListBooks);
                        viewRequestBookActivity.showToast(response.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {
            @Override
            public void onFailure(String result_string) {
                Log.i(TAG, "onFailure");
                // A null or empty failure text shows no toast, but the dialog is dismissed either
                // way.
                if (result_string!=null&&!result_string.isEmpty())
                viewRequestBookActivity.showToast(result_string);
                viewRequestBookActivity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json"+response);

                try {
                    // This throws JSONException if "data" is missing or is not an array. In that
                    // case arrayListBooks and the shown list stay unchanged, because the new list
                    // is only created after this line.
                    JSONArray jsonArray = response.getJSONArray("data");
                    arrayListBooks = new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        // Each element is written back to a JSON string and mapped onto BooksPojo
                        // fields with matching names. Gson ignores keys that have no matching
                        // field.
                        BooksPojo bookObject = gson.fromJson(jsonObject.toString(),BooksPojo.class);
                        arrayListBooks.add(bookObject);
                    }
                    // Called once after the loop. An empty "data" array shows an empty list.
                    viewRequestBookActivity.showBooks(arrayListBooks);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })) ;
    }

    //request book
    @Override
    public void postBookRequest(String schoolid,String userid,String memberid,
                                String accessionregister,String accessionno,String title,
                                String author,String publisher,String studentClass,
                                String name,String membertypeid,String material,String requestType) {

        // Posts a request for one book. RequestBooksActivity passes the book's bookcode as
        // accessionno and "issueref" as requestType.
        String url = "https://www.schoolportal.example/td/api/webservices/postbookrequest.php";
        HashMap<String,String> map = new HashMap<>();
        map.put("schoolid",schoolid);
        map.put("userid",userid);
        map.put("memberid",memberid);
        map.put("accessionno",accessionno);
        map.put("accessionregister",accessionregister);
        map.put("title",title);
        map.put("author",author);
        map.put("publisher",publisher);
        map.put("class",studentClass);
        map.put("membername",name);
        map.put("membertypeid",membertypeid);
        map.put("material",material);

        // Sent to the same endpoint as returnRenewRequest, so this field is what separates the two
        // kinds of request.
        map.put("requesttype",requestType);

        viewRequestBookActivity.showProgressDialog();
        helper.makeApiCall(new Custom_Volley_Request(1, url, map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json"+response);
                viewRequestBookActivity.dismissProgressDialog();
                try {
                    //Header Error Message
                    int success = response.getInt("success");
                    // Only success == 0 shows the message here. Other replies are shown by
                    // onSuccess, which reads the same "message" key.
                    if(success==0){
                        viewRequestBookActivity.showToast(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {
            @Override
            public void onFailure(String result_string) {
                Log.i(TAG, "onFailure");
                if (result_string!=null&&!result_string.isEmpty())
                viewRequestBookActivity.showToast(result_string);
                viewRequestBookActivity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json"+response);

                try {
                    viewRequestBookActivity.showToast(response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })) ;
    }

    //return renew request
    @Override
    public void returnRenewRequest(String schoolid,String userid,String memberid,
                                String accessionregister,String accessionno,String title,
                                String author,String publisher,String studentClass,
                                String name,String membertypeid,String material,String requestType) {

        // Posts the same thirteen-field form to the same endpoint as postBookRequest. Only the
        // view that receives the feedback differs.
        String url = "https://www.schoolportal.example/td/api/webservices/postbookrequest.php";
        HashMap<String,String> map = new HashMap<>();
        map.put("schoolid",schoolid);
        map.put("userid",userid);
        map.put("memberid",memberid);
        map.put("accessionno",accessionno);
        map.put("accessionregister",accessionregister);
        map.put("title",title);
        map.put("author",author);
        map.put("publisher",publisher);
        map.put("class",studentClass);
        map.put("membername",name);
        map.put("membertypeid",membertypeid);
        map.put("material",material);

        map.put("requesttype",requestType);

        // Uses viewLibrary, so this instance must have been built with the ContractLibrary.View
        // constructor.
        viewLibrary.showProgressDialog();
        helper.makeApiCall(new Custom_Volley_Request(1, url, map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onSuccess: received json"+response);
                viewLibrary.dismissProgressDialog();
                try {
                    if(response.getInt("success")==0){
                        viewLibrary.showToast(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Callback() {
            @Override
            public void onFailure(String result_string) {
                Log.i(TAG, "onFailure");
                if (result_string!=null&&!result_string.isEmpty())
                viewLibrary.showToast(result_string);
                viewLibrary.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG, "onSuccess: received json"+response);

                try {
                    viewLibrary.showToast(response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })) ;
    }

    @Override
    public void start() {

    }
}
