/*
 * Pairs the view and presenter roles for password recovery: the presenter requests an emailed
 * one-time code or submits a reset, then drives the view's form changes.
 */
package com.norvavio.admin.commonActivities.activities.ForgotPassword;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;

public interface ContractForgotPassword {

    interface View extends BaseView {
        void showResetPasswordField();

        void resetForgetPasswordForm();

        void redirectToLoginPage();
    }

    interface Presenter extends BasePresenter {
        void resetPassword(String email, String newPassword, String otp);

        void sendEmail(String email);
    }
}
