/*
 * Checks whether adding a quantity of one product, or keeping an edited order item together with
 * its child items, would exceed stock. It first asks the local database which of the involved
 * product ids have stock control enabled, and completes at once if none do. Otherwise it requests
 * current stock from the server, writes it to the database, and totals the ordered quantities
 * across the order items plus the pending addition. The result goes to the notifier as complete or
 * as an insufficient-stock message. A request failure or an empty server reply is reported as
 * incomplete.
 */
package ru.wellalix.rest.restaurant.background;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.managers.IOperationStatusNotifier;
import ru.wellalix.rest.restaurant.soap.GetProductByIdRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class CheckProductTask implements Runnable {

    /**
     * With the edit-item constructor these keep their defaults, and the empty prodId means
     * getUsedProds adds no extra quantity.
     */
    String prodId = "";
    double count = -1;
    Context context;
    List<NamedOrderItem> itemsList;
    IOperationStatusNotifier orderEditor;
    List<String> prodIdList;

    public CheckProductTask(Context context, String prodId, double count, List<NamedOrderItem> itemsList, IOperationStatusNotifier editor) {
        this.context = context;
        this.itemsList = itemsList;
        orderEditor = editor;
        prodIdList = new LinkedList<>();
        this.prodId = prodId;
        this.count = count;
        prodIdList = new ArrayList<>();
        prodIdList.add(prodId);
    }

    /**
     * Gathers the edited item's product id and each non-empty child product id; the set drops
     * duplicates. prodId stays empty, so only quantities already in itemsList are counted.
     */
    public CheckProductTask(Context context, NamedOrderItem editItem, List<NamedOrderItem> itemsList, IOperationStatusNotifier editor) {
        this.context = context;
        this.itemsList = itemsList;
        orderEditor = editor;
        prodIdList = new LinkedList<>();
        Set<String> prodIdSet = new HashSet<String>();
        prodIdSet.add(editItem.getProdId());
        for (NamedOrderItem item : editItem.getChildren()) {
            if (!item.getProdId().isEmpty()) {
                prodIdSet.add(item.getProdId());
            }
        }

        prodIdList = new ArrayList<String>(prodIdSet);
    }

    @Override
    public void run() {

            /*Сначала проверяем в базе, у каких продуктов включен контроль остатков,
             * и только если такие есть, запрашиваем остатки на сервере*/
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        // The request is built for the whole prodIdList, not only for the ids that have stock
        // control enabled.
        GetProductByIdRequest request = new GetProductByIdRequest(App.getApp().getServiceAddress(), prodIdList);
        System.currentTimeMillis();

        List<String> checkControlEnabledList = dbFunctions.checkCountrolEnabled(prodIdList);
        if (checkControlEnabledList.isEmpty()) {
            //На сервер опрашивать ненадо у нас есть все данные
            orderEditor.setOperationComplete();
            return;
        }

        //Если клиента нет в Сети или сбой на сервере,
        //то обновлять остатки в локальной базе не надо
        try {
            List<Pair<String, Double>> countInfoList = request.execute();
            if (!countInfoList.isEmpty()) {
                //Обновляем остатки в локальной базе
                dbFunctions.updateProductCount(countInfoList);

                //Теперь еще проверяем, а точно ли не превысим остаток, добавив этот предмет.
                // полный список продуктов, которые заказаны
                Map<String, Pair<String, Double>> orderedProducts = getUsedProds(itemsList, countInfoList, prodId, count);
                List<String> insufficientProductNames = new LinkedList<String>();

                for (Pair<String, Double> stringDoublePair : countInfoList) {
                    Pair<String, Double> pair = orderedProducts.get(stringDoublePair.first);
                    // A product is short when server stock is zero or below the total ordered.
                    // Example: stock 3 with 2 already ordered plus 2 being added gives a total of
                    // 4, which exceeds 3, so the product is listed. The lookup always finds an
                    // entry, because getUsedProds seeds every id the server returned.
                    if (stringDoublePair.second == 0 || stringDoublePair.second < pair.second) {
                        insufficientProductNames.add(pair.first);
                    }
                }

                if (insufficientProductNames.isEmpty()) {
                    orderEditor.setOperationComplete();
                } else {
                    orderEditor.setOperationIncomplete(context.getString(R.string.err_insufficient_product_count));
                }

            } else {
                orderEditor.setOperationIncomplete(context.getString(R.string.error_while_check_on_server));
            }

        } catch (Request.RequestException e) {
            e.printStackTrace();
            orderEditor.setOperationIncomplete( context.getString(R.string.error_while_check_on_server));
        }

    }

    /**
     * Returns a map keyed by product id, seeded with 0 for each id the server returned. It adds
     * the counts of top-level items that have a non-empty product id, and of their children; ids
     * the server did not return are ignored. Children of an item whose product id is empty are
     * skipped along with it. Finally it adds count for a non-empty prodId, creating that entry if
     * it is missing. Example: server ids {A}, item A×2 with child A×1, adding A×1, gives A=4.
     */
    private static Map<String, Pair<String, Double>> getUsedProds(final List<NamedOrderItem> itemList, 
    		final List<Pair<String, Double>> prodIdList,
    		final String prodId,
    		final double count){
        Map<String, Pair<String, Double>> orderedProducts = new HashMap<String, Pair<String, Double>>();
        for (Pair<String, Double> pair : prodIdList) {
            orderedProducts.put(pair.first, Pair.create(pair.first, 0D));
        }

            /*Суммируем количество по всем позициям заказа и их подчинённым позициям*/
        Pair<String, Double> pair;
        for (NamedOrderItem item : itemList) {
            if (item.getProdId().isEmpty()) {
                continue;
            }

            pair = orderedProducts.get(item.getProdId());
            if (pair != null) {
                orderedProducts.put(pair.first, Pair.create(pair.first, pair.second + item.getCount()));
            }
            for (NamedOrderItem chItem : item.getChildren()) {
                pair = orderedProducts.get(chItem.getProdId());
                if (pair != null) {
                    orderedProducts.put(pair.first, Pair.create(pair.first, pair.second + chItem.getCount()));
                }
            }

        }

        if (!prodId.isEmpty()) {
            //Учитываем добавляемое количество продукта
            pair = orderedProducts.get(prodId);
            if (pair == null) {
                orderedProducts.put(prodId, Pair.create(prodId, count));
            } else {
                orderedProducts.put(prodId, Pair.create(prodId, pair.second + count));
            }
        }

        return orderedProducts;
    }
}
