/*
 * Declares the view and presenter pair for the lesson quiz screen; the presenter gets a chapter id
 * and an ApiHelper with each request and reports back only through these view callbacks.
 */
package com.norvavio.admin.commonActivities.fragments.LessonQuiz;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

public interface ContractLessonQuiz {

    interface View extends BaseView {
        void resetQuizCreationForm(String errorMessage);

        void showQuizList(ArrayList<QuizPojo> value);

        /**
         * LessonQuiz treats "quizCreation" as the form loader and any other value as the list
         * loader.
         */
        void showAnimation(String type);

        void stopAnimation(String type);
    }


    interface Presenter extends BasePresenter {
        void getQuizList(String chapterId, ApiHelper mApiHelper, String memberId);
        void createQuiz(String chapterId,String quizTitle,String questionCount,String time, ApiHelper mApiHelper);
    }

}
