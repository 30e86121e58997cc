/*
 * Pairs the chapter screen's presenter and view. The presenter issues the list and create
 * requests, and the view receives loading-animation, form-reset and chapter-list callbacks.
 */
package com.norvavio.admin.commonActivities.activities.Courses.Chapter;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;

import java.util.ArrayList;

public interface ContractLessonActivity {
    interface Presenter extends BasePresenter {
        void getAllLmsChapters(String courseid);
        void createChapter(String chapter_name, String description,String courseid);

    }

    interface View extends BaseView {
        /**
         * The from string picks the loader: "chapterCreation" selects the form loader, and any
         * other value selects the list loader.
         */
        void showAnimation(String from);
        void stopAnimation(String from);
        void resetCourseCreationForm(String msg);
        void showChapters(ArrayList<ChapterPojo> arrayListChapters);
    }
}
