/*
 * Shows library statistics as a two-column card grid inside a swipe-to-refresh layout. Once the
 * view exists it reads the school id from shared preferences, builds an ApiHelper, and two seconds
 * later asks the presenter for stats; pulling down repeats the request. The presenter drives the
 * spinner through showProgressDialog and dismissProgressDialog and hands results back through
 * showStats, which rebuilds the adapter. The host activity must implement
 * OnFragmentInteractionListener or attaching fails.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryAnalysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import butterknife.BindView;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LibraryAnalysisFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LibraryAnalysisFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LibraryAnalysisFragment extends BaseFragment implements ContractLibraryAnalysis.View, SwipeRefreshLayout.OnRefreshListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; stays null when the fragment was built without
     * arguments.
     */
    private String mParam1;
    private String mParam2;

    private LibraryAnalysisFragment.OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned in setPresenter; the delayed first load and onRefresh both call it, so it must be
     * set before either fires.
     */
    ContractLibraryAnalysis.Presenter mPresenter;

    SharedPreferences prefs;
    ApiHelper helper;
    /**
     * Filled in by onViewCreated from the stored int and sent as the schoolid request parameter.
     */
    String schoolId="";
    /**
     * Created in onViewCreated to post the delayed first load; onDestroyView clears its queue.
     */
    private Handler handler;

    /**
     * Assigned by LibraryAnalysisFragment_ViewBinding, which throws if the layout has no
     * RecyclerView with this id.
     */
    @BindView(R.id.analysis_cards_list)
    RecyclerView analysis_cards_list;

    LibraryAnalysisFragment.RecyclerViewAdapter mAdapter;
    GridLayoutManager mGridLayoutManager;

    public LibraryAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LibraryAnalysisFragment.
     */
    public static LibraryAnalysisFragment newInstance(String param1, String param2) {
        LibraryAnalysisFragment fragment = new LibraryAnalysisFragment();
        // Arguments go in a Bundle rather than fields so the framework can recreate the fragment
        // through the empty constructor and still restore them in onCreate.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }

    @Override
    public void dismissProgressDialog() {
        // Only stops the pull-to-refresh spinner; swipeRefreshLayout is assigned in onViewCreated,
        // so calls must come after it.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_library_analysis;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws RuntimeException when the hosting context does not implement the listener, so
        // every host activity has to implement OnFragmentInteractionListener.
        if (context instanceof LibraryAnalysisFragment.OnFragmentInteractionListener) {
            mListener = (LibraryAnalysisFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
        // mListener is cleared in onDetach, so presses after detaching are dropped.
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

    /**
     * Inflates fragment_library_analysis, the same layout getLayout reports, with attachToRoot
     * false because the fragment manager adds the view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_library_analysis, container, false);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Passing null removes every pending callback and message, so the two-second load
            // cannot reach the presenter or show a toast after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // Without a connection no request is sent and the toast is the only feedback.
        if (Utility.isConnectingToInternet(getActivity())) {
            mPresenter.getLibraryStats(schoolId, helper);
        } else {
            showToast("Please check internet connection.");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        helper = new ApiHelper(getActivity());
        // The school id is stored as an int and turned into text for the request; a stored 17
        // yields "17", and with nothing stored the default gives "0".
        schoolId=String.valueOf(prefs.getInt("schoolid",0));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_analysis);
        // Registers this fragment so a pull-down gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        //load the library stats after 2 sec.
        handler = new Handler();
        // Waits 2000 ms before the first load; the same connectivity check as onRefresh decides
        // between requesting stats and showing a toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utility.isConnectingToInternet(getActivity())) {
                    mPresenter.getLibraryStats(schoolId,helper);
                } else {
                    showToast("Please check internet connection.");
                }
            }
        }, 2000);
    }

    @Override
    protected void setPresenter() {
        // The presenter keeps this fragment as its view, so its callbacks land in
        // showProgressDialog, showStats, showToast and dismissProgressDialog here.
        mPresenter = new PresenterAnalysisFragment(this);
    }

    @Override
    public void showProgressDialog() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showStats(ArrayList<StatsPojo> arrayList) {
        // A new two-column layout manager and adapter are built on every call, replacing whatever
        // was shown; an empty list clears the grid, and five stats fill three rows with one card
        // in the last.
        mGridLayoutManager = new GridLayoutManager(getActivity(),2);
        analysis_cards_list.setLayoutManager(mGridLayoutManager);
        mAdapter = new RecyclerViewAdapter(arrayList);
        analysis_cards_list.setAdapter(mAdapter);
    }

    @Override
    public void showToast(String toastMsg) {
        Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host activity; onAttach enforces it and onButtonPressed forwards through
     * it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Custom adapaters
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<LibraryAnalysisFragment.ListHolder> {

        /**
         * Keeps the list passed in by showStats; the item count and each bound card read from it.
         */
        private ArrayList<StatsPojo> mItems;

        public RecyclerViewAdapter(ArrayList<StatsPojo> items) {
            this.mItems = items;
        }
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(LibraryAnalysisFragment.ListHolder viewholder, int position) {
            // Holders are reused, so all three text fields are set on every bind to overwrite
            // values left from a previous stat.
            viewholder.content.setText(mItems.get(position).getContent());
            viewholder.title.setText(mItems.get(position).getTitle());
            viewholder.subtitle.setText(mItems.get(position).getSubtitle());
        }

        @Override
        public LibraryAnalysisFragment.ListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View postView;

            // attachToRoot is false because RecyclerView attaches the item view itself.
            postView = inflater.inflate(R.layout.library_analysis_item, viewGroup, false);
            return new LibraryAnalysisFragment.ListHolder(postView);
        }
    }

    //custom viewholder
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Looked up once per holder in the constructor so binding does not search the view tree
         * again.
         */
        private TextView content,title,subtitle;

        public ListHolder(View itemView) {
            super(itemView);

            content = (TextView) itemView.findViewById(R.id.content);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);

            itemView.setOnClickListener(this);
            // The holder is stored as the item view's tag, so code holding only the view can get
            // back to it.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View view) {
            // A card click only writes a debug log entry.
            Log.d("RecyclerView", "CLICK!");
        }
    }

}//end of class
