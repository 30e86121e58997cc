/*
 * Shows the librarian's pending book requests for one school and lets the librarian act on each
 * one. After the view is created, the school id read from shared preferences goes to the
 * presenter. The presenter calls back into this fragment to toggle the swipe-refresh spinner, show
 * toasts and hand over the parsed list, and showRequests then builds a fresh adapter or reveals
 * the empty layout. Each row's buttons open a confirmation dialog whose confirm button sends a
 * circulation request through the presenter; on success the presenter calls refreshList, which
 * loads the list again. The spinner, list and empty-state views must be in place before any of
 * these callbacks arrive.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryDashbord;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.norvavio.admin.commonActivities.other.Internet;

import java.util.ArrayList;

public class DashboardFragmentLibrary extends BaseFragment implements ContractDashboardFragment.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced with a new adapter on every non-empty result rather than updated in place.
     */
    RecyclerViewAdapter mAdapter;
    /**
     * Holds the integer stored under "schoolid" as text. It stays empty until onViewCreated reads
     * preferences, and becomes "0" when no id is stored.
     */
    String schoolId = "";
    String userId = "";
    boolean flag = false;
    LinearLayoutManager linearLayoutManager;
    /**
     * This view and the one below are assigned by DashboardFragmentLibrary_ViewBinding, not in
     * this class. showRequests uses both, so they must be bound before the first result arrives.
     */
    RecyclerView list_book_requests;
    LinearLayout empty_results_layout;
    SharedPreferences prefs;
    /**
     * Created in onViewCreated and passed into every presenter call, which sends its requests
     * through it; a presenter call before that point would receive null.
     */
    ApiHelper helper;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Doubles as the progress indicator: showProgressDialog and dismissProgressDialog only toggle
     * its spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    /**
     * Kept as a field so the confirm and cancel listeners, which read it only when clicked, can
     * dismiss the dialog created after they were attached.
     */
    AlertDialog dialogCirculation;
    /**
     * Assigned in setPresenter; onViewCreated calls into it at once, so setPresenter has to run
     * before the view is created.
     */
    ContractDashboardFragment.Presenter mPresenter;

    public DashboardFragmentLibrary() {
        // Required empty public constructor
    }


    /**
     * Stores both strings as arguments, so they come back through getArguments when the fragment
     * is recreated with the empty constructor.
     */
    public static DashboardFragmentLibrary newInstance(String param1, String param2) {
        DashboardFragmentLibrary fragment = new DashboardFragmentLibrary();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dashboard_library, container, false);
    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_dashboard_library;
    }

    @Override
    protected void setPresenter() {
        mPresenter = new PresenterDashboardFragment(this);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Attaching to any other context fails at
        // once with a RuntimeException naming that context.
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
        // Cleared so that onButtonPressed, which checks for null, does not call into a detached
        // activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    @Override
    public void dismissProgressDialog() {
        // Called by the presenter when a response or failure arrives. It needs swipeRefreshLayout,
        // which is only set once onViewCreated has run.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshList() {
        // Called by the presenter after a circulation request succeeds, so the list is fetched
        // again with the same school id.
        if (Utility.isConnectingToInternet(getActivity()))
            mPresenter.getBookRequest(schoolId, helper);
        else
            showToast("Check your internet connection.");
    }

    @Override
    public void showProgressDialog() {
        // Called by the presenter at the start of each request.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new ApiHelper(getActivity());
        // The school id is stored as an int, and getInt yields 0 when none is stored. A school
        // stored as 12 becomes "12"; a missing one becomes "0".
        prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        schoolId = String.valueOf(prefs.getInt("schoolid", 0));
        userId = String.valueOf(prefs.getInt("userid", 0));

        // Must be found before the presenter call below, because the presenter turns the spinner
        // on through showProgressDialog before sending.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        if (Utility.isConnectingToInternet(getActivity()))
            mPresenter.getBookRequest(schoolId, helper);
        else
            showToast("Check your internet connection.");

        // Pulling down the list calls onRefresh, which repeats the same load.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        if (Internet.isConnectingToInternet(getContext())) {
            // The runnable waits on the layout's message queue until the view is attached. It then
            // shows the spinner and asks the presenter for the list once more, checking
            // connectivity again first.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    if (Utility.isConnectingToInternet(getActivity()))
                        mPresenter.getBookRequest(schoolId, helper);
                    else
                        showToast("Check your internet connection.");
                }
            });

        }
    }

    @Override
    public void showRequests(ArrayList<BookRequestsPojo> arrayListBookRequests) {
        // A null or empty list shows the empty-state layout. Any other list gets a new layout
        // manager and adapter, so each result replaces the previous one entirely instead of
        // merging with it.
        if (arrayListBookRequests != null && arrayListBookRequests.size() > 0) {
            empty_results_layout.setVisibility(View.GONE);
            list_book_requests.setVisibility(View.VISIBLE);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            list_book_requests.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewAdapter(arrayListBookRequests);
            list_book_requests.setAdapter(mAdapter);

        } else {
            empty_results_layout.setVisibility(View.VISIBLE);
            list_book_requests.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each BookRequestsPojo to a row and routes every row button into showCirculationDialog
     * with that row's fields.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {

        private ArrayList<BookRequestsPojo> mItems;

        public RecyclerViewAdapter(ArrayList<BookRequestsPojo> items) {
            mItems = items;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_request_item, parent, false);
            ListHolder viewHolder = new ListHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ListHolder holder, final int position) {
            // position is final and captured by the click listeners below, so each listener
            // reports the row it was bound for.
            holder.book_title.setText(mItems.get(position).getTitle());
            holder.book_author.setText(mItems.get(position).getAuthor());
            holder.book_publisher.setText(mItems.get(position).getPublisher());
            holder.member_name.setText(mItems.get(position).getMembername());
            holder.class_name.setText(mItems.get(position).getClassname());
            holder.datetime.setText(mItems.get(position).getCreatedat());

            // Show only the action buttons that fit the request type
            if (mItems.get(position).getRequesttype().equals("issueref")) {
                // For "issueref", issue and reference are shown and return is hidden. Holders are
                // recycled, so each branch sets all three buttons; a type matching none of the
                // three strings sets none, and the row keeps the buttons its holder showed last.
                holder.issue_book_btn.setVisibility(View.VISIBLE);
                holder.reference_book_btn.setVisibility(View.VISIBLE);
                holder.return_book_btn.setVisibility(View.GONE);
            } else if (mItems.get(position).getRequesttype().equals("return")) {
                holder.return_book_btn.setVisibility(View.VISIBLE);
                // The label set here is read back by the return button's listener to decide
                // between "return" and "renew".
                holder.return_book_btn.setText("Return");
                holder.issue_book_btn.setVisibility(View.GONE);
                holder.reference_book_btn.setVisibility(View.GONE);
            } else if (mItems.get(position).getRequesttype().equals("renew")) {
                holder.return_book_btn.setVisibility(View.VISIBLE);
                holder.return_book_btn.setText("Renew");
                holder.issue_book_btn.setVisibility(View.GONE);
                holder.reference_book_btn.setVisibility(View.GONE);
            }

            // Each of the four buttons passes the same eleven row fields plus a circulation type
            // and the shared helper. Only the type differs: "issue" here, then "reference",
            // "return" or "renew", and "reject".
            holder.issue_book_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last two counts are shown in the dialog's two content lines and are not
                    // sent with the circulation request.
                    showCirculationDialog(mItems.get(position).getMemberid(), mItems.get(position).getMembername(), mItems.get(position).getTitle(),
                            mItems.get(position).getAuthor(), mItems.get(position).getMaterialtype(), mItems.get(position).getMembertypeid(),
                            mItems.get(position).getAccessionregister(), mItems.get(position).getAccessionno(), mItems.get(position).getSchoolid(),
                            mItems.get(position).getTotalissuedmaterialtomember(), mItems.get(position).getTotalmembercirculation(), "issue", helper);
                }
            });

            holder.reference_book_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showCirculationDialog(mItems.get(position).getMemberid(), mItems.get(position).getMembername(), mItems.get(position).getTitle(),
                            mItems.get(position).getAuthor(), mItems.get(position).getMaterialtype(), mItems.get(position).getMembertypeid(),
                            mItems.get(position).getAccessionregister(), mItems.get(position).getAccessionno(), mItems.get(position).getSchoolid(),
                            mItems.get(position).getTotalissuedmaterialtomember(), mItems.get(position).getTotalmembercirculation(), "reference", helper);
                }
            });

            holder.return_book_btn.setOnClickListener(new View.OnClickListener() {
                // Kept on the listener, so a label matching neither string leaves the type from
                // this listener's previous click, or null on the first click.
                String circulationType;
                @Override
                public void onClick(View view) {
                    // A row bound as "renew" shows "Renew", so a click here sends "renew"; a row
                    // bound as "return" sends "return".
                    if(holder.return_book_btn.getText().toString().equals("Renew")){
                        circulationType = "renew";
                    }else if(holder.return_book_btn.getText().toString().equals("Return")){
                        circulationType = "return";
                    }

                    showCirculationDialog(mItems.get(position).getMemberid(), mItems.get(position).getMembername(), mItems.get(position).getTitle(),
                            mItems.get(position).getAuthor(), mItems.get(position).getMaterialtype(), mItems.get(position).getMembertypeid(),
                            mItems.get(position).getAccessionregister(), mItems.get(position).getAccessionno(), mItems.get(position).getSchoolid(),
                            mItems.get(position).getTotalissuedmaterialtomember(), mItems.get(position).getTotalmembercirculation(), circulationType, helper);
                }
            });

            // The type check above never hides the reject button, so every row can be rejected.
            holder.reject_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showCirculationDialog(mItems.get(position).getMemberid(), mItems.get(position).getMembername(), mItems.get(position).getTitle(),
                            mItems.get(position).getAuthor(), mItems.get(position).getMaterialtype(), mItems.get(position).getMembertypeid(),
                            mItems.get(position).getAccessionregister(), mItems.get(position).getAccessionno(), mItems.get(position).getSchoolid(),
                            mItems.get(position).getTotalissuedmaterialtomember(), mItems.get(position).getTotalmembercirculation(), "reject", helper);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor. The presenter hands over a new list for
            // each response, so this list is not changed behind the adapter.
            return mItems.size();
        }
    }

    /**
     * Looks up the row's views once per inflated row, so onBindViewHolder only sets text,
     * visibility and listeners.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView book_title;
        private TextView book_author;
        private TextView book_publisher;
        private TextView member_name;
        private TextView class_name;
        private TextView datetime;
        private Button issue_book_btn;
        private Button reference_book_btn;
        private Button return_book_btn;
        private Button reject_request;

        public ListHolder(View itemView) {
            super(itemView);
            // A tap on the row outside its buttons only logs. The holder is also stored as the
            // view's tag.
            itemView.setOnClickListener(this);
            itemView.setTag(this);
            book_title = ((TextView) itemView.findViewById(R.id.book_title));
            book_author = ((TextView) itemView.findViewById(R.id.book_author));
            book_publisher = ((TextView) itemView.findViewById(R.id.book_publisher));
            member_name = ((TextView) itemView.findViewById(R.id.member_name));
            class_name = ((TextView) itemView.findViewById(R.id.class_name));
            issue_book_btn = ((Button) itemView.findViewById(R.id.issue_book_btn));
            reference_book_btn = ((Button) itemView.findViewById(R.id.reference_book_btn));
            return_book_btn = ((Button) itemView.findViewById(R.id.return_book_btn));
            datetime = ((TextView) itemView.findViewById(R.id.datetime));
            reject_request = ((Button) itemView.findViewById(R.id.reject_request));
        }

        @Override
        public void onClick(View view) {
            Log.d("RecyclerView", "CLICK!");
        }
    }

    @Override
    public void onRefresh() {
        if (Utility.isConnectingToInternet(getActivity()))
            mPresenter.getBookRequest(schoolId, helper);
        else
            showToast("Check your internet connection.");
    }


    /**
     * The helper parameter, not the field of the same name, is what gets forwarded to
     * circulateBook.
     */
    public void showCirculationDialog(final String memberid, final String membername, final String title, final String author, final String materialtype, final String membertypeid, final String accessionregister, final String accessionno, final String schoolid, final String totalissuedclass, final String totalissuedall, final String circulationType, final ApiHelper helper) {
        View promptView = getLayoutInflater().inflate(R.layout.dialog_add_circulation_confirmation, null);

        TextView confirm = promptView.findViewById(R.id.button_confirm);
        TextView cancel = promptView.findViewById(R.id.button_cancel);
        TextView content2 = promptView.findViewById(R.id.content2);
        TextView content = promptView.findViewById(R.id.content1);

        // content1 shows the member's issued-material total and content2 the member's circulation
        // total, as passed by the row listeners.
        content.setText(totalissuedclass);
        content2.setText(totalissuedall);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on confirm whether or not a request was sent. The result
                // arrives later through the presenter's toasts and refreshList.
                if (Utility.isConnectingToInternet(getActivity()))
                    mPresenter.circulateBook(memberid, membername, title, author, materialtype, membertypeid, accessionregister, accessionno, schoolid, circulationType, helper);
                else
                    showToast("Please check internet connection!");

                dialogCirculation.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCirculation.dismiss();
            }
        });

        // The builder's cancelable flag is overridden after show. The final dialog ignores back
        // presses and outside taps, so only confirm or cancel closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(true);

        // Assigned before show so that the listeners above find this dialog when clicked.
        dialogCirculation = alertDialogBuilder.create();
        dialogCirculation.show();
        dialogCirculation.setCancelable(false);
    }

}
