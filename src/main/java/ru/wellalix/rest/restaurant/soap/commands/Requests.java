package ru.wellalix.rest.restaurant.soap.commands;

import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

/**
 * Класс для создания запросов
 *
 */
public class Requests {

    /**
     * Создать запрос проверки заказа
     * @param addressPool пул адресов
     * @param orderTS время последнего изменения заказа
     * @param orderId id заказа 
     * @return запрос
     */
    public static Request<Void, Order> checkAndGetOrder(IAddressPool addressPool, 
            String orderTS, String orderId) {
        BaseRequest.Builder<Order> builder = new BaseRequest.Builder<>();
        builder.setAddressPool(addressPool);
        // Matches only the given active order with ObjectID set, status 1, 2 or 3, and ObjTS later
        // than orderTS. Both values are inserted into the quoted condition as given.
        builder.addUnload("Order", String.format("([ObjID] = '%s') AND ([ObjActive] = 1) "
                + "AND ([ObjectID] IS NOT NULL) AND (([Status] = 1) OR ([Status] = 3) "
                + "OR [Status] = 2) AND ([ObjTS] > '%s')", orderId, orderTS));
        builder.setParser(new OrderParser());
        return builder.create();
    }
    
}
