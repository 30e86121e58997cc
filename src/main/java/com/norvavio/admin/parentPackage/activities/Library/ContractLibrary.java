/*
 * Declares the presenter call for returning or renewing an issued book; the view adds nothing to
 * BaseView.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;

/**
 * Pairs the parent's library screen (issued books) with its presenter.
 */
public interface ContractLibrary {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
        /**
         * Every value goes in as a string, and requestType is passed through together with the
         * book and member details.
         */
        void returnRenewRequest(String schoolid, String userid, String memberid,
                                String accessionregister, String accessionno, String title,
                                String author, String publisher, String studentClass,
                                String name, String membertypeid, String material, String requestType);
    }
}
