/*
 * Writes a Base64-encoded image to a named file inside a subfolder of the app's external files
 * directory, and picks a batch size from the device's per-app memory class. Write failures are
 * printed, not thrown, so callers cannot tell whether the file was saved.
 */
package ru.wellalix.rest.restaurant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static void saveImage(final Context context, final String name, final String dir, final String photo) {
        // Bad Base64 input throws IllegalArgumentException here, before the try, so that error
        // reaches the caller.
        byte[] photoByte = Base64.decode(photo, Base64.DEFAULT);
        File fileDir = new File(context.getExternalFilesDir(null), dir);
        if (!fileDir.exists()) {
            // mkdir creates only this last folder level, under the directory returned by
            // getExternalFilesDir.
            fileDir.mkdir();
        }
        File file = new File(fileDir, name);
        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream( new FileOutputStream( file ) );
            stream.write( photoByte );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if ( stream != null )
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static int getImagePortionSize(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int MEMORY_CLASS = activityManager.getMemoryClass();
        // The memory class is in megabytes: a 64 MB device gets 5, a 128 MB device gets 20.
        if (MEMORY_CLASS <= 64) return 5;
        else  return 20;
    }
}
