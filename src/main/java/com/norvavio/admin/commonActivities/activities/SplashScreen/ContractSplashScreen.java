/*
 * Pairs a splash view that is told where to go next with a presenter that checks stored login
 * details against the server.
 */
package com.norvavio.admin.commonActivities.activities.SplashScreen;

import android.content.SharedPreferences;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;

public interface ContractSplashScreen {
    interface View extends BaseView {
        /**
         * The presenter in this package passes "true" after a successful login reply and "false"
         * when the login is refused or fails with a message.
         */
        void forForward(String forForward);
    }

    interface Presenter extends BasePresenter {
        void loginUserCheck(String password, String email, String date, String notificationId, SharedPreferences.Editor editor);
    }

}
