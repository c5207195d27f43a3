/*
 * Builds an XML request that asks the server to unload one Order object by its ID, and turns the
 * XML reply into an Order with its line items. processParams writes a Request element with the
 * device name and GUID taken from SharedPrefsHelper, plus one Object condition on ObjID.
 * proccessResponse reads the order fields from a Properties start tag. It then walks forward,
 * collecting Item elements found inside a Link named OrdItem, until it reaches a tag named Object.
 * Serializer failures become RequestException of type PREPARING, and parser or I/O failures become
 * type DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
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

/**
 * Выгрузка заказа по его ID
 */
public class GetOrderByIdRequest extends Request<Void, Order> {
    /**
     * ID заказа
     */
    private String orderId;
    /**
     * Конструктор запроса
     * @param serviceAddress адрес сервиса
     * @param orderId ID заказа
     */
    public GetOrderByIdRequest(IAddressPool serviceAddress, String orderId) {
        super(serviceAddress);
        // The ID is stored as given and later placed between single quotes in the cond attribute
        // without any change.
        this.orderId = orderId;
    }
    @Override
    public String processParams(Void... arg) throws RequestException {
        // The serializer writes into a StringWriter, so the finished request can be returned as
        // one string after endDocument.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // The attributes work, name, DeviceType, DeviceName and DeviceID are written in the
            // same order by each request class in these files.
            serializer.startTag("", "Request");
            serializer.attribute("", "work", "1");
            serializer.attribute("", "name", "Food");
            serializer.attribute("", "DeviceType", "1");
            // DeviceName and DeviceID are read from SharedPrefsHelper each time the request is
            // built, so changing the stored device settings affects the next call.
            serializer.attribute("", "DeviceName",
                    SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID",
                    SharedPrefsHelper.get().getDeviceGuid());

            serializer.startTag("", "Unloads");
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "Order");
            // For orderId "42" the condition reads [ObjID] = '42'.
            serializer.attribute("", "cond", "[ObjID] = '" + orderId + "'");
            serializer.attribute("", "links", "0");
            serializer.endTag("", "Object");
            serializer.endTag("", "Unloads");
            serializer.endTag("", "Request");
            // endDocument closes any open tags and flushes output to the writer; reading the
            // writer before this call could return a truncated document.
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        }
        return writer.toString();
    }

    @SuppressWarnings("unused")
    @Override
    public Order proccessResponse(String response) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            parser.setInput(new StringReader(response));
            // order stays null unless a Properties start tag appears, so a reply without one
            // returns null. If several Properties elements appear, each one replaces the previous
            // and the last one is returned.
            Order order = null;
            List <OrderItem> itemList;
            boolean inOrdItem = false;
            int timeStamp;
            // sum is a scratch value reused for each numeric item attribute; it is overwritten
            // before each read, so its starting -1 is never stored.
            double sum = -1;
            // The outer loop advances one event at a time and only a Properties start tag triggers
            // parsing; every other event is stepped past.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Properties")) {
                    order = new Order();
                    order.setOrigin(Order.Origin.of(parser.getAttributeValue("", "Origin")));
                    // Any non-zero Active value means active. A missing or non-numeric value makes
                    // Integer.valueOf throw NumberFormatException, which is not one of the caught
                    // types, so it leaves the method unwrapped.
                    order.setActive(Integer.valueOf(parser.getAttributeValue("", "Active")) != 0);
                    //noinspection SpellCheckingInspection
                    order.setDateAdd(parser.getAttributeValue("", "DateAdd"));
                    //noinspection SpellCheckingInspection
                    order.setId(parser.getAttributeValue("", "ID"));
                    order.setObjectId(parser.getAttributeValue("", "ObjectID"));
                    order.setSeats(Integer.valueOf(parser.getAttributeValue("", "Seats")));
                    order.setTimeStamp(parser.getAttributeValue("", "TimeStamp"));
                    order.setStatus(OrderStatus.of(Integer.valueOf(parser.getAttributeValue("", "Status"))));
                    //noinspection SpellCheckingInspection
                    order.setCardId(parser.getAttributeValue("", "CardID"));
                    //noinspection SpellCheckingInspection
                    order.setUserAddId(parser.getAttributeValue("", "UserAddID"));
                    //noinspection SpellCheckingInspection
                    order.setDatePreChk(parser.getAttributeValue("", "DatePreChk"));
                    //noinspection SpellCheckingInspection
                    order.setPreChkUserId(parser.getAttributeValue("", "PreChkUserID"));
                    order.setNumber(Integer.valueOf(parser.getAttributeValue("", "Num")));
                    order.setDiscId(parser.getAttributeValue("", "DiscID"));
                    // Amounts may use a comma as the decimal separator, so "12,5" becomes "12.5"
                    // before parsing; an empty attribute yields 0.
                    String discVal = parser.getAttributeValue("", "DiscVal").replace(",", ".");
                    order.setDiscVal(TextUtils.isEmpty(discVal)? 0 : Double.valueOf(discVal));
                    @SuppressWarnings("SpellCheckingInspection") String discPerc = parser.getAttributeValue("", "DiscPerc").replace(",", ".");
                    order.setDiscperc(TextUtils.isEmpty(discPerc)? 0 : Double.valueOf(discPerc));
                    String orderDiscSum = parser.getAttributeValue("", "DiscSum").replace(",", ".");
                    order.setDiscSum(TextUtils.isEmpty(orderDiscSum)? 0 : Double.valueOf(orderDiscSum));
                    String avnasSum = parser.getAttributeValue("", "AvansSum").replace(",", ".");
                    order.setAvansSum(TextUtils.isEmpty(avnasSum)? 0 : Double.valueOf(avnasSum));
                    // Coursed must be read while the parser still sits on the Properties tag; the
                    // inner loop below moves the parser away from it.
                    order.setCoursed(XmlUtils.extractBoolean(parser, "Coursed"));

                    // The inner loop starts on the Properties tag itself and stops at the first
                    // event named Object, whether start or end tag, so it gathers only items
                    // between this Properties element and that tag.
                    itemList = new LinkedList<OrderItem>();
                    String orderId = order.getId();
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT && !"Object".equals(parser.getName())) {
                        if ("Link".equals(parser.getName())) {
                            // A Link start tag turns item collection on only when its name
                            // attribute is OrdItem; a Link with any other name turns it off.
                            inOrdItem = "OrdItem".equals(parser.getAttributeValue("", "name"));
                            //noinspection ConstantConditions
                            if (parser.getEventType() == XmlPullParser.END_TAG) {
                                inOrdItem = false;
                            }
                        }
                        // Only start tags count, so each Item element yields one OrderItem even
                        // though its end tag has the same name.
                        if (inOrdItem && "Item".equals(parser.getName()) && parser.getEventType() == XmlPullParser.START_TAG) {
                            OrderItem orderItem = new OrderItem();
                            //noinspection SpellCheckingInspection
                            String s = parser.getAttributeValue("", "Count");
                            // Count, Price, TotalSum and Sum accept a comma decimal separator, and
                            // an empty string gives 0. For example, Count "1,5" becomes 1.5.
                            sum = s.isEmpty() ? 0 : Double.valueOf(s.replace(',', '.'));
                            orderItem.setCount(sum);
                            orderItem.setDateAdd(parser.getAttributeValue("", "DateAdd"));
                            // IsDone is set here and set again by extractBoolean further down; the
                            // later call decides the stored value.
                            orderItem.setDone(Integer.valueOf(parser.getAttributeValue("", "IsDone")) != 0);
                            orderItem.setId(parser.getAttributeValue("", "ID"));
                            orderItem.setLater(Integer.valueOf(parser.getAttributeValue("", "Later")));
                            orderItem.setMenuId(parser.getAttributeValue("", "MenuID"));
                            orderItem.setModId(parser.getAttributeValue("", "ModID"));
                            orderItem.setParentId(parser.getAttributeValue("", "ParentID"));
                            //noinspection SpellCheckingInspection
                            s = parser.getAttributeValue("", "Price");
                            sum = s.isEmpty() ? 0 : Double.valueOf(s.replace(',', '.'));
                            orderItem.setPrice(sum);
                            orderItem.setProdId(parser.getAttributeValue("", "ProdID"));
                            orderItem.setStatus(Integer.valueOf(parser.getAttributeValue("", "Status")));
                            //noinspection SpellCheckingInspection
                            s = parser.getAttributeValue("", "TotalSum");
                            sum = s.isEmpty() ? 0 : Double.valueOf(s.replace(",", "."));
                            orderItem.setTotalSum(sum);
                            //noinspection SpellCheckingInspection
                            s = parser.getAttributeValue("", "Sum");
                            sum = s.isEmpty() ? 0 : Double.valueOf(s.replace(",", "."));
                            orderItem.setSum(sum);
                            // Each item takes the ID of the enclosing order read from Properties,
                            // not a value from the Item tag.
                            orderItem.setOrderId(orderId);
                            orderItem.setComment(parser.getAttributeValue("", "Comment"));
                            orderItem.setDiscId(parser.getAttributeValue("", "DiscID"));
                            @SuppressWarnings("SpellCheckingInspection")
                            String discPrec = parser.getAttributeValue("", "DiscPerc").replace(",", ".");
                            orderItem.setDiscPerc(TextUtils.isEmpty(discPrec)? 0 : Double.valueOf(discPrec));
                            String discSum = parser.getAttributeValue("", "DiscSum").replace(",", ".");
                            orderItem.setDiscSum(TextUtils.isEmpty(discSum)? 0 : Double.valueOf(discSum));
                            //noinspection SpellCheckingInspection
                            orderItem.setRowProdId(parser.getAttributeValue("", "RawProdID"));
                            //noinspection SpellCheckingInspection
                            s = parser.getAttributeValue("", "RawProdCnt");
                            // TextUtils.isEmpty treats a null RawProdCnt the same as an empty one,
                            // and both give 0.
                            sum = TextUtils.isEmpty(s)? 0 : Double.valueOf(s.replace(',', '.'));
                            orderItem.setRowProdCount(sum);
                            orderItem.setGuestNum(XmlUtils.extractInt(parser, "GuestNum", 1));
                            orderItem.setCourseNum(XmlUtils.extractInt(parser, "CourseNum"));
                            timeStamp = XmlUtils.extractInt(parser, "CourseDelay");
                            // CourseDelay is multiplied into milliseconds, so 5 becomes 5 * 60 *
                            // 1000 = 300000.
                            orderItem.setCourseDelay(timeStamp * 60 * 1000);// delay in ms
                            orderItem.setDone(XmlUtils.extractBoolean(parser, "IsDone"));
                            orderItem.setTaxId(parser.getAttributeValue("", "TaxID"));

                            itemList.add(orderItem);
                        }
                        // The inner loop advances at its end, so the Object tag that stops it is
                        // left for the outer loop's next call to step past.
                        parser.next();
                    }
                    order.setItemsList(itemList);
                }
                parser.next();
            }
            return order;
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
    }
}
