/*
 * Pairs the quiz presenter with its view: the presenter loads, saves and scores questions over the
 * network, and the view renders them and returns to the list.
 */
package com.norvavio.admin.commonActivities.activities.Quiz;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;

import java.util.ArrayList;

public interface ContractQuizActivity {

    interface Presenter extends BasePresenter{

        void getQuizQuestions(String quizId);
        void saveQuestions(String jsonStrQuestions);

        void storeQuizResult(String memberId, String totalScore, String quizId);
    }

    interface View extends BaseView{

        void showQuizQuestions(ArrayList<QuizDetailsPojo> arrayListQuizQuestions);

        void returnToQuizList();

        /**
         * from is an operation tag such as quizQuestionsList, and the view shows or stops the
         * loader that matches that tag.
         */
        void showAnimation(String from);
        void stopAnimation(String from);

    }
}
