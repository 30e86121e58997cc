/*
 * Shows the books a student has borrowed and lets the user ask to renew or return one. On create
 * it reads the school, user and member ids from shared preferences and, when online, POSTs them
 * with Volley. Each object in the response's "data" array is turned into a BooksPojo and shown in
 * the list through the inner adapter. A row's renew or return button opens a confirmation dialog,
 * and confirming sends the request through the presenter. The presenter calls back into
 * showProgressDialog, dismissProgressDialog and showToast.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;
import com.norvavio.admin.commonActivities.application.App;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout comes from getLayout, and the view fields below are filled by
 * LibraryActivity_ViewBinding, so they are only usable after super.onCreate has run.
 */
public class LibraryActivity extends BaseActivityButterKnife implements Font,ContractLibrary.View {

    // Views
    ListView library_books;
    RelativeLayout list_library_layout;
    Button btn_request_book;
    LinearLayout nodatafound;

    // Variables
    Typeface face;
    SharedPreferences prefs;
    /**
     * Static, so it keeps the "data" array from the last successful response and is shared with
     * any code that reads LibraryActivity.jsonArray.
     */
    public static JSONArray jsonArray;
    ArrayList<BooksPojo> library_list;
    ParentCustomLibraryAdapter library_adapter;


    /**
     * Endpoint that getLibraryBooks POSTs the school id and the combined student id to.
     */
    private static final String REGISTER_URL = "https://www.schoolportal.example/td/api/webservices/studentbooks.php";
    private static final String KEY_SCHOOLID = "schoolid";
    private static final String KEY_STUDENTID = "studentuid";

    /**
     * Filled once in onCreate and passed unchanged by the row buttons into requestBook.
     * requesttype is overwritten with "renew" or "return" on each button press.
     */
    String schoolId = "", userId = "", memberId = "", studentClass = "", studentName = "", membertypeid = "", requesttype = "";


    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at this instance.
     */
    public static Activity fa;
    ProgressDialog progressDialog;
    ContractLibrary.Presenter mPresenter;
    AlertDialog dialogRequest;

    //methods

    @Override
    protected int getLayout() {
        return R.layout.activity_library;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The ids are stored as ints, so a missing key becomes the string "0" rather than an empty
        // string.
        schoolId = String.valueOf(prefs.getInt("schoolid", 0));
        userId = String.valueOf(prefs.getInt("userid", 0));
        memberId = prefs.getString("memberid", "");
        studentClass = prefs.getString("class", "");
        studentName = prefs.getString("studentName", "");
        membertypeid = prefs.getString("membertypeid", "");

        fa = this;
        getSupportActionBar().setTitle(R.string.library);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.otf");

        library_list = new ArrayList<>();

        // When offline, nothing is fetched and the request button gets no listener. The list stays
        // empty and the no-data layout keeps whatever visibility the layout gives it.
        if (Internet.isConnectingToInternet(getApplicationContext())) {
            getLibraryBooks();

            btn_request_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LibraryActivity.this, RequestBooksActivity.class));
                }
            });

        }
    }//END OF ONCREATE


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The identity check stops a closing older instance from clearing a newer one that has
        // already replaced fa.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a loading dialog, POSTs the ids to REGISTER_URL, and fills the list from the reply.
     * Each path through the listeners dismisses the dialog.
     */
    private void getLibraryBooks() {

        final ProgressDialog pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        final String memberid = prefs.getString("memberid", "");
        // These are read from preferences again rather than from the fields, because the anonymous
        // request classes need final locals.
        final String userid = String.valueOf(prefs.getInt("userid", 0));
        final int schoolid = prefs.getInt("schoolid", 0);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // method 1 is POST
        StringRequest stringRequest = new StringRequest(1, REGISTER_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonrsp = new JSONObject(response);
                            // A missing or non-numeric "success" key throws JSONException, which
                            // lands in the outer catch and shows the error toast.
                            int success = jsonrsp.getInt("success");
                            if (success == 1) {
                                jsonArray = jsonrsp.getJSONArray("data");
                                // A new list and a new adapter are built for each response, so
                                // earlier rows are replaced rather than added to.
                                library_list = new ArrayList<BooksPojo>();
                                int l = jsonArray.length();
                                for (int j = 0; j < l; j++) {
                                    // A bad element is only logged and skipped, so one broken
                                    // entry does not drop the rest. For example, with 3 elements
                                    // where the second fails, 2 rows are shown.
                                    try {
                                        JSONObject e = jsonArray.getJSONObject(j);
                                        BooksPojo std = new Gson().fromJson(e.toString(), BooksPojo.class);
                                        library_list.add(std);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Any success value other than 1 hides the list, shows the no-data
                                // layout and returns before an adapter is set.
                                pDialog.dismiss();
                                library_books.setVisibility(View.GONE);
                                nodatafound.setVisibility(View.VISIBLE);
                                return;
                            }
                            library_books.setVisibility(View.VISIBLE);
                            library_adapter = new ParentCustomLibraryAdapter(getApplicationContext(), library_list);
                            library_books.setAdapter(library_adapter);
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            showToast("Something went wrong, please try again.");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the dialog is dismissed and the current list is left
                        // unchanged.
                        pDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the books url
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_SCHOOLID, String.valueOf(schoolid));
                // The student id is sent as user id, a hyphen, then member id. For example, userid
                // 42 and memberid "7" give "42-7", and an empty memberid gives "42-".
                params.put(KEY_STUDENTID, userid + "-" + memberid);

                return params;
            }

        };

        // Adding request to request queue
        App.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest stringRequest) {

    }


    /**
     * Adapts the list of BooksPojo to library_item rows. It also writes requesttype on the outer
     * activity and calls its requestBook.
     */
    public class ParentCustomLibraryAdapter extends BaseAdapter implements Font {
        Context context;
        ArrayList<BooksPojo> books;

        public ParentCustomLibraryAdapter(Context context, ArrayList<BooksPojo> books) {
            this.context = context;
            this.books = books;
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item at this position. BooksPojo
            // does not override equals, so this matches by identity and equals position unless the
            // same object appears twice.
            return books.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");
            // Recycled rows are reused, but the listeners below are set again on each call. This
            // means a reused row always acts on the book at its current position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.library_item, null);
            }

            TextView tv_issuedate = (TextView) convertView.findViewById(R.id.tv_issuedate);
            tv_issuedate.setTypeface(face);
            TextView tv_duedate = (TextView) convertView.findViewById(R.id.tv_dueDate);
            tv_duedate.setTypeface(face);
            TextView tv_booktitle = (TextView) convertView.findViewById(R.id.tv_bookName);
            tv_booktitle.setTypeface(face);
            TextView tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            tv_author.setTypeface(face);

            Button renewbook = (Button) convertView.findViewById(R.id.renew_book_btn);

            Button returnbook = (Button) convertView.findViewById(R.id.return_book_btn);

            renewbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The field is set before the call, and the same value is also passed as the
                    // argument that requestBook actually uses.
                    requesttype = "renew";
                    requestBook(schoolId, userId, memberId,
                            books.get(position), studentClass, studentName,
                            membertypeid, requesttype);
                }
            });

            returnbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    requesttype = "return";
                    requestBook(schoolId, userId, memberId,
                            books.get(position), studentClass, studentName,
                            membertypeid, requesttype);
                }
            });


            // Each label comes from a string resource followed by the book value. An absent date
            // in the JSON shows as "label : " with nothing after it.
            tv_issuedate.setText(context.getResources().getString(R.string.issued_date)+" : "+ books.get(position).getIssuedate());
            tv_duedate.setText(context.getResources().getString(R.string.due_date)+" : "+ books.get(position).getReturndate());
            tv_booktitle.setText(books.get(position).getTitle());
            tv_author.setText(context.getResources().getString(R.string.By) +" "+books.get(position).getAuthor());


            return convertView;
        }
    }

    /**
     * Builds and shows a confirmation dialog for one book. Confirming sends every book field plus
     * the student details to the presenter, but only when a connection exists. Both buttons close
     * the dialog, and the dialog is stored in dialogRequest so their listeners can reach it.
     */
    public void requestBook(final String schoolId, final String userId, final String memberId,
                            final BooksPojo booksPojo, final String studentClass,
                            final String studentName, final String membertypeid, final String requesttype) {


        View mView = getLayoutInflater().inflate(R.layout.dialog_add_circulation_confirmation, null);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.button_confirm);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.button_cancel);
        TextView tv_content2 = (TextView) mView.findViewById(R.id.content2);
        TextView tv_content1 = (TextView) mView.findViewById(R.id.content1);
        TextView tv_label1 = (TextView) mView.findViewById(R.id.label1);
        TextView tv_label2 = (TextView) mView.findViewById(R.id.label2);
        TextView tv_title = (TextView) mView.findViewById(R.id.title);

        tv_title.setText("Please confirm your return/renew request.");
        tv_label1.setText("Book Title : ");
        tv_label2.setText("Book Author : ");
        tv_content1.setText(booksPojo.getTitle());
        tv_content2.setText(booksPojo.getAuthor());


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.isConnectingToInternet(LibraryActivity.this)) {
                    // mPresenter is the PresenterRequestBookActivity created in setPresenter with
                    // this activity as its view.
                    mPresenter.returnRenewRequest(schoolId, userId, memberId,
                            booksPojo.getAccessionregister(), booksPojo.getBookcode(),
                            booksPojo.getTitle(), booksPojo.getAuthor(), booksPojo.getPublisher(),
                            studentClass, studentName, membertypeid, booksPojo.getMaterial(),
                            requesttype);
                } else
                    showToast("Please check internet connection!");

                // The dialog closes whether the request was sent or the offline toast was shown.
                dialogRequest.dismiss();
            }
        });

        //on press on cancel button
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRequest.dismiss();
            }
        });


        // dialog end
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(mView);
        mBuilder.setCancelable(true);
        dialogRequest = mBuilder.create();
        dialogRequest.show();
        // Set after show, so Back and touches outside do not close the dialog. Only the confirm
        // and cancel buttons do.
        dialogRequest.setCancelable(false);
    }




    @Override
    public void showProgressDialog() {
        // ProgressDialog.show already displays an indeterminate dialog with no title or message.
        // The message is set afterwards, and the extra show call is on a dialog that is already
        // showing.
        progressDialog = ProgressDialog.show(LibraryActivity.this, null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Calling this before any showProgressDialog does nothing. After a show, it dismisses the
        // most recently created dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String s) {
        Toast.makeText(LibraryActivity.this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setPresenter() {
        mPresenter = new PresenterRequestBookActivity(this);
    }
}
