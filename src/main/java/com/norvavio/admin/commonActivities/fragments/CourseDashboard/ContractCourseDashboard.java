/*
 * MVP contract for the course dashboard. The View shows and hides loading animations keyed by a
 * type string, resets the creation form and shows the course list, while the Presenter creates
 * courses and loads them through ApiHelper.
 */
package com.norvavio.admin.commonActivities.fragments.CourseDashboard;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

public interface ContractCourseDashboard {
    interface View extends BaseView {
        void showAnimation(String type);

        void stopAnimation(String type);

        void resetCourseCreationForm(String type);

        void showCourses(ArrayList<CoursePojo> mItems);
    }

    interface Presenter extends BasePresenter {
        void createCourse(String coursetitle, String courseprice, String validupto, String coursedescription, String updated_by, ApiHelper helper);

        void getAllLmsCourses(String schoolid, ApiHelper helper);
    }
}
