/*
 * Defines the two sides of the teacher-management screen. The view asks the presenter to load
 * lists or change an assignment, and the presenter answers through the view callbacks once the
 * server replies. The listType string ("teachers", "classes" or "sections") tells both sides which
 * list a call is about.
 */
package com.norvavio.admin.commonActivities.fragments.ManageTeachers;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

public interface ContractManageTeachers {
    public interface Presenter extends BasePresenter{
        void getList(String listType, String schoolId, String classFilter, ApiHelper helper);
        void removeTeacherClassAssignment(String classname, String division, String teacherId, String schoolId, ApiHelper helper);
        void assignTeacherToClass(String selectedClass, String selectedSection, String selectedTeacherId,  ApiHelper helper, String schoolId);
    }

    interface View extends BaseView{
        void showList(ArrayList<String> list, String listType);
        void showArrayList(ArrayList<TeachersPojo> arrayListTeachers, String listType, ArrayList<AssignedClassPojo> assignedClasses);
        void refreshList();
    }
}
