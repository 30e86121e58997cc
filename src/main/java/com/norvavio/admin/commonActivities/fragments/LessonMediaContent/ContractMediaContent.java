/*
 * Pairs a view and a presenter for uploading a chapter's media. The presenter builds a multipart
 * request from a file and a chapter id, and the view queues that request.
 */
package com.norvavio.admin.commonActivities.fragments.LessonMediaContent;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;
import com.norvavio.admin.commonActivities.network.CustomMultipartRequest;

import java.io.File;

public interface ContractMediaContent {
    public interface View extends BaseView {

        void addToRequestQueueCustomRequest(CustomMultipartRequest customMultipartRequest);

    }

    public interface Presenter extends BasePresenter {

        void saveVideo(File file, String chapterId);

    }
}
