/*
 * Builds a new top-level order item for a menu item. The fluent setters store the inputs, and
 * create combines the menu item's price and name, the product's flags and modifier limits, and the
 * order id into a NamedOrderItem with NEW status and count 1. create dereferences order, product,
 * menuItem and functions, so all four must be set. Guest, course and delay default to 0. The
 * minimum price comes from the product or from its nearest ancestor product that defines one.
 */
package ru.wellalix.restart.waiter.logic.order;

import android.text.TextUtils;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.util.CalcUtils;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class OrderItemBuilder {

    private Order order;
    private Product product;
    private MenuItem menuItem;
    private int courseNum;
    private long courseDelay;
    private int guestNum;
    private DBFunctions functions;

    public OrderItemBuilder() {
    }

    public OrderItemBuilder setOrder(Order order) {
        this.order = order;
        return this;
    }

    public OrderItemBuilder setProduct(Product product) {
        this.product = product;
        return this;
    }

    public OrderItemBuilder setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        return this;
    }

    public OrderItemBuilder setFunctions(DBFunctions functions) {
        this.functions = functions;
        return this;
    }

    public OrderItemBuilder setGuestNum(int guestNum) {
        this.guestNum = guestNum;
        return this;
    }

    public OrderItemBuilder setCourseNum(int courseNum) {
        this.courseNum = courseNum;
        return this;
    }

    public OrderItemBuilder setCourseDelay(long courseDelay) {
        this.courseDelay = courseDelay;
        return this;
    }

    public NamedOrderItem create() {
        // Looked up by the product's id, whereas the item's prodId below is taken from the menu
        // item.
        boolean hasMods = functions.hasMods(product.getId());
        NamedOrderItem result = new NamedOrderItem();
        // A fresh GUID on each call, so one builder can create several distinct items.
        result.setId(CommonUtils.generateGUID());
        result.setDateAdd(TimeUtils.getCurrentTime());
        result.setCount(1);
        result.setDone(false);
        result.setLater(0);
        result.setMenuId(menuItem.getMenuId());
        // Empty mod and parent ids mark the item as top-level rather than a modifier child.
        result.setModId("");
        result.setParentId("");
        result.setCourseNum(courseNum);
        result.setCourseDelay(courseDelay);
        result.setPrice(menuItem.getPrice());
        result.setProdId(menuItem.getProdId());
            result.setStatus(OrderItemStatus.NEW.getNumber());
        result.setOrderId(order.getId());
        result.setProductName(menuItem.getName());
        result.setHasMods(hasMods);
        // Placed after setCount and setPrice so those values are already on the item when it is
        // passed in.
        result.setTotalSum(CalcUtils.calcOrderItemSum(result));
        result.setDecEnabled(product.isDecEnabled());
        result.setWeight(product.getIsWeight());
        result.setType(product.getType());
        result.setTaxId(product.getTaxId());
        result.setMinMods(product.getMinMods());
        result.setMaxMods(product.getMaxMods());
        // minPrice
        result.setMinPrice(findMinPrice());
        result.setGuestNum(guestNum);

        return result;
    }

    /**
     * With its own minimum above 0, the product decides: an absolute value is used as is,
     * otherwise it is a percent of the menu price. A price of 500 and a minimum of 20 give 100.0.
     */
    private double findMinPrice() {
        double minPrice = 0;
        if (product.getMinPrice() > 0) {
            minPrice = product.isMinPriceIsAbs() ?
                    product.getMinPrice() : menuItem.getPrice() * product.getMinPrice() / 100.;
        } else { //ищем по продукту->выше
            String parentId = product.getParentId();
            // Walks up the parent chain via functions, stopping at a null or empty parent id, a
            // missing parent, or the first ancestor with a minimum above 0. If nothing is found,
            // the result is 0.
            while (!TextUtils.isEmpty(parentId)) {
                Product parent = functions.getProductById(parentId);
                if(parent == null) break;
                parentId = parent.getParentId();
                if (parent.getMinPrice() > 0) {
                    minPrice = parent.isMinPriceIsAbs() ?
                            parent.getMinPrice() : menuItem.getPrice() * parent.getMinPrice() / 100.;
                    break;
                }
            }
        }

        return minPrice;
    }
}
