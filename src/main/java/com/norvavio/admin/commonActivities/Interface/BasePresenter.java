/*
 * Declares a single start method for presenters to implement.
 */
package com.norvavio.admin.commonActivities.Interface;

public interface BasePresenter {
    void start();
}
