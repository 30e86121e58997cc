/*
 * Declares the two halves of the institute login: the view switches between credential entry and
 * code entry and receives the final login JSON, while the presenter sends credentials and later
 * the verification code.
 */
package com.norvavio.admin.commonActivities.activities.Login;

import android.content.SharedPreferences;

import com.norvavio.admin.commonActivities.Interface.BasePresenter;
import com.norvavio.admin.commonActivities.Interface.BaseView;

import org.json.JSONObject;

/**
 * Pairs the login screen with the presenter of its institute login (credentials, then a
 * verification code).
 */
public interface ContractLoginActivity {

    interface View extends BaseView {
        void updateToLoginUI();

        void updateUIForOTP();

        /**
         * Gets the server's whole success response once the code is accepted.
         */
        void proceedToLogin(JSONObject jsonObject);
    }

    interface Presenter extends BasePresenter {
        void checkInstitute(String deviceInfo, String androidId, String email, String password, SharedPreferences.Editor editor);

        void verifyOTPLogin(String deviceInfo, String androidId, String email, String password, String otp, SharedPreferences.Editor editor);
    }
}
