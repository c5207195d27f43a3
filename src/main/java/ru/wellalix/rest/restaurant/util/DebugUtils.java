package ru.wellalix.rest.restaurant.util;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;

/**
 * Инструменты для отладки
 */

public class DebugUtils {

    public static void printOrderInside(Order order){
        System.out.println("=========================" + order.getId() + "===========================");
        System.out.printf("Order items count: %d\n", order.getItemsList().size());
        // Same raw cast as in CalcUtils: every item must be a NamedOrderItem.
        for (NamedOrderItem item : (List<NamedOrderItem>) (List) order.getItemsList()){
            System.out.printf("Order item: %s; children count: %d\n", item.getProductName(), item.getChildren().size());
        }
        System.out.println("=========================" + order.getId() + "===========================");
    }

    public static void saveToFileAsync(final Object obj) {
        // The file name comes from local wall-clock time, e.g. 143005.xml, so two calls within the
        // same second get the same name.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        saveToFileAsync(now.format("%H%M%S.xml"), obj);
    }

    public static void saveToFileAsync(final String fileName, final Object obj) {
        new Thread(() -> saveToFile(fileName, obj)).start();
    }

    /**
     * Writes the object's text to the app's external files folder, where it can be taken off the
     * device without root. Only a debuggable build writes: BaseRequest dumps every request and
     * answer here, which a release build would pile up without end.
     */
    public static void saveToFile(String fileName, Object obj) {
        if (!App.getApp().isDebuggable()) {
            return;
        }
        File file = new File(App.getApp().getExternalFilesDir(null), fileName);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(String.valueOf(obj));
        } catch (IOException e) {
            Log.e("DebugUtils", "not saved: " + file, e);
        }
    }

    public static void saveToFileWithTS(String fileName, String extention, Object obj) {
        Time time = new Time();
        time.setToNow();
        fileName = String.format("%s%s.%s", fileName, time.format("%H%M%S%SSS"), extention);
        saveToFile(fileName, obj);
    }

    /**
     * Copies the database file the path names (looked up where the context keeps its databases,
     * the same file on a device) to fileName in the app's external files folder.
     */
    public static boolean backUpDataBase(Context context, String fileName, String backupFolder) {
        File database = context.getDatabasePath(new File(backupFolder).getName());
        File backup = new File(context.getExternalFilesDir(null), fileName);
        try (InputStream in = new FileInputStream(database); OutputStream out = new FileOutputStream(backup)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("DebugUtils", "database not copied to " + backup, e);
            return false;
        }
    }
}
