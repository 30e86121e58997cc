/*
 * Callbacks for the app moving to the background or to the foreground.
 */
package com.norvavio.admin.commonActivities.Interface;

public interface LifecycleDelegate {
    void onAppBackgrounded();

    void onAppForegrounded();
}
