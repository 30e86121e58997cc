/*
 * Library search-and-request screen. The user types a title and taps the text-book or reference
 * button, and the presenter loads matching books into a RecyclerView. Each row's request button
 * opens a confirmation dialog; confirming posts the request through the presenter, using member
 * details read from SharedPreferences in onCreate. The presenter calls back into showBooks,
 * showToast and the progress-dialog methods. The view fields are filled in by
 * RequestBooksActivity_ViewBinding, and leaving by back or the toolbar arrow reopens
 * LibraryActivity.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseActivityButterKnife;

import java.util.ArrayList;

public class RequestBooksActivity extends BaseActivityButterKnife implements ContractRequestBookActivity.View{


    TextView textBookBtn;
    TextView referenceBookBtn;
    EditText book_title;
    RecyclerView books_result_list;
    Toolbar toolbar;



    RecyclerViewAdapter mAdapter;
    /**
     * Only the most recent confirmation dialog is kept; its confirm and cancel listeners close it
     * through this field.
     */
    AlertDialog dialogRequest;
    LinearLayoutManager LinearLayoutManager;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    ContractRequestBookActivity.Presenter mPresenter;
    /**
     * Member details are read once in onCreate and passed unchanged into every request. They stay
     * empty strings until onCreate fills them.
     */
    String schoolId="";
    String userId="";
    String memberId="";
    String studentClass="";
    String studentName="";
    String membertypeid="";
    /**
     * Set to "issueref" by a row's request button just before the confirmation dialog opens.
     */
    String requesttype="";

    @Override
    protected int getLayout() {
        return R.layout.activity_request_books;
    }

    //on back pressed
    @Override
    public void onBackPressed(){
        // After the default back handling, LibraryActivity is started and this activity is
        // finished, the same as the toolbar arrow does.
        super.onBackPressed();
        startActivity(new Intent(this, LibraryActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //shared preferences
        prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // schoolid and userid are stored as ints, so a missing key becomes "0". The other keys are
        // strings and default to "".
        schoolId = String.valueOf(prefs.getInt("schoolid", 0));
        userId = String.valueOf(prefs.getInt("userid", 0));
        memberId = prefs.getString("memberid","");
        studentClass = prefs.getString("class","");
        studentName = prefs.getString("studentName","");
        membertypeid = prefs.getString("membertypeid","");



        //toolbar to set navigator on it
        setSupportActionBar(toolbar);


        //to enable home button
        if (getSupportActionBar() != null)
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //change the arrow icon with custom icon
        toolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(RequestBooksActivity.this, R.drawable.ic_arrow_back_white_24dp));

        //setting navigator
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar arrow reopens LibraryActivity and closes this screen, as back does.
                startActivity(new Intent(RequestBooksActivity.this, LibraryActivity.class));
                finish();
            }
        });


    }

    /**
     * Uses the ContractRequestBookActivity.View constructor, so this presenter supports getBooks
     * and postBookRequest.
     */
    @Override
    protected void setPresenter() {
        mPresenter = new PresenterRequestBookActivity(this);
    }

    /**
     * Runs when the text-book button is clicked. "text" goes to the presenter's category parameter
     * and the typed title goes to the search text, so typing "physics" sends category=text,
     * searchtext=physics. An empty title or no connection shows a toast and sends nothing.
     */
    void textBookBtn() {

        String title="text";
        if (!book_title.getText().toString().isEmpty()){
            if (Utility.isConnectingToInternet(this)){
                mPresenter.getBooks(schoolId, title,book_title.getText().toString());
            }else {
                showToast("Please check your internet connection!");
            }
        }else {
            showToast("Enter book name to be searched.");
        }

        // The highlight moves to this button even when no search was sent.
        textBookBtn.setBackground(getResources().getDrawable(R.drawable.ac_light_button_background));
        referenceBookBtn.setBackground(getResources().getDrawable(R.drawable.ac_button_gray));

    }

    /**
     * Same flow as textBookBtn, but it sends category "reference" and highlights the reference
     * button instead.
     */
    void referenceBookBtn() {

        String title="reference";
        if (!book_title.getText().toString().isEmpty()){
            if (Utility.isConnectingToInternet(this)){
                mPresenter.getBooks(schoolId, title,book_title.getText().toString());
            }else {
                showToast("Please check your internet connection!");
            }
        }else {
            showToast("Enter book name to be searched.");
        }

        referenceBookBtn.setBackground(getResources().getDrawable(R.drawable.ac_light_button_background));
        textBookBtn.setBackground(getResources().getDrawable(R.drawable.ac_button_gray));

    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    /**
     * Shows a confirmation dialog for one book; nothing is sent until confirm is pressed. The
     * book's bookcode is sent as the accession number, and its register, title, author, publisher
     * and material come from the same BooksPojo.
     */
    public void requestBook(final String schoolid, final String userid, final String memberid,
                            final BooksPojo booksPojo, final String studentClass,
                            final String studentName,final String membertypeid,final String requesttype) {

        AlertDialog.Builder builder;

        LayoutInflater inflater = (LayoutInflater)getLayoutInflater ();
        View dialogLayout = inflater.inflate (R.layout.dialog_add_circulation_confirmation, null);

        TextView button_confirm = (TextView) dialogLayout.findViewById(R.id.button_confirm);
        TextView button_cancel = (TextView) dialogLayout.findViewById(R.id.button_cancel);
        TextView booktitle = (TextView) dialogLayout.findViewById(R.id.content1);
        TextView bookauthor = (TextView) dialogLayout.findViewById(R.id.content2);
        TextView label2 = (TextView) dialogLayout.findViewById(R.id.label1);
        TextView label1 = (TextView) dialogLayout.findViewById(R.id.label2);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);

        title.setText("Please confirm your book request.");
        label2.setText("Book Title : ");
        label1.setText("Book Author : ");
        booktitle.setText(booksPojo.getTitle());
        bookauthor.setText(booksPojo.getAuthor());

        button_confirm.setOnClickListener(new View.OnClickListener() {//set onClick to buttons
            @Override
            public void onClick(View v) {

                // Connectivity is checked at click time. The dialog below is dismissed whether or
                // not the request was sent.
                if (Utility.isConnectingToInternet(RequestBooksActivity.this)){
                    mPresenter.postBookRequest(schoolid, userid,memberid,
                            booksPojo.getAccessionregister(),booksPojo.getBookcode(),booksPojo.getTitle(),
                            booksPojo.getAuthor(),booksPojo.getPublisher(),studentClass,
                            studentName,membertypeid,booksPojo.getMaterial(),requesttype);
                }else{
                    showToast("Please check internet connection!");
                }

                dialogRequest.dismiss();

            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {//set onClick to buttons
            @Override
            public void onClick(View v) {

                dialogRequest.dismiss();

            }
        });
        builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setCancelable(true);

        dialogRequest = builder.create();
        dialogRequest.show();
        // This overrides the builder's setCancelable(true), so back or touching outside does not
        // close the dialog; only confirm or cancel do.
        dialogRequest.setCancelable(false);


    }

    /**
     * Each call builds a new layout manager and adapter over the given list, replacing what was
     * shown. An empty list clears the view.
     */
    @Override
    public void showBooks(ArrayList<BooksPojo> arrayListBooks) {
        LinearLayoutManager = new LinearLayoutManager(this);
        books_result_list.setLayoutManager(LinearLayoutManager);
        //Creating our adapter
        mAdapter = new RecyclerViewAdapter(arrayListBooks);
        //Now adding the adapter to recyclerview
        books_result_list.setAdapter(mAdapter);
    }

    @Override
    public void showProgressDialog() {
        // Each call creates a new dialog and overwrites progressDialog, so dismissProgressDialog
        // closes only the most recent one.
        progressDialog = ProgressDialog.show(RequestBooksActivity.this, null, null, true);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Guards against a dismiss that arrives before any dialog was shown.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void showToast(String s) {
        Toast.makeText(this,s, Toast.LENGTH_SHORT).show();
    }


    /**
     * Holds the three text views and the request button of one book_item row. Tapping the row
     * itself only logs; the adapter sets the request button's listener each time the row is bound.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView book_title,book_author,book_publisher;
        private Button request_book_btn;

        public ListHolder(View itemView) {
            super(itemView);

            //RecyclerView Item Views
            book_title = itemView.findViewById(R.id.book_title);
            book_author = itemView.findViewById(R.id.book_author);
            book_publisher = itemView.findViewById(R.id.book_publisher);
            request_book_btn = itemView.findViewById(R.id.request_book_btn);

            //RecyclerView set on Click Listener
            itemView.setOnClickListener(this);
            // Stores the holder on the row view so it can be fetched from the view later.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            Log.d("RecyclerView", "CLICK!");
        }
    }

    //Adapter
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {
        //Books shown in the list
        private ArrayList<BooksPojo> mItems;

        //Constructor
        public RecyclerViewAdapter(ArrayList<BooksPojo> items) {
            // Keeps the list that was passed in rather than a copy. The presenter builds a fresh
            // list for every result.
            mItems = items;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(ListHolder viewHolder, final int position) {
            viewHolder.book_title.setText(mItems.get(position).getTitle());
            viewHolder.book_author.setText(mItems.get(position).getAuthor());
            viewHolder.book_publisher.setText(mItems.get(position).getPublisher());

            // The listener captures this bind's position. The row gets a new listener each time it
            // is rebound, so the position always matches its current book.
            viewHolder.request_book_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //set issue reference type here
                    requesttype="issueref";

                    // Sends the activity's member fields, read in onCreate, together with the book
                    // at this row.
                    requestBook(schoolId,userId,memberId,mItems.get(position),
                            studentClass,studentName,membertypeid,requesttype);
                }
            });

        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.book_item, parent, false);
            ListHolder listHolder = new ListHolder(view);
            return listHolder;
        }
    }

}
