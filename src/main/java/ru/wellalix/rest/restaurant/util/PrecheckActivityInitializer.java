/*
 * Three setup calls: one takes order items and a string map, and two each take a Bundle of
 * parameters.
 */
package ru.wellalix.rest.restaurant.util;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public interface PrecheckActivityInitializer {

    void setUpCheckList(List<NamedOrderItem> orderItems, Map<String, String> tableDesc);

    void setUpHeader(Bundle headerParams);

    void setUpFooter(Bundle footerParams);

}
