/*
 * Pairs a presenter that loads the classes assigned to a teacher with a view that receives them
 * through showList. Progress and toast calls come from BaseView.
 */
package com.norvavio.admin.teacherPackage.activities.ClassAttendence;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.fragments.ManageTeachers.AssignedClassPojo;

import java.util.ArrayList;

public interface ContractClassAttendence {
    interface Presenter extends BasePresenter {
        void getClassList(String  id, String userId);
    }
    interface View extends BaseView {

        void showList(ArrayList<AssignedClassPojo> assignedClassPojoArrayList);
    }
}
