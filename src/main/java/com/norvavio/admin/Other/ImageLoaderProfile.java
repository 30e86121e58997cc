/*
 * Shows images from URLs in ImageViews without blocking the main thread. DisplayImage records the
 * URL each view wants and uses a bitmap from the memory map when there is one; otherwise it queues
 * work on a pool of three threads. That work runs getBitmap, which reads the FileCache file or
 * downloads into it, stores the result in the memory map, and posts it to the main thread. There
 * the bitmap is shown only if the view still wants that URL. clearCache empties the memory map and
 * the disk folder.
 */
package com.norvavio.admin.Other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a URL into an ImageView off the main thread, keeping it in memory and in a
 * FileCache so that the next request for the same URL needs no download.
 */
public class ImageLoaderProfile {
    /**
     * Maps each URL to its decoded bitmap. Worker threads write it while the main thread reads,
     * hence the synchronized wrapper; entries leave only through clearCache.
     */
    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Holds the latest URL requested for each view; weak keys let discarded views be collected.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final FileCache fileCache;
    /**
     * At most three loads run at once; later requests wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Views may be touched only on the main thread, so results are posted through this.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoaderProfile(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded before the cache check, so a load still running for an earlier URL on this view
        // is ignored when it finishes.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url);
                if (loaded != null) {
                    memoryCache.put(url, loaded);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For a row bound first to URL A and then to B, A's result arrives while
                        // the map holds B, so A is not shown. A null result leaves the current
                        // image.
                        if (loaded != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);
        // decodeFile returns null when the file is missing or cannot be decoded, and the code then
        // falls through to a download.
        Bitmap cached = BitmapFactory.decodeFile(f.getPath());
        if (cached != null) {
            return cached;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            is = conn.getInputStream();
            os = new FileOutputStream(f);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            os.close();
            is.close();
            conn.disconnect();
            // Decoding from the written file rather than the stream leaves that file behind as the
            // disk copy for later calls.
            return BitmapFactory.decodeFile(f.getPath());
        } catch (Exception e) {
            closeQuietly(os);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
            // Deletes a partly written file so the next call downloads again instead of decoding
            // it.
            f.delete();
            return null;
        }
    }

    /**
     * Close errors are ignored because the failure path returns null anyway.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Loads already running can still put bitmaps into the memory map after this returns.
     */
    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }
}
