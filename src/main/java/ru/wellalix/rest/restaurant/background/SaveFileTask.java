/*
 * Decodes a Base64 string and writes the resulting bytes to a named file inside a subdirectory of
 * the app's external files directory. Factory fixes that subdirectory to "images" and keeps the
 * context, so callers supply only the file name and the data.
 */
package ru.wellalix.rest.restaurant.background;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveFileTask implements Runnable {
    private final Context context;
    private final String image;
    private final String name;
    private final String dir;

    public SaveFileTask(Context context, String name, String dir, String image) {
        this.context = context;
        this.name = name;
        this.dir = dir;
        this.image = image;
    }

    @Override
    public void run() {
        // android.util.Base64 throws IllegalArgumentException on malformed input, and that
        // exception is not caught here.
        byte[] imgBytes = Base64.decode(image, Base64.DEFAULT);
        File dirFile = new File(context.getExternalFilesDir(null), dir);
        // mkdir creates only this last directory level and its result is ignored; if the directory
        // is still missing, opening the stream fails and the error is only printed.
        if(!dirFile.exists()) dirFile.mkdir();
        File file = new File(dirFile, name);
        BufferedOutputStream stream = null;
        try {
            // FileOutputStream truncates an existing file with the same name, so the new image
            // replaces it.
            stream  = new BufferedOutputStream(new FileOutputStream(file));
            stream.write(imgBytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing flushes the buffer, so a write error can surface here as well.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class Factory {
        private final Context context;
        private final String dir;
        public Factory(Context context) {
            this.context = context;
            this.dir = "images";
        }
        public SaveFileTask newTask(String name, String image) {
            return new SaveFileTask(context, name, dir, image);
        }
    }
}
