/*
 * Declares the calls between the book search screen and its presenter. The presenter searches
 * books and posts a request, and the view shows the books found.
 */
package com.norvavio.admin.parentPackage.activities.Library;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;

import java.util.ArrayList;

/**
 * Pairs the book search and request screen with its presenter.
 */
public interface ContractRequestBookActivity {
    interface View extends BaseView {
        void showBooks(ArrayList<BooksPojo> books);
    }

    interface Presenter extends BasePresenter {
        void getBooks(String schoolid, String ref, String title);

        /**
         * Takes the same book and member fields as the library contract's return request, all as
         * strings.
         */
        void postBookRequest(String schoolid, String userid, String memberid,
                             String accessionregister, String accessionno, String title,
                             String author, String publisher, String studentClass,
                             String name, String membertypeid, String material, String requestType);
    }
}
