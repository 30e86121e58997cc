/*
 * Declares the calls between the librarian's book request list and its presenter. The presenter
 * loads requests and circulates books, and the view shows the list or refreshes it.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryDashbord;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

/**
 * Pairs the librarian's book request list with its presenter.
 */
public interface ContractDashboardFragment {
    interface View extends BaseView {
        void showRequests(ArrayList<BookRequestsPojo> arrayListBookRequests);

        void refreshList();
    }

    interface Presenter extends BasePresenter {
        /**
         * The caller passes the ApiHelper the presenter should use for this call.
         */
        void getBookRequest(String schoolId, ApiHelper helper);

        void circulateBook(String memberid, String membername, String title, String author, String materialtype,
                           String membertypeid, String accessionregister, String accessionno, String institute,
                           String circulationType, ApiHelper helper);
    }
}
