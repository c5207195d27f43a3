/*
 * Sorts order items ascending by their date-added strings; when these follow the fixed zero-padded
 * layout used in TimeUtils, text order is time order.
 */
package ru.wellalix.rest.restaurant.util;

import java.util.Comparator;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class NamedOrderItemComparator implements Comparator<NamedOrderItem> {

    @Override
    public int compare(final NamedOrderItem lhs, final NamedOrderItem rhs) {
        return lhs.getDateAdd().compareTo(rhs.getDateAdd());
    }
}
