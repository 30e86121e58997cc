/*
 * Pairs a view that displays a list of StatsPojo stats with a presenter that fetches them for a
 * school id through an ApiHelper.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryAnalysis;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.ApiHelper;

import java.util.ArrayList;

public interface ContractLibraryAnalysis {

    interface View extends BaseView {

        void showStats(ArrayList<StatsPojo> arrayList);
    }

    interface Presenter extends BasePresenter {

        void getLibraryStats(String schoolId, ApiHelper helper);
    }
}
