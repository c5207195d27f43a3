/*
 * Writes an Order as XML through a supplied XmlSerializer. The output is an Object element named
 * Order. Inside it, a Properties element carries the order's header fields as attributes. A Link
 * element named OrdItem then lists every item, each followed by its modifier items. Items and
 * modifiers are written as flat sibling Item elements, so a modifier is tied to its dish only by
 * ParentID and by coming right after it. Serialization also changes statuses on the item objects
 * it reaches, so those objects are altered after the call.
 */
package ru.wellalix.rest.restaurant.soap.commands;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;

/**
 * Сериалайзер для заказов
 *
 */
public class OrderSerializer implements Serializer {

    /** {@inheritDoc} */
    @Override
    public void serialize(XmlSerializer serializer, Object obj)
            throws IllegalArgumentException, IllegalStateException, IOException {
       
        // The cast assumes obj is an Order; any other type throws ClassCastException before
        // anything is written.
        Order order = (Order) obj;

        //<Object name="Order">
        serializer.startTag("", "Object");
        // All attributes of an element must be written right after its startTag and before any
        // nested element; XmlSerializer throws IllegalStateException for an attribute written
        // after content has started.
        serializer.attribute("", "name", "Order");

        //<Properties .../>
        serializer.startTag("", "Properties");
        serializer.attribute("", "ID", order.getId());
        serializer.attribute("", "UserAddID", order.getUserAddId());
        // IsPaid is written as 0 whatever the order's state; Active, Coursed and IsDone map true
        // to "1" and false to "0".
        serializer.attribute("", "IsPaid", "0");
        serializer.attribute("", "DateAdd", order.getDateAdd());
        serializer.attribute("", "ObjectID", order.getObjectId());
        serializer.attribute("", "Active", order.isActive() ? "1" : "0");
        serializer.attribute("", "Seats", String.valueOf(order.getSeats()));
        serializer.attribute("", "CardID", order.getCardId());
        // Origin is sent as the code of the order's origin value, not as the value itself.
        serializer.attribute("", "Origin", order.getOrigin().getCode());
        serializer.attribute("", "Coursed", order.isCoursed() ? "1" : "0");
        serializer.endTag("", "Properties");

        //<Link name=”OrdItem”>
        serializer.startTag("", "Link");
        serializer.attribute("", "name", "OrdItem");
        
        // The raw cast lets the list be read as NamedOrderItem; an element of another type fails
        // with ClassCastException when the loop reaches it.
        for (NamedOrderItem item : (List<NamedOrderItem>) (List) order.getItemsList()) {
            
            // статус 8 отправляется как статус 2
            if (item.getStatus() == OrderItem.STATUS_FORCE_PRINTED) {
                // This setStatus writes to the item object itself, so the item no longer holds
                // STATUS_FORCE_PRINTED after serialization.
                item.setStatus(OrderItem.STATUS_PRINTED);
            }
            
            serializer.startTag("", "Item");
            serializer.attribute("", "ID", item.getId());
            serializer.attribute("", "ParentID", item.getParentId());
            serializer.attribute("", "DateAdd", item.getDateAdd());
            // UserAddID for every item, modifiers included, is taken from the order, not from the
            // item.
            serializer.attribute("", "UserAddID", order.getUserAddId());
            serializer.attribute("", "Later", String.valueOf(item.getLater()));
            serializer.attribute("", "ProdID", item.getProdId());
            serializer.attribute("", "ModID", item.getModId());
            serializer.attribute("", "Price", String.valueOf(item.getPrice()));
            serializer.attribute("", "Count", String.valueOf(item.getCount()));
            // A zero initial count is written as an empty InitCount attribute rather than as a
            // number.
            if (item.getInitCount() == 0) {
                serializer.attribute("", "InitCount", "");
            } else {
                serializer.attribute("", "InitCount", String.valueOf(item.getInitCount()));
            }
            serializer.attribute("", "MenuID", item.getMenuId());
            // Logs the product name, Sum and TotalSum of each top-level item at info level under
            // the ORDER_ITEM tag every time an order is serialized.
            Log.i("ORDER_ITEM", String.format("name: %s; sum: %f; tsum: %f;", item.getProductName(), item.getSum(), item.getTotalSum()));
            serializer.attribute("", "TotalSum", String.valueOf(item.getTotalSum()));
            serializer.attribute("", "Sum", String.valueOf(item.getSum()));
            serializer.attribute("", "Comment", item.getComment());
            serializer.attribute("", "Status", String.valueOf(item.getStatus()));
            serializer.attribute("", "RawProdID", item.getRowProdId());
            serializer.attribute("", "RawProdCnt", String.valueOf(item.getRowProdCount()));
            serializer.attribute("", "GuestNum", String.valueOf(item.getGuestNum()));
            serializer.attribute("", "CourseNum", String.valueOf(item.getCourseNum()));
            // In minutes, as the order parsers read it back.
            serializer.attribute("", "CourseDelay", String.valueOf(item.getCourseDelay() / 60000));
            serializer.attribute("", "MinPrice", String.valueOf(item.getMinPrice()));
            serializer.attribute("", "IsDone", item.isDone() ? "1" : "0");
            // TextUtils.isEmpty treats null and "" alike, so a missing tax id becomes an empty
            // TaxID attribute.
            serializer.attribute("", "TaxID", TextUtils.isEmpty(item.getTaxId()) ? "" : item.getTaxId());
            serializer.endTag("", "Item");
            
           // выводить модификаторы после соответствующего блюда
            List<NamedOrderItem> children = (List<NamedOrderItem>) (List) item.getChildren();
            // Sorts the list returned by getChildren by ModID descending, then by status
            // descending. Example: ModIDs "B" and "A" put "B" first; two children with the same
            // ModID and statuses 2 and 1 put status 2 first.
            Collections.sort(children, (lhs, rhs) -> {
                // по убыванию ModID, при равном ModID - по убыванию статуса
                if (lhs.getModId().equals(rhs.getModId())) {
                    return rhs.getStatus() - lhs.getStatus();
                }
                return rhs.getModId().compareTo(lhs.getModId());
            });
            for (NamedOrderItem subItem : children) {
                // статус 8 отправляется как статус 2
                if (subItem.getStatus() == OrderItem.STATUS_FORCE_PRINTED) {
                    subItem.setStatus(OrderItem.STATUS_PRINTED);
                }
                
                // Modifier items carry no TotalSum or CourseDelay attributes, unlike their dish.
                // Each is closed before the next one, so it sits beside its dish rather than
                // inside it.
                serializer.startTag("", "Item");
                serializer.attribute("", "ID", subItem.getId());
                serializer.attribute("", "ParentID", subItem.getParentId());
                serializer.attribute("", "Later", String.valueOf(subItem.getLater()));
                serializer.attribute("", "DateAdd", subItem.getDateAdd());
                serializer.attribute("", "UserAddID", order.getUserAddId());
                serializer.attribute("", "ProdID", subItem.getProdId());
                serializer.attribute("", "ModID", subItem.getModId());
                serializer.attribute("", "Price", String.valueOf(subItem.getPrice()));
                serializer.attribute("", "Count", String.valueOf(subItem.getCount()));
                if (subItem.getInitCount() == 0) {
                    serializer.attribute("", "InitCount", "");
                } else {
                    serializer.attribute("", "InitCount", String.valueOf(subItem.getInitCount()));
                }
                serializer.attribute("", "MenuID", subItem.getMenuId());
                serializer.attribute("", "Sum", String.valueOf(subItem.getSum()));
                serializer.attribute("", "Comment", subItem.getComment());
                serializer.attribute("", "Status", String.valueOf(subItem.getStatus()));
                serializer.attribute("", "RawProdID", subItem.getRowProdId());
                serializer.attribute("", "RawProdCnt", String.valueOf(subItem.getRowProdCount()));
                serializer.attribute("", "GuestNum", String.valueOf(subItem.getGuestNum()));
                serializer.attribute("", "CourseNum", String.valueOf(subItem.getCourseNum()));
                serializer.attribute("", "MinPrice", String.valueOf(subItem.getMinPrice()));
                serializer.attribute("", "IsDone", subItem.isDone() ? "1" : "0");
                serializer.attribute("", "TaxID", TextUtils.isEmpty(subItem.getTaxId()) ? "" : subItem.getTaxId());
                serializer.endTag("", "Item");
            }
        }
        // With an empty item list, Link is still written, holding only its name attribute.
        serializer.endTag("", "Link");
        //</Link name=”OrdItem”>

        serializer.endTag("", "Object");
        //</Object name="Order">
    }

}
