package com.norvavio.admin.commonActivities.other;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a downloaded picture into a private directory of the app.
 */
public class ImageSaver {
    private String directoryName = "images";
    private String fileName = "image.png";

    public ImageSaver(Context context) {
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    /** Writes the bitmap as PNG or, for a jpg/jpeg link, as JPEG. */
    public void save(Context context, Bitmap bitmap, String link, String extension) {
        Bitmap.CompressFormat format = extension.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File file = new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
