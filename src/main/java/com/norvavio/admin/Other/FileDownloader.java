/*
 * Downloads a URL over HTTP into a local file, returning a boolean instead of throwing. The body
 * is copied in 1 KB chunks, and nested finally blocks close the streams and the connection.
 */
package com.norvavio.admin.Other;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * directory is opened as the output file itself, and any existing contents are overwritten.
     * Returns false when the download failed.
     */
    public static boolean downloadFile(String fileUrl, File directory){
        try {

            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(directory);
                try {
                    int totalSize = urlConnection.getContentLength();

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // read returns -1 at end of stream and blocks for at least one byte otherwise,
                    // so a 2500-byte body is written in passes of at most 1024 bytes until -1.
                    while((bufferLength = inputStream.read(buffer))>0 ){
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                } catch (IOException e) {
                    // A copy that breaks off leaves no partial file behind.
                    directory.delete();
                    // Rethrowing sends the failure to the outer catches, so the method returns
                    // false rather than true.
                    throw e;
                } finally {
                    fileOutputStream.close();
                    inputStream.close();
                }
            } finally {
                // Runs on success and on failure, after the streams' finally block.
                urlConnection.disconnect();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // All three catches print the trace and fall through here.
        return false;
    }
}
