package com.norvavio.admin.Other;

import android.content.Context;

/**
 * The same loader as ImageLoaderProfile.
 */
public class ImageLoaderAdminProfile extends ImageLoaderProfile {

    public ImageLoaderAdminProfile(Context context) {
        super(context);
    }
}
