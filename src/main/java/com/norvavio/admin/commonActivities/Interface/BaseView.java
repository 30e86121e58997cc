package com.norvavio.admin.commonActivities.Interface;

import b.a.a.a.t;

/**
 * View contract, generic over the presenter type T that drives it.
 */
public interface BaseView<T extends BasePresenter> {

    void addVolleyRequestInRequestQueue(t request);

    void showProgressDialog();

    void dismissProgressDialog();

    void showToast(String message);

}
