/*
 * Reads an order reply into one Order with its OrderItem list, and reports through the return
 * value whether any error text was found. Each Properties start tag creates a new Order from its
 * attributes. It then scans ahead, up to an element named Object or the document end, collecting
 * Item start tags that lie inside a Link named OrdItem. Error attributes are recorded without
 * stopping the scan, so one reply can yield both an Order and an error. Count, price, sum and raw
 * count attributes accept a comma or a dot and map empty text to 0.
 */
package ru.wellalix.rest.restaurant.soap.commands;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class OrderParser implements Parser<Order> {
    private Order result;
    private String errorMesg;


    @Override
    public boolean parse(String xml) throws Request.RequestException {
        XmlPullParser parser = Xml.newPullParser();
        Order order = null;
        try {
            parser.setInput(new StringReader(xml));
            parser.next();
            // True while the scan is between the start and the end of a Link named OrdItem.
            boolean orderItemFiller = false;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {

                    // Kept without breaking, unlike ErrorParser, so order data after the error is
                    // still read; a later error replaces an earlier one.
                    final String error = parser.getAttributeValue("", "error");
                    if (!TextUtils.isEmpty(error)) {
                        errorMesg = error;
                    }

                    // If several Properties elements appear, each one starts a new Order and the
                    // last one becomes the result.
                    if (parser.getName().equals("Properties")) {
                        order = new Order();
                        order.setOrigin(Order.Origin.of(parser.getAttributeValue("", "Origin")));
                        // Any non-zero Active value counts as active, so 2 gives true.
                        order.setActive(Integer
                                .valueOf(parser.getAttributeValue("", "Active")) != 0);
                        order.setDateAdd(parser.getAttributeValue("", "DateAdd"));
                        order.setId(parser.getAttributeValue("", "ID"));
                        order.setObjectId(parser.getAttributeValue("", "ObjectID"));
                        order.setSeats(Integer.valueOf(parser.getAttributeValue("", "Seats")));
                        order.setTimeStamp(parser.getAttributeValue("", "TimeStamp"));
                        order.setStatus(OrderStatus
                                .of(Integer.valueOf(parser.getAttributeValue("", "Status"))));
                        order.setCardId(parser.getAttributeValue("", "CardID"));
                        order.setNumber(Integer.valueOf(parser.getAttributeValue("", "Num")));
                        order.setUserAddId(parser.getAttributeValue("", "UserAddID"));
                        order.setCoursed(XmlUtils.extractBoolean(parser, "Coursed"));

                        List<OrderItem> orderItems = new ArrayList<>();
                        final String orderId = order.getId();
                        // Starts at the Properties tag itself and stops on an Object tag, start or
                        // end, which the outer next() call then steps past.
                        while (parser.getEventType() != XmlPullParser.END_DOCUMENT
                                && !"Object".equals(parser.getName())) {

                            if ("Link".equals(parser.getName())) {
                                // A Link start tag turns the flag on only for the name OrdItem,
                                // and any Link end tag turns it off, so Items after the closing
                                // Link are not collected.
                                orderItemFiller = "OrdItem".equals(parser.getAttributeValue("", "name"));
                                if (parser.getEventType() == XmlPullParser.END_TAG) {
                                    orderItemFiller = false;
                                }
                            } else if (orderItemFiller && "Item".equals(parser.getName())) {
                                // Item end tags also match the name test; only start tags create
                                // entries.
                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                    OrderItem orderItem = new OrderItem();

                                    String count = parser.getAttributeValue("", "Count");
                                    // Comma decimals are converted, so 1,5 becomes 1.5, and empty
                                    // text gives 0.
                                    orderItem.setCount(count.isEmpty() ?
                                            0 :
                                            Double.valueOf(count.replace(',', '.')));

                                    String initCount = parser.getAttributeValue("", "InitCount");
                                    orderItem.setInitCount(initCount.isEmpty() ?
                                            0 :
                                            Double.valueOf(initCount.replace(',', '.')));

                                    orderItem.setDateAdd(parser.getAttributeValue("", "DateAdd"));
                                    orderItem.setDone(Integer.valueOf(parser.getAttributeValue("", "IsDone")) != 0);
                                    orderItem.setId(parser.getAttributeValue("", "ID"));
                                    orderItem.setLater(Integer.valueOf(parser.getAttributeValue("", "Later")));
                                    orderItem.setMenuId(parser.getAttributeValue("", "MenuID"));
                                    orderItem.setModId(parser.getAttributeValue("", "ModID"));
                                    orderItem.setParentId(parser.getAttributeValue("", "ParentID"));
                                    String price = parser.getAttributeValue("", "Price");
                                    orderItem.setPrice(price.isEmpty() ?
                                            0 :
                                            Double.valueOf(price.replace(',', '.')));
                                    orderItem.setProdId(parser.getAttributeValue("", "ProdID"));
                                    orderItem.setStatus(Integer.valueOf(parser.getAttributeValue("", "Status")));

                                    String sum = parser.getAttributeValue("", "TotalSum");
                                    orderItem.setTotalSum(sum.isEmpty() ?
                                            0 :
                                            Double.valueOf((sum.replace(',', '.'))));
                                    // Each item takes the id of the Order being built, not an
                                    // attribute of its own.
                                    orderItem.setOrderId(orderId);
                                    orderItem.setCourseNum(XmlUtils.extractInt(parser, "CourseNum"));
                                    // Multiplied by 60 * 1000, so 5 becomes 300000, treating the
                                    // attribute as minutes and storing milliseconds.
                                    orderItem.setCourseDelay(XmlUtils.extractInt(parser, "CourseDelay") * 60 * 1000);
                                    orderItem.setComment(parser.getAttributeValue("", "Comment"));

                                    orderItem.setRowProdId(parser.getAttributeValue("", "RawProdID"));
                                    String rawProId = parser.getAttributeValue("", "RawProdCnt");
                                    // TextUtils.isEmpty also maps a missing attribute to 0.0 here.
                                    orderItem.setRowProdCount(TextUtils.isEmpty(rawProId) ?
                                            0.0
                                            : Double.valueOf(rawProId.replace(',', '.')));
                                    orderItem.setGuestNum(XmlUtils.extractInt(parser, "GuestNum", 1));
                                    orderItem.setMinPrice(XmlUtils.extractDouble(parser, "MinPrice"));
                                    // Overwrites the done flag set from IsDone earlier, so this
                                    // value is the one kept.
                                    orderItem.setDone(XmlUtils.extractBoolean(parser, "IsDone"));
                                    orderItem.setTaxId(parser.getAttributeValue("", "TaxID"));
                                    orderItem.setEnPrepCnt(XmlUtils.extractBoolean(parser, "EnPrepCount"));

                                    orderItems.add(orderItem);
                                }
                            }

                            parser.next();
                        }

                        // An Order without an OrdItem Link gets an empty list, never null.
                        order.setItemsList(orderItems);
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            errorMesg = e.toString();
            order = null;
        } catch (IOException e) {
            e.printStackTrace();
            errorMesg = e.toString();
            order = null;
        }
        result = order;
        // Returns true when any error text has been stored, whether it came from the reply or from
        // a failure.
        return !TextUtils.isEmpty(errorMesg);
    }

    @Override
    public Order getResult() {
        return result;
    }


    @Override
    public String getError() {
        return errorMesg;
    }
}
