package com.norvavio.admin.commonActivities.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import b.a.a.a.a_2;
import b.a.a.a.e;
import b.a.a.a.h;
import b.a.a.a.i;
import b.a.a.a.u;

import java.io.File;

public class CustomVolley extends u {
    public static Custom_Volley_Request.CustomRequestQueue newcCustomRequestQueue(Context context, h stack) {
        // Responses are cached in a "CustomVolley" folder under the app cache directory.
        File cacheDir=new File(context.getCacheDir(),"CustomVolley");
        try {
            String packageName = context.getPackageName();
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Only a null stack is replaced. Below GINGERBREAD it stays null.
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                stack = new i();
            }
        }

        a_2 network = new a_2(stack);
        Custom_Volley_Request.CustomRequestQueue queue = new Custom_Volley_Request.CustomRequestQueue(new e(cacheDir), network);

        // The queue is returned already started, so callers only add requests.
        queue.start();

        return queue;
    }
}
