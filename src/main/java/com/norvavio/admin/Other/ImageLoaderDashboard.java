package com.norvavio.admin.Other;

import android.content.Context;

/**
 * The same loader as ImageLoaderProfile.
 */
public class ImageLoaderDashboard extends ImageLoaderProfile {

    public ImageLoaderDashboard(Context context) {
        super(context);
    }
}
