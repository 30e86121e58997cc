/*
 * Pairs a presenter that loads a teacher's assigned classes for the school attendance screen with
 * a view that receives them in showList. Progress and toast calls come from BaseView.
 */
package com.norvavio.admin.teacherPackage.activities.SchoolAttendence;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.fragments.ManageTeachers.AssignedClassPojo;

import java.util.ArrayList;

public interface ContractSchoolAttendence {
    interface Presenter extends BasePresenter {
        void getClassList(String  id, String userId);
    }
    interface View extends BaseView {

        void showList(ArrayList<AssignedClassPojo> assignedClassPojoArrayList);
    }
}
