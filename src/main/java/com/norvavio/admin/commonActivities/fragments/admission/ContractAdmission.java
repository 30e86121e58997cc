/*
 * Declares the admission form's view and presenter. The presenter loads institutes for a chosen
 * area of interest and posts the filled form, using an ApiHelper passed in by the caller. The view
 * lists the institutes and shows the server's answer with its success code.
 */
package com.norvavio.admin.commonActivities.fragments.admission;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

/**
 * Pairs the admission form with its presenter.
 */
public interface ContractAdmission {

    interface View extends BaseView {
        void showInstitutes(ArrayList<InstitutePojo> arraylistInstitutes);

        /**
         * The success code comes with the message so the dialog can tell acceptance from refusal.
         */
        void showResponseDialog(String message, int success);
    }

    interface Presenter extends BasePresenter {
        void getInstitutes(String selectedAreaOfInterest, ApiHelper helper);

        void postAdmissionRequest(String selectedInstituteId, String selectedCourse, String first_name, String last_name, String date_of_birth, String mobile_number, String address, String locality, String city, String emailaddress, ApiHelper helper);
    }
}
