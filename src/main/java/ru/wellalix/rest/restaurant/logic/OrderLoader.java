/*
 * Produces the Order an editing screen starts from. For a new or fast-food order, it builds a
 * fresh in-memory order with default values. Otherwise it reads the stored order with its items
 * from the database. The nested Builder gathers the same parameters and can construct a loader or
 * load directly.
 */
package ru.wellalix.rest.restaurant.logic;

import java.util.ArrayList;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class OrderLoader {

    private String orderId;
    private String objectId;
    private boolean isNew;
    private boolean isFastFood;
    private int guestCount;

    public OrderLoader(String orderId, String objectId, boolean isNew, boolean isFastFood,
                        int guestCount) {
        this.orderId = orderId;
        this.objectId = objectId;
        this.isNew = isNew;
        this.isFastFood = isFastFood;
        this.guestCount = guestCount;
    }

    public Order load() throws Exception {
        Order order = null;
        // A fast-food order is always built fresh, even when isNew is false.
        if (isNew || isFastFood) {

            order = new Order();
            order.setActive(true);
            order.setOrigin(isFastFood ? Order.Origin.FASTFOOD : Order.Origin.WAITER);
            order.setDateAdd(TimeUtils.getCurrentTime());
            order.setId(orderId);
            // A fast-food order is not tied to a table, so its object id is empty.
            order.setObjectId(isFastFood ? "" : objectId);
            order.setSeats(guestCount);
            order.setUserAddId(SharedPrefsHelper.get().getUserId());
            order.setStatus(OrderStatus.KITCHEN.getStatus());
            // The item list starts empty and mutable, so items can be added to it.
            order.setItemsList(new ArrayList<>());
            order.setNumber(Order.ORDER_NUMBER_NEW);

            // Only waiter orders can be coursed, and only when the course setting is on; for such
            // an order CoursesLogic makes course 1 used and current.
            order.setCoursed(!isFastFood && SharedPrefsHelper.get().isCourseEnabled());

        } else {
            order = DBFunctions.newInstance(DBHelper.getInstance())
                    .getItemsForOrder(orderId);
        }

        return order;
    }

    /**
     * Any field that is not set stays null, false or zero when it reaches the loader.
     */
    public static class Builder {
        private String orderId;
        private String objectId;
        private boolean isNew;
        private boolean isFastFood;
        private int guestCount;

        public Builder setOrderId(String orderId)       {   this.orderId = orderId;         return this; }
        public Builder setObjectId(String objectId)     {   this.objectId = objectId;       return this; }
        public Builder setIsNew(boolean isNew)          {   this.isNew = isNew;             return this; }
        public Builder setIsFastFood(boolean isFastFood){   this.isFastFood = isFastFood;   return this; }
        public Builder setGuestCount(int guestCount)    {   this.guestCount = guestCount;   return this; }

        public OrderLoader build() {
            return new OrderLoader(orderId, objectId, isNew, isFastFood, guestCount);
        }

        public Order load() throws Exception {
            return build().load();
        }
    }
}
