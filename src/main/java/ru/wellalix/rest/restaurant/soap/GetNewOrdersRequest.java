/*
 * Loads new orders for one UserAddID and turns the reply into Order entities, each with its line
 * items. The request filter keeps active orders that have an ObjectID, Status 1 or 3, Origin '2',
 * and Num greater than the num given at construction. Parsing runs two nested loops over one
 * parser. The outer loop finds each Properties element and builds an Order from its attributes.
 * The inner loop then advances the same parser up to the next event named Object, collecting Item
 * start tags that sit inside a Link named OrdItem. Serializer and parser failures, plus
 * IllegalStateException while parsing, are rethrown as RequestException marked PREPARING or
 * DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class GetNewOrdersRequest extends Request<Void, List<Order>> {
    private final String userAddId;
    /**
     * An exclusive lower bound on order Num; only orders numbered above it are requested.
     */
    private final int num;

    public GetNewOrdersRequest(IAddressPool SOAPUri, String userAddId, int num) {
        super(SOAPUri);
        this.userAddId = userAddId;
        this.num = num;
    }

    /**
     * Doubles single quotes so userAddId stays inside its quoted literal; null passes through and
     * is written as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public String processParams(Void... params) throws RequestException {
        final XmlSerializer xmlSerializer = Xml.newSerializer();
        final StringWriter xmlWriter = new StringWriter();
        try {
            xmlSerializer.setOutput(xmlWriter);
            xmlSerializer.startTag("", "Request");
            xmlSerializer.attribute("", "work", "1");
            xmlSerializer.attribute("", "name", "Food");
            xmlSerializer.attribute("", "DeviceType", "1");
            xmlSerializer.attribute("", "DeviceName", SharedPrefsHelper.get().getDeviceName());
            xmlSerializer.attribute("", "DeviceID", SharedPrefsHelper.get().getDeviceGuid());

            xmlSerializer.startTag("", "Unloads");
            xmlSerializer.startTag("", "Object");
            xmlSerializer.attribute("", "name", "Order");
            xmlSerializer.attribute("", "links", "0");
            // num goes in unquoted as an integer. For example, userAddId u1 and num 5 end the
            // filter with ( [UserAddID] = 'u1' ) ... AND ([Num] > 5).
            xmlSerializer.attribute("", "cond", "( [ObjActive] = 1 ) AND ( [UserAddID] = '" + escapeLiteral(userAddId) + "' ) AND " +
                    "([ObjectID] IS NOT NULL) AND (([Status] = 1) OR ([Status] = 3))" +
                    " AND ([Origin] = '2')" +
                    "AND ([Num] > " + num + ")");
            xmlSerializer.endTag("", "Object");
            xmlSerializer.endTag("", "Unloads");
            xmlSerializer.endTag("", "Request");
            xmlSerializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        }
        return xmlWriter.toString();
    }

    @Override
    public List<Order> proccessResponse(String data) throws RequestException {
        // Stays empty, not null, when the reply has no Properties elements.
        List<Order> orderList = new ArrayList<>();
        XmlPullParser orderPP = Xml.newPullParser();
        try {
            XmlPullParserFactory orderFactory = XmlPullParserFactory.newInstance();
            orderFactory.setNamespaceAware(false);
            orderPP.setInput(new StringReader(data));
            // Set while the parser is within the OrdItem Link, so only Item tags there become
            // order items. The flag is declared once and carries over from one order to the next.
            boolean isInsideList = false;

            while (orderPP.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (orderPP.getEventType() == XmlPullParser.START_TAG) {
                    if (orderPP.getName().equals("Properties")) {
                        Order order = new Order();

                        order.setOrigin(Order.Origin.of(orderPP.getAttributeValue("", "Origin")));
                        // Active, Seats, Num and Status go through Integer.valueOf, so these
                        // attributes must hold plain integers; any nonzero Active counts as
                        // active.
                        order.setActive(Integer.valueOf(orderPP.getAttributeValue("", "Active")) != 0);
                        order.setDateAdd(orderPP.getAttributeValue("", "DateAdd"));
                        order.setId(orderPP.getAttributeValue("", "ID"));
                        order.setObjectId(orderPP.getAttributeValue("", "ObjectID"));
                        order.setSeats(Integer.valueOf(orderPP.getAttributeValue("", "Seats")));
                        order.setCardId(orderPP.getAttributeValue("", "CardID"));
                        order.setTimeStamp(orderPP.getAttributeValue("", "TimeStamp"));
                        order.setNumber(Integer.valueOf(orderPP.getAttributeValue("", "Num")));
                        order.setStatus(OrderStatus.of(Integer.valueOf(orderPP.getAttributeValue("", "Status"))));
                        order.setUserAddId(orderPP.getAttributeValue("", "UserAddID"));
                        order.setDatePreChk(orderPP.getAttributeValue("", "DatePreChk"));
                        order.setPreChkUserId(orderPP.getAttributeValue("", "PreChkUserID"));
                        order.setDiscId(orderPP.getAttributeValue("", "DiscID"));
                        // Decimal commas become dots before Double.valueOf, and an empty value
                        // gives 0; for example, 12,5 becomes 12.5. The attribute must be present,
                        // since replace is called on it.
                        String discVal = orderPP.getAttributeValue("", "DiscVal").replace(",", ".");
                        order.setDiscVal(TextUtils.isEmpty(discVal) ? 0 : Double.valueOf(discVal));
                        String discPercent = orderPP.getAttributeValue("", "DiscPerc").replace(",", ".");
                        order.setDiscperc(TextUtils.isEmpty(discPercent) ? 0 : Double.valueOf(discPercent));
                        String discSum = orderPP.getAttributeValue("", "DiscSum").replace(",", ".");
                        order.setDiscSum(TextUtils.isEmpty(discSum) ? 0 : Double.valueOf(discSum));
                        String avansSum = orderPP.getAttributeValue("", "AvansSum").replace(",", ".");
                        order.setAvansSum(TextUtils.isEmpty(avansSum) ? 0 : Double.valueOf(avansSum));
                        order.setCoursed(XmlUtils.extractBoolean(orderPP, "Coursed"));
                        List<OrderItem> orderItemList = new LinkedList<>();
                        // Read once here so every item collected below carries this order's ID.
                        String orderId = order.getId();
                        // Runs on the same parser from the current Properties tag and stops at the
                        // first start or end event named Object, or at document end. Text events
                        // have no name, so they never stop it.
                        while (orderPP.getEventType() != XmlPullParser.END_DOCUMENT && !"Object".equals(orderPP.getName())) {
                            if ("Link".equals(orderPP.getName())) {
                                // On a Link start tag the flag follows its name attribute, so a
                                // Link for anything other than OrdItem turns collection off.
                                isInsideList = "OrdItem".equals(orderPP.getAttributeValue("", "name"));
                                // The closing Link tag always turns collection off, so Item tags
                                // after the link block are not taken.
                                if (orderPP.getEventType() == XmlPullParser.END_TAG) {
                                    isInsideList = false;
                                }
                            } else if (isInsideList && "Item".equals(orderPP.getName()) && orderPP.getEventType() == XmlPullParser.START_TAG) {
                                OrderItem orderItem = new OrderItem();
                                String count = orderPP.getAttributeValue("", "Count");
                                // Count, Price, TotalSum and RawProdCnt treat an empty value as 0
                                // and a comma as the decimal point, so 1,5 reads as 1.5. Count,
                                // Price and TotalSum must be present because isEmpty is called on
                                // them.
                                orderItem.setCount(count.isEmpty() ? 0 : Double.valueOf(count.replace(',', '.')));
                                orderItem.setDateAdd(orderPP.getAttributeValue("", "DateAdd"));
                                orderItem.setDone(Integer.valueOf(orderPP.getAttributeValue("", "IsDone")) != 0);
                                orderItem.setId(orderPP.getAttributeValue("", "ID"));
                                orderItem.setLater(Integer.valueOf(orderPP.getAttributeValue("", "Later")));
                                orderItem.setMenuId(orderPP.getAttributeValue("", "MenuID"));
                                orderItem.setModId(orderPP.getAttributeValue("", "ModID"));
                                orderItem.setParentId(orderPP.getAttributeValue("", "ParentID"));
                                String price = orderPP.getAttributeValue("", "Price");
                                orderItem.setPrice(price.isEmpty() ? 0 : Double.valueOf(price.replace(',', '.')));
                                orderItem.setProdId(orderPP.getAttributeValue("", "ProdID"));
                                orderItem.setStatus(Integer.valueOf(orderPP.getAttributeValue("", "Status")));
                                String totalSum = orderPP.getAttributeValue("", "TotalSum");
                                orderItem.setTotalSum(totalSum.isEmpty() ? 0 : Double.valueOf(totalSum.replace(',', '.')));
                                orderItem.setOrderId(orderId);
                                orderItem.setCourseNum(XmlUtils.extractInt(orderPP, "CourseNum"));
                                // delay comes in minutes, stored in milliseconds
                                orderItem.setCourseDelay(XmlUtils.extractInt(orderPP, "CourseDelay") * 60 * 1000);
                                orderItem.setComment(orderPP.getAttributeValue("", "Comment"));
                                orderItem.setRowProdId(orderPP.getAttributeValue("", "RawProdID"));
                                String rawProdCnt = orderPP.getAttributeValue("", "RawProdCnt");
                                orderItem.setRowProdCount(TextUtils.isEmpty(rawProdCnt) ? 0 : Double.valueOf(rawProdCnt.replace(',', '.')));
                                orderItem.setGuestNum(XmlUtils.extractInt(orderPP, "GuestNum", 1));
                                orderItem.setMinPrice(XmlUtils.extractDouble(orderPP, "MinPrice"));
                                // IsDone is set a second time here through
                                // XmlUtils.extractBoolean, and this value is the one the item
                                // keeps.
                                orderItem.setDone(XmlUtils.extractBoolean(orderPP, "IsDone"));
                                orderItem.setTaxId(orderPP.getAttributeValue("", "TaxID"));
                                orderItemList.add(orderItem);
                            }
                            orderPP.next();
                        }
                        // An order is added even when no OrdItem items were found, with an empty
                        // item list.
                        order.setItemsList(orderItemList);
                        orderList.add(order);
                    }
                }

                // This also steps past the Object event where the inner loop stopped, so the outer
                // scan resumes after this order.
                orderPP.next();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
        return orderList;
    }
}
