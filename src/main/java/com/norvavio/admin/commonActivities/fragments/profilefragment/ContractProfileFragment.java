/*
 * Declares the view–presenter contract for the profile screen. The view adds nothing to BaseView.
 * The presenter sends experience, education and skill entries, each through the ApiHelper passed
 * in.
 */
package com.norvavio.admin.commonActivities.fragments.profilefragment;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.ApiHelper;

public interface ContractProfileFragment {

    interface View extends BaseView{

    }

    interface Presenter extends BasePresenter{
        void addExperience(String userid, String organisation, String designation, String location, String from, String to, Boolean isCurrent, ApiHelper helper) ;
        void addEducation(String userid, String educationalinstitute, String qualification, String fromdate, String todate, ApiHelper helper);
        void addRewards(String userid, String skill, ApiHelper helper);


    }
}
