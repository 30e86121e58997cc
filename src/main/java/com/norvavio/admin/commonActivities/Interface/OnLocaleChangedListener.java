package com.norvavio.admin.commonActivities.Interface;

/**
 * Listener notified twice around a locale change, once before and once after.
 */
public interface OnLocaleChangedListener {
    /**
     * This will be called before the activity applies a new Locale.
     */
    public void onBeforeLocaleChanged();

    /**
     * This will be called after the activity applies a new Locale.
     */
    public void onAfterLocaleChanged();
}
