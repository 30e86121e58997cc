/*
 * Builds and starts the queue that ApiHelper keeps. The queue has a disk cache in the app cache
 * directory's CustomVolley folder and a BasicNetwork over the given HTTP stack, or a default one.
 * It uses Volley's default number of dispatcher threads.
 */
package com.norvavio.admin.commonActivities.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

public class CustomVolley extends Volley {
    public static Custom_Volley_Request.CustomRequestQueue newcCustomRequestQueue(Context context, HttpStack stack) {
        File cacheDir=new File(context.getCacheDir(),"CustomVolley");
        try {
            String packageName = context.getPackageName();
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            // A null stack becomes a HurlStack, which is based on HttpURLConnection, on API level
            // 9 (Gingerbread) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                stack = new HurlStack();
            }
        }

        BasicNetwork network = new BasicNetwork(stack);
        Custom_Volley_Request.CustomRequestQueue queue = new Custom_Volley_Request.CustomRequestQueue(new DiskBasedCache(cacheDir), network);

        // Starts the cache and network dispatchers; until then, added requests are not processed.
        queue.start();

        return queue;
    }
}
