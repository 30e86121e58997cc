/*
 * Adds nothing to ImageLoaderProfile: each instance has its own memory map and threads but the
 * same disk folder.
 */
package com.norvavio.admin.Other;

import android.content.Context;

/**
 * The same loader as ImageLoaderProfile.
 */
public class ImageLoaderTeacherDashboard extends ImageLoaderProfile {

    public ImageLoaderTeacherDashboard(Context context) {
        super(context);
    }
}
