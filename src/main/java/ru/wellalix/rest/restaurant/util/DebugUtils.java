package ru.wellalix.rest.restaurant.util;

import android.content.Context;
import android.text.format.Time;

import java.util.List;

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
    }

    public static void saveToFile(String fileName, Object obj) {
    }

    public static void saveToFileWithTS(String fileName, String extention, Object obj) {
        Time time = new Time();
        time.setToNow();
        fileName = String.format("%s%s.%s", fileName, time.format("%H%M%S%SSS"), extention);
        saveToFile(fileName, obj);
    }

    public static boolean backUpDataBase(Context context, String fileName, String backupFolder) {
        return false;
    }
}
