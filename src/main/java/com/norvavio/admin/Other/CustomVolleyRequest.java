/*
 * Process-wide Volley setup: a lazily built singleton holding one RequestQueue and one
 * ImageLoader. The queue is backed by a 10 MiB disk cache, and the ImageLoader uses an in-memory
 * cache of at most 20 bitmaps. getInstance builds the singleton on the first call, using that
 * call's Context; later calls ignore their Context. The constructor sets the static context before
 * calling getRequestQueue, which needs it for the cache directory.
 */
package com.norvavio.admin.Other;

import android.support.v4.util.LruCache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.RequestQueue;

public class CustomVolleyRequest {
    private static CustomVolleyRequest customVolleyRequest;
    private static Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        CustomVolleyRequest.context = context;
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(this.requestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            customVolleyRequest = new CustomVolleyRequest(context);
        }
        return customVolleyRequest;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // 10 << 20 is 10 × 1,048,576 = 10,485,760 bytes.
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), (10 << 20));
            BasicNetwork network = new BasicNetwork(new com.android.volley.toolbox.HurlStack());
            requestQueue = new RequestQueue(cache, network);
            // Started once, when first built; later calls return the same running queue.
            requestQueue.start();
        }
        return requestQueue;
    }
}
