/*
 * Downloads one image off the main thread and shows it in the given ImageView. doInBackground
 * reads only args[0] as a URL and decodes the response stream. onPostExecute then runs on the UI
 * thread and sets the result, which is null if fetching or decoding failed.
 */
package com.norvavio.admin.Other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncTaskLoadImage  extends AsyncTask<String, String, Bitmap> {
    private final static String TAG = "AsyncTaskLoadImage";
    private ImageView imageView;

    public AsyncTaskLoadImage(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        Bitmap bitmap = null;
        try {
            // try-with-resources closes the stream even if decoding throws.
            try (InputStream in = (InputStream)new URL(args[0]).getContent()) {
                bitmap = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {
            // Only IOException is caught; the bitmap stays null, so onPostExecute clears the view.
            Log.e(TAG, e.getMessage());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
