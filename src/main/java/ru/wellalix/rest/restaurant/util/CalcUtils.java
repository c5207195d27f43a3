package ru.wellalix.rest.restaurant.util;

import android.util.Pair;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;

/**
 * CalcUtils - предоставляет набор инструментов для расчета суммы заказа с учетом модификаторов
 */

public class CalcUtils {

    /**
     * static double calcOrderItemSum(NamedOrderItem item)
     * Вычисление суммы позиции заказа:
     * 1. Тип 4 с ценой больше нуля - стоимость самой позиции (с учетом количества)
     * 2. Тип 4 с нулевой ценой - сумма дочерних позиций (с учетом количества)
     * 3. Иначе - сумма дочерних позиций и стоимость основной позиции
     * @param item NamedOrderItem
     * @return double
     */
    public static double calcOrderItemSum(final NamedOrderItem item) {
        double result = 0;
        // A type 4 item with a positive price charges only the item: price 300 and count 2 give
        // 600, and children are ignored.
        if (item.getType() == NamedOrderItem.TYPE_4 && (item.getPrice() > 0)) {
            result = item.getPrice() * item.getCount();
        } else if (item.getType() == NamedOrderItem.TYPE_4 && (item.getPrice() == 0)) {
            for (NamedOrderItem mod : item.getChildren()) {
                result += mod.getPrice() * mod.getCount();
            }
        } else {
            for (NamedOrderItem mod : item.getChildren()) {
                result += mod.getPrice() * mod.getCount();
            }
            result += item.getPrice() * item.getCount();
        }
        return result;
    }

    /**
     * static void recalcOrderForView(Order order)
     * Вычисление общей суммы позиции (order item sum = его модификаторы + его собственная сумма)
     * @param order Order
     */
    public static void recalcOrderForView(final Order order) {
        // The raw cast assumes every item is a NamedOrderItem; anything else throws
        // ClassCastException here.
        for (NamedOrderItem item : (List<NamedOrderItem>) (List) order.getItemsList()) {
            double itemSum = item.getTotalSum();
            for (NamedOrderItem mod : item.getChildren()) {
                itemSum += mod.getTotalSum();
            }
            // Adds onto the existing total in place, so a second call adds the children's totals
            // again.
            item.setTotalSum(itemSum);
        }
    }

    /**
     * static void recalcBuisnesLaunchWithoutPrice(NamedOrderItem item)
     * Преобразование списка блюд бизнес-ланча
     * @param item NamedOrderItem
     */
    private static void recalcBuisnesLaunchWithoutPrice(NamedOrderItem item) {
        // Here the children carry the cost and the parent sum is zero. The with-price variant does
        // the reverse.
        item.setSum(0);
        for (NamedOrderItem mod : item.getChildren()) {
            mod.setSum(mod.getPrice() * mod.getCount());
        }
    }

    /**
     * static void recalcBuisnesLaunchWithPrice(NamedOrderItem item)
     * Вычисление стоимости бизнес ланча
     * @param item NamedOrderItem
     */
    private static void recalcBuisnesLaunchWithPrice(NamedOrderItem item) {
        item.setSum(item.getPrice() * item.getCount());
        for (NamedOrderItem mod : item.getChildren()) {
            mod.setSum(0);
        }
    }

    /**
     * static void recalcCommonDish(NamedOrderItem item)
     * Вычисление стоимости модификаторов
     * @param item NamedOrderItem
     */
    private static void recalcCommonDish(NamedOrderItem item) {
        item.setSum(item.getPrice() * item.getCount());
        for (NamedOrderItem mod : item.getChildren()) {
            mod.setSum(mod.getPrice() * mod.getCount());
        }
    }

    /**
     * When second is true, first is returned as a fixed price. Otherwise first is a share of
     * price, rounded to 2 places: 150 × 0.3 = 45.0.
     */
    public static double calcMinPrice(double price, Pair<Double, Boolean> minPrice) {
        double minPriceValue  = minPrice.first;
        if (!minPrice.second){
            minPriceValue = price * minPriceValue;
            minPriceValue = round(minPriceValue, 2);
        }
        return minPriceValue;
    }

    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        // Scale, round half up, then scale back: 12.3456 with 2 places gives 1234.56, then 1235,
        // then 12.35. Negative places throw, and a scaled value beyond the long range clamps at
        // Long.MAX_VALUE.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

}
