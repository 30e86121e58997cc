/*
 * Declares what a view offers a presenter: queuing Volley requests, a progress dialog and toast
 * messages.
 */
package com.norvavio.admin.commonActivities.Interface;

import com.android.volley.toolbox.StringRequest;

public interface BaseView<T extends BasePresenter> {

    void addVolleyRequestInRequestQueue(StringRequest request);

    void showProgressDialog();

    void dismissProgressDialog();

    void showToast(String message);

}
