package ru.wellalix.restart.waiter.logic.reserves;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.ReserveResult;
import ru.wellalix.restart.utils.TextUtils;

public class ReservationUtils {

    /**
     * Builds one Reserve per product that has reserves. The base product gets frontWithSign
     * itself, and each child gets rowProdCount * frontWithSign. Children without a product id are
     * skipped. Repeats of a product, including the base one, merge into a single Reserve. Example:
     * frontWithSign -1 with children of product P counting 2 and 1 gives P = -3.
     */
    public static List<Reserve> createReserves(DBFunctions dbFunctions, NamedOrderItem orderItem, double frontWithSign) {
        final List<Reserve> reserves = new ArrayList<>();
        final Map<String, Reserve> helperMap = new HashMap<>();

        Product baseProduct = dbFunctions.getProductById(orderItem.getProdId());
        if (baseProduct.hasReserves()) {
            Reserve baseReserve = new Reserve(orderItem.getProdId(), frontWithSign);
            helperMap.put(baseReserve.getProdId(), baseReserve);
            reserves.add(baseReserve);
        }

        for (NamedOrderItem child : orderItem.getChildren()) {
            if (TextUtils.isEmpty(child.getRowProdId())) {
                continue;
            }
            Product product = dbFunctions.getProductById(child.getRowProdId());
            if (product.hasReserves()) {
                if (helperMap.containsKey(product.getId())) {
                    Reserve reserve = helperMap.get(product.getId());
                    reserve.setCount(reserve.getCount() + child.getRowProdCount() * frontWithSign);
                } else {
                    Reserve reserve = new Reserve(product.getId(), child.getRowProdCount() * frontWithSign);
                    helperMap.put(product.getId(), reserve);
                    reserves.add(reserve);
                }
            }
        }
        return reserves;
    }

    public static List<Reserve> createForAdd(DBFunctions dbFunctions, NamedOrderItem orderItem) {
        // Adding uses a negative sign: the base product -1, and a child with row count 2 gives -2.
        return createReserves(dbFunctions, orderItem, -1);
    }

    public static List<Reserve> createForRemove(DBFunctions dbFunctions, NamedOrderItem orderItem) {
        // Removal uses the item count as a positive multiplier: with count 3, a child with row
        // count 2 gives 6.
        return createReserves(dbFunctions, orderItem, orderItem.getCount());
    }

    /**
     * проверить, все ли позиции были зарезервированы
     */
    public static boolean reservationComplete(List<Reserve> reservesFromDb, List<ReserveResult> reserveResults) {
        // A product with no matching result counts as reserved, so an empty result list returns
        // true. Any matching prodId with a different count returns false.
        for (Reserve reserveFromDb : reservesFromDb) {
            for (ReserveResult reserveResult : reserveResults) {
                if (reserveFromDb.getProdId().equals(reserveResult.getProdId()) &&
                        Double.compare(reserveFromDb.getCount(), reserveResult.getCount()) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Создает список изменения резервов при обновлении позиции заказа:
     * разница между тем, сколько надо зарезервировать, и тем, сколько резервировали
     */
    public static List<Reserve> createDiffReserves(DBFunctions dbFunctions, NamedOrderItem oldItem, NamedOrderItem newItem) {
        List<Reserve> reserves = new ArrayList<>();

        // сначала собираем данные по старому order item
        Map<String, Double> oldCountReserves = createCountReserves(dbFunctions, oldItem);
        // теперь новый
        Map<String, Double> newCountReserves = createCountReserves(dbFunctions, newItem);
        // продукты новой позиции: разница со старым количеством, либо всё новое количество со знаком минус
        for (String key : newCountReserves.keySet()) {
            // Sign rule is old minus new: old 3 and new 5 give -2 (reserve two more), and a
            // product only in the new item gives -new.
            if (newCountReserves.get(key) == 0) {
                continue;
            }
            if (oldCountReserves.containsKey(key)) {
                reserves.add(new Reserve(key, oldCountReserves.get(key) - newCountReserves.get(key)));
            } else {
                reserves.add(new Reserve(key, 0 - newCountReserves.get(key)));
            }
        }
        // продукты, которых нет в новой позиции, возвращаются полностью
        for (String key : oldCountReserves.keySet()) {
            if (!newCountReserves.containsKey(key)) {
                // A product only in the old item comes back as +old, e.g. old 4 gives 4.
                if (oldCountReserves.get(key) == 0d) {
                    continue;
                }
                reserves.add(new Reserve(key, oldCountReserves.get(key)));
            }
        }

        //убираем нулевые
        final ArrayList<Reserve> rm = new ArrayList<>();
        // Equal old and new counts give zero and are dropped here, e.g. old 3 and new 3.
        for (Reserve reserve : reserves) {
            if (reserve.getCount() != 0) {
                rm.add(reserve);
            }
        }

        return rm;
    }

    /**
     * для каждого продукта находим его количество в позиции заказа
     */
    private static Map<String, Double> createCountReserves(DBFunctions dbFunctions, NamedOrderItem orderItem) {
        // Base count is the item count. Child count is item count * row count, summed per product.
        // Example: item count 2 with children of P counting 3 and 1 gives P = 8. Like the base
        // product, children are counted only when their product has reserves.
        Map<String, Double> countReserves = new HashMap<>();

        Product baseProduct = dbFunctions.getProductById(orderItem.getProdId());
        if (baseProduct.hasReserves()) {
            countReserves.put(baseProduct.getId(), orderItem.getCount());
        }

        for (NamedOrderItem child : orderItem.getChildren()) {
            String prodId = child.getRowProdId();
            if (TextUtils.isEmpty(prodId) || !dbFunctions.getProductById(prodId).hasReserves()) {
                continue;
            }
            if (countReserves.containsKey(child.getRowProdId())) {
                countReserves.put(prodId, countReserves.get(prodId) + orderItem.getCount() * child.getRowProdCount());
            } else {
                countReserves.put(prodId, orderItem.getCount() * child.getRowProdCount());
            }
        }
        return countReserves;
    }

    /**
     * creates reverse reserves for the reserves that were completed;
     * lists are matched by index
     */
    public static List<Reserve> createNewReserveList(List<Reserve> reservesWithoutResults,
                                                     List<ReserveResult> reserveResultsWithResults) {
        final List<Reserve> newReserves = new ArrayList<>();

        // The results list must be at least as long as the reserves, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < reservesWithoutResults.size(); i++) {
            Reserve reserve = reservesWithoutResults.get(i);
            ReserveResult reserveResult = reserveResultsWithResults.get(i);

            // Only exact matches are reversed: a completed reserve of -2 yields +2.
            if (Double.compare(reserve.getCount(), reserveResult.getCount()) == 0) {
                // резерв прошел полностью, создаем обратный
                newReserves.add(new Reserve(reserve.getProdId(), -reserve.getCount()));
            }
        }
        return newReserves;
    }

    /**
     * taking from reserveList reserves which weren't completed;
     * lists are matched by index
     */
    public static List<Reserve> filterCompleted(List<Reserve> reservesWithoutResults,
                                                List<ReserveResult> reserveResultsWithResults) {
        final List<Reserve> reservesWithoutCompleted = new ArrayList<>();

        // The complement of createNewReserveList: each index lands in exactly one of the two
        // lists. Results must be index-aligned and at least as long.
        for (int i = 0; i < reservesWithoutResults.size(); i++) {
            Reserve reserve = reservesWithoutResults.get(i);
            ReserveResult reserveResult = reserveResultsWithResults.get(i);

            // оставляет только те, которые не прошли
            if (Double.compare(reserve.getCount(), reserveResult.getCount()) != 0) {
                reservesWithoutCompleted.add(reserve);
            }
        }
        return reservesWithoutCompleted;
    }
}
