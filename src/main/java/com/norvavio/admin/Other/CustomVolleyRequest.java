package com.norvavio.admin.Other;

import a.b.h.h.i;

import android.content.Context;
import android.graphics.Bitmap;

import b.a.a.a.a_2;
import b.a.a.a.e;
import b.a.a.a.n;
import b.a.a.s;

public class CustomVolleyRequest {
    /**
     * One instance per process, created on the first getInstance call; later calls ignore their
     * context argument.
     */
    private static CustomVolleyRequest customVolleyRequest;
    private static Context context;
    private s requestQueue;
    private n imageLoader;

    private CustomVolleyRequest(Context context) {
        CustomVolleyRequest.context = context;
        // Must run before the image loader is built, because the loader is given this queue.
        requestQueue = getRequestQueue();

        imageLoader = new n(this.requestQueue,
                new n.b_2() {
                    private final i<String, Bitmap>
                            cache = new i<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.b(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.a(url, bitmap);
                    }
                });
    }

    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            customVolleyRequest = new CustomVolleyRequest(context);
        }
        return customVolleyRequest;
    }

    public n getImageLoader() {
        return imageLoader;
    }

    public s getRequestQueue() {
        if (requestQueue == null) {
            // 10 << 20 = 10,485,760 bytes (10 MiB), stored in the context's cache directory.
            e cache = new e(context.getCacheDir(), (10 << 20));
            a_2 network = new a_2(new b.a.a.a.i());
            requestQueue = new s(cache, network);
            // Built and started only once; later calls return the same queue.
            requestQueue.start();
        }
        return requestQueue;
    }
}
