package com.norvavio.admin.Other;

import android.content.Context;

/**
 * The same loader as ImageLoaderProfile.
 */
public class TeacherImageLoaderProfile extends ImageLoaderProfile {

    public TeacherImageLoaderProfile(Context context) {
        super(context);
    }
}
