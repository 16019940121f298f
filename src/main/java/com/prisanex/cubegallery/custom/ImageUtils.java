/*
 * Gives fixed locations and sizes to the picture flow: one folder under external storage and one
 * file name in it. The camera's output and the copy of a picked picture share that file, so each
 * new photo or copy overwrites the last. getPath turns a URI into a local path when it can.
 * getPicasoFile covers the case where it can't by copying the URI's stream into that same file.
 */
package com.prisanex.cubegallery.custom;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo folder that the camera and the crop write to, the file behind a picked URI, and the
 * screen's size.
 */
public class ImageUtils {

    public static String getDirectory() {
        // Only builds the path; nothing here creates the folder.
        return new File(Environment.getExternalStorageDirectory(), "CubeGallery").getAbsolutePath();
    }

    /**
     * The one file that the camera writes and the crop overwrites.
     */
    public static String getFileName() {
        return "cube_image.jpg";
    }

    /**
     * The file path behind a file URI or a media content URI (its _data column), else null.
     */
    public static String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file URI already carries the path, so no query is made.
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every return path. A null cursor is skipped by
        // the check below, and closing it is a no-op.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A provider without a _data column gives -1 here, which becomes null rather than
                // a failing getString.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies what the content resolver opens for the URI into the photo folder. Null when it
     * can't be read.
     */
    public static File getPicasoFile(Activity activity, Uri uri) {
        // Always the same target file, so this copy replaces any earlier photo.
        File file = new File(getDirectory(), getFileName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getDeviceWidth(Activity activity) {
        // Raw pixel sizes of the current display. The background crop takes them as its max_x and
        // max_y.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
