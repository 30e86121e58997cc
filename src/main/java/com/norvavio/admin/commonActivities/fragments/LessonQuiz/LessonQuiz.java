/*
 * Lists a chapter's quizzes and lets institute logins create new ones. Once the activity exists,
 * it reads the member id and login type from shared preferences and asks the presenter for the
 * chapter's quizzes. The presenter answers through showQuizList, showAnimation, stopAnimation and
 * resetQuizCreationForm. The floating buttons switch between the list and the creation form, and
 * going back to the list fetches it again. Each row's proceed button opens QuizActivity with that
 * quiz's id, counts and time, plus the chapter id.
 */
package com.norvavio.admin.commonActivities.fragments.LessonQuiz;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.norvavio.admin.Other.Utility;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.BaseFragment;
import com.norvavio.admin.commonActivities.activities.Quiz.QuizActivity;
import com.norvavio.admin.commonActivities.network.ApiHelper;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public class LessonQuiz extends BaseFragment implements ContractLessonQuiz.View{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Set in setPresenter; both network calls in this fragment go through it, together with
     * helper.
     */
    ContractLessonQuiz.Presenter mPresenter;


    LinearLayout quiz_list_layout;
    RecyclerView list_quiz;
    FloatingActionButton add_quiz_button,back_button_floating;
    LottieAnimationView loadingView,loadingViewList;

    ApiHelper helper;

    LinearLayout quiz_creation_form;
    Button create_quiz_button;
    EditText quiz_title,question_count,time;

    LinearLayoutManager linearLayoutManager;

    /**
     * Filled from shared preferences in onActivityCreated; of these, only memberId reaches the
     * presenter, with the quiz list request.
     */
    String userId="";
    String loginType="";
    String memberId="";

    @Override
    public void addVolleyRequestInRequestQueue(StringRequest request) {

    }


    @Override
    public void resetQuizCreationForm(String errorMessage) {
        // The button field is null before binding and after LessonQuiz_ViewBinding.unbind, so a
        // reply arriving then is dropped, toast included.
        if (create_quiz_button!=null){
            create_quiz_button.setVisibility(View.VISIBLE);
            create_quiz_button.setText("Create course");
            showToast(errorMessage);
        }
    }

    @Override
    public void showQuizList(ArrayList<QuizPojo> arrayList) {
        // A null or empty list leaves the screen as it is. A non-empty list switches to the list
        // panel and builds a fresh layout manager and adapter over the given list on each call.
        if (arrayList != null && arrayList.size()>0){
            quiz_creation_form.setVisibility(View.GONE);
            quiz_list_layout.setVisibility(View.VISIBLE);
            back_button_floating.setVisibility(View.GONE);
            add_quiz_button.setVisibility(View.VISIBLE);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            list_quiz.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewAdapter(arrayList);
            list_quiz.setAdapter(mAdapter);
        }
    }

    @Override
    public void showAnimation(String type) {
        // The creation loader also hides the create button, which resetQuizCreationForm shows
        // again.
        if (type.equals("quizCreation")){
            create_quiz_button.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }else{
            loadingViewList.setVisibility(View.VISIBLE);
            loadingViewList.playAnimation();
        }
    }

    @Override
    public void stopAnimation(String type) {
        if (type.equals("quizCreation")){
            loadingView.setVisibility(View.GONE);
            loadingView.pauseAnimation();
        }else{
            loadingViewList.setVisibility(View.GONE);
            loadingViewList.pauseAnimation();
        }
    }

    public LessonQuiz() {
        // Required empty public constructor
    }



    private OnFragmentInteractionListener mListener;
    /**
     * Chapter whose quizzes are listed and created; it stays "" unless the arguments carry a
     * "chapterid" key.
     */
    String chapterid="";


    @Override
    protected int getLayout() {
        return R.layout.fragment_lesson_quiz;
    }

    @Override
    protected void setPresenter() {
        mPresenter=new PresenterLessonQuiz(this);
    }

    /**
     * Stores the values under the param1 and param2 keys; onCreate reads param2 into mParam2 but
     * takes the chapter id from the separate "chapterid" key, which this factory does not set.
     */
    public static LessonQuiz newInstance(String param1, String param2) {
        LessonQuiz fragment = new LessonQuiz();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chapterid = getArguments().getString("chapterid");
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        helper = new ApiHelper(getActivity());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds a second ApiHelper over the same activity, replacing the one made in onCreate.
        helper = new ApiHelper(getActivity());
    }



    SharedPreferences prefs;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    final String PREFS_NAME = "MyPrefsFile";
    String schoolId="";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity()!=null){
            prefs =getActivity(). getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // getInt returns 0 when the key is missing, so schoolId and userId become "0" rather
            // than empty.
            schoolId = String.valueOf(prefs.getInt("schoolid", 0)); // 0 is the default value

            userId = String.valueOf(prefs.getInt("userid", 0)); // 0 is the default value
            memberId = prefs.getString("memberid", "");
            if (prefs.contains("loginType")){
                loginType = prefs.getString("loginType", "");
            }
        }

        // loginType stays "" when there is no activity, so this branch, the only one that reads
        // prefs again, runs only after prefs was loaded. For an institute login the integer school
        // id is replaced by the stored instituteId string.
        if (loginType.equalsIgnoreCase("instituteLogin")){
            schoolId = prefs.getString("instituteId", "");
            add_quiz_button.setVisibility(View.VISIBLE);
        }else{
            add_quiz_button.setVisibility(View.GONE);
        }

        // Offline, only a toast is shown and no loader starts, because showAnimation is called
        // from inside the presenter.
        if (Utility.isConnectingToInternet(getActivity())){
            mPresenter.getQuizList(chapterid,helper,memberId);
        }else{
            showToast("Please check internet connection.");
        }
    }



    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; attaching to any other
        // context fails with a RuntimeException naming it.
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
        mListener = null;
    }


    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    RecyclerViewAdapter mAdapter;

    /**
     * Holder for one quiz_item row. The click listener on the whole row only logs; opening a quiz
     * is wired to proceed_btn in the adapter.
     */
    public static class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView quiz_title,questioncount,time,latest_scores;
        private Button proceed_btn;


        public ListHolder(View itemView) {
            super(itemView);

            quiz_title = (TextView)itemView.findViewById(R.id.quiz_title);
            questioncount = (TextView)itemView.findViewById(R.id.questioncount);
            time = (TextView)itemView.findViewById(R.id.time);
            proceed_btn = (Button)itemView.findViewById(R.id.proceed_btn);
            latest_scores = (TextView)itemView.findViewById(R.id.latest_scores);

            itemView.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {

            Log.d("RecyclerView", "CLICK!");
        }
    }

    /**
     * Non-static, so row clicks can reach getActivity, startActivity and chapterid. It keeps the
     * very list it was given, not a copy.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ListHolder> {

        private ArrayList<QuizPojo> mItems;
        public RecyclerViewAdapter(ArrayList<QuizPojo> items) {
            mItems = items;

        }
        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quiz_item, parent, false);
            return new ListHolder(v);
        }
        @Override
        public void onBindViewHolder(final ListHolder holder, final int position) {
            holder.quiz_title.setText(mItems.get(position).getQuiztitle());
            // Counts and time are server strings; with questioncount "10" and timeinminutes "15"
            // the row reads "10 Questions" and "15 Minutes".
            holder.questioncount.setText(mItems.get(position).getQuestioncount() +" Questions");
            holder.time.setText(mItems.get(position).getTimeinminutes()+" Minutes");
            holder.latest_scores.setText("Latest scores - " +mItems.get(position).getScores());
            // A new listener is set at each bind, replacing the one from the row's previous
            // position, and it captures this bind's position.
            holder.proceed_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), QuizActivity.class);
                    intent.putExtra("quizid", mItems.get(position).getId());
                    intent.putExtra("questioncount", mItems.get(position).getQuestioncount());
                    intent.putExtra("time", mItems.get(position).getTimeinminutes());
                    intent.putExtra("chapterid", chapterid);
                    intent.putExtra("addedquestioncount", mItems.get(position).getAddedquestioncount());
                    startActivity(intent);
                }
            });


        }
        @Override
        public int getItemCount() {
            return mItems.size();
        }


    }



    void back_button(){
        if (getActivity()!=null){
            getActivity().onBackPressed();
        }
    }

    /**
     * Swaps the list for the form and sets the label to "Create Quiz", so the next tap on
     * create_quiz_button asks for confirmation instead of sending.
     */
    void add_quiz_button(){
        quiz_list_layout.setVisibility(View.GONE);
        quiz_creation_form.setVisibility(View.VISIBLE);
        add_quiz_button.setVisibility(View.GONE);
        back_button_floating.setVisibility(View.VISIBLE);

        create_quiz_button.setText("Create Quiz");
    }
    /**
     * Leaves the form and fetches the list again, so a quiz created meanwhile shows up; the form
     * fields keep their text.
     */
    void back_button_floating(){
        quiz_list_layout.setVisibility(View.VISIBLE);
        quiz_creation_form.setVisibility(View.GONE);
        back_button_floating.setVisibility(View.GONE);
        add_quiz_button.setVisibility(View.VISIBLE);

        if (Utility.isConnectingToInternet(getActivity())){
            mPresenter.getQuizList(chapterid,helper,memberId);
        }else{
            showToast("Please check internet connection.");
        }
    }
    /**
     * Two-tap confirm: from "Create Quiz" the first tap only relabels the button to "Confirm", and
     * the second sends the three fields as typed to the presenter. Offline, the label stays
     * "Confirm", so the next tap retries.
     */
    void create_quiz_button(){
        if (create_quiz_button.getText().equals("Confirm")){
            if (Utility.isConnectingToInternet(getActivity())){
                mPresenter.createQuiz(chapterid,quiz_title.getText().toString(),question_count.getText().toString(),
                        time.getText().toString(),helper);
            }else{
                showToast("Please check internet connection.");
            }
        }else{
            create_quiz_button.setText("Confirm");
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
