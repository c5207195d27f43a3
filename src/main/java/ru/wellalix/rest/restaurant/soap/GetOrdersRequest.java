/*
 * Builds a request that unloads the orders this device should sync from the server, and parses the
 * reply into a list of Orders with their items. The constructor fixes the user and the last-sync
 * timestamp, and uses the stored user rights to decide whether the query is limited to that user.
 * processParams turns these values into one cond expression that combines filters on status,
 * origin, age and change time. proccessResponse walks the XML the same way as the single-order
 * request, but adds every order it finds and reads most numbers through XmlUtils. Build errors are
 * wrapped as PREPARING and parse errors as DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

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
 * Получение списка существующих заказов, которые хранятся на сервере
 */
public class GetOrdersRequest extends Request<Void, List<Order>> {
    /**
     * Имя пользователя авторизованного в системе
     */
    private final String userAddId;
    /**
     * Значение времени с последнего обновления для синхронизации локальной базы
     */
    private final String latestTimestamp;
    /**
     * Время, до которого неучтённые официантом закрытые заказы считаются устаревшими
     * и не выгружаются
     */
    private static final long DATE_OLD = 1000*60*60*24*14;

    /**
     * Starts true and is cleared only in the constructor, so the UserAddID filter applies unless
     * the rights check turns it off.
     */
    private boolean useUserId = true;

    /**
     * Конструктор, инициализирует SOAPUri
     *
     * @param SOAPUri адрес веб-сервиса
     */
    public GetOrdersRequest(IAddressPool SOAPUri, String userAddId) {
        // Passes an empty timestamp, which TextUtils.isDigitsOnly accepts. The query then starts
        // from the epoch and leaves out the status-2 branch.
        this(SOAPUri, userAddId, "");
    }

    public GetOrdersRequest(IAddressPool SOAPUri, String userAddId, String timestamp) {
        super(SOAPUri);
        this.userAddId = userAddId;
        latestTimestamp = timestamp;
        // When the stored user rights contain "206", the query gets no UserAddID condition
        // and orders are not limited to one user.
        Set<String> userRights = SharedPrefsHelper.get().getUserRights();
        if (userRights.contains("206")) {
            useUserId = false;
        }
    }

    @Override
    public String processParams(Void... arg) throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Request");
            serializer.attribute("", "work", "1");
            serializer.attribute("", "name", "Food");
            serializer.attribute("", "DeviceType", "1");
            serializer.attribute("", "DeviceName",
                    SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID",
                    SharedPrefsHelper.get().getDeviceGuid());

            serializer.startTag("", "Unloads");
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "Order");
            serializer.attribute("", "links", "0");
            // The age limit and the timestamp bound are both written in the yyyy.MM.dd HH:mm:ss
            // pattern, using the device's default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            // DATE_OLD is 1000*60*60*24*14 = 1,209,600,000 ms, which is 14 days and fits in an
            // int. Only orders added within that window pass the DateAdd filter.
            String dateOldStr = dateFormat.format(new Date(System.currentTimeMillis() - DATE_OLD));
            // A digits-only timestamp, including the empty default, is replaced by the epoch in
            // the same format, so every ObjTS passes. Any other value is used unchanged as the
            // lower bound.
            String latestTimestamp = (TextUtils.isDigitsOnly(this.latestTimestamp))?
                    dateFormat.format(new Date(0)): this.latestTimestamp;
            // The first clause selects active orders that have an ObjectID, status 1 or 3 and
            // origin '2', were added after the age limit and were changed after the timestamp. The
            // first %s is the optional user filter, which carries its own leading AND.
            String pat = "(( [ObjActive] = 1 ) %sAND ([ObjectID] IS NOT NULL) AND " +
                    "(([Status] = 1) OR ([Status] = 3)) AND ([Origin] = '2')" +
                    "AND ([DateAdd] > '%s') AND ([ObjTS] > '%s'))";
            // When useUserId is false the placeholder becomes empty and the condition has no
            // UserAddID term. Otherwise it becomes "AND ([UserAddID] ... ) " built by
            // formUserAddId.
            String userAddIdStr = useUserId ? "AND ([UserAddID] " + formUserAddId(userAddId) + " ) ": "";
            String format1 = String.format(pat, userAddIdStr, dateOldStr, latestTimestamp);
            // Only a timestamp that is not digits-only adds a second clause, joined with OR. It
            // fetches active status-2 orders of origin '2' changed after that timestamp, with no
            // DateAdd age limit.
            if (!TextUtils.isDigitsOnly(this.latestTimestamp)) {
                pat = "(( [ObjActive] = 1 ) %sAND ([Status] = 2) AND ([Origin] = '2') AND ([ObjTS] > '%s'))";
                format1 += " OR " + String.format(pat, userAddIdStr, latestTimestamp);
            }
            serializer.attribute("", "cond", format1);
            serializer.endTag("", "Object");
            serializer.endTag("", "Unloads");
            serializer.endTag("", "Request");
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        }

        return writer.toString();
    }

    private String formUserAddId(String userAddId) {
        // A null or empty user ID matches rows whose UserAddID IS NULL. Otherwise it matches by
        // equality, so "u1" gives " = 'u1' ".
        return TextUtils.isEmpty(userAddId)? " IS NULL ": " = '" + userAddId + "' ";
    }

    @Override
    public List<Order> proccessResponse(String response) throws RequestException {
        // Orders are added in document order; a reply with no Properties elements gives an empty
        // list, not null.
        List<Order> orders = new ArrayList<Order>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            parser.setInput(new StringReader(response));
            boolean inOrdItem = false;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Each Properties start tag begins a new Order, and its attributes must all be
                // read before the inner loop moves the parser on.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Properties")) {
                    Order order = new Order();
                    order.setOrigin(Order.Origin.of(parser.getAttributeValue("", "Origin")));
                    order.setActive(Integer.valueOf(parser.getAttributeValue("", "Active")) != 0);
                    order.setDateAdd(parser.getAttributeValue("", "DateAdd"));
                    order.setId(parser.getAttributeValue("", "ID"));
                    order.setObjectId(parser.getAttributeValue("", "ObjectID"));
                    order.setSeats(Integer.valueOf(parser.getAttributeValue("", "Seats")));
                    order.setCardId(parser.getAttributeValue("", "CardID"));
                    order.setTimeStamp(parser.getAttributeValue("", "TimeStamp"));
                    order.setNumber(Integer.valueOf(parser.getAttributeValue("", "Num")));
                    order.setStatus(OrderStatus.of(Integer.valueOf(parser.getAttributeValue("", "Status"))));
                    order.setUserAddId(parser.getAttributeValue("", "UserAddID"));
                    order.setDatePreChk(parser.getAttributeValue("", "DatePreChk"));
                    order.setPreChkUserId(parser.getAttributeValue("", "PreChkUserID"));
                    order.setDiscId(parser.getAttributeValue("", "DiscID"));
                    // Discount and advance amounts replace a comma decimal separator with a dot,
                    // and an empty value gives 0; for example "7,5" gives 7.5.
                    String discVal = parser.getAttributeValue("", "DiscVal");
                    discVal = discVal.replace(",", ".");
                    order.setDiscVal(TextUtils.isEmpty(discVal)? 0 : Double.valueOf(discVal));
                    @SuppressWarnings("SpellCheckingInspection")
                    String discPerc = parser.getAttributeValue("", "DiscPerc");
                    discPerc = discPerc.replace(",", ".");
                    order.setDiscperc(TextUtils.isEmpty(discPerc)? 0 : Double.valueOf(discPerc));
                    @SuppressWarnings("SpellCheckingInspection")
                    String discSum = parser.getAttributeValue("", "DiscSum");
                    discSum = discSum.replace(",", ".");
                    order.setDiscSum(TextUtils.isEmpty(discSum)? 0 : Double.valueOf(discSum));
                    String avnasSum = parser.getAttributeValue("", "AvansSum").replace(",", ".");
                    order.setAvansSum(TextUtils.isEmpty(avnasSum)? 0 : Double.valueOf(avnasSum));
                    order.setCoursed(XmlUtils.extractBoolean(parser, "Coursed"));

                    List<OrderItem> itemList = new LinkedList<OrderItem>();
                    String orderId = order.getId();
                    // Items are gathered from the Properties tag up to the next event named
                    // Object, so each order gets only the items that come before that tag.
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT
                            && !"Object".equals(parser.getName())) {
                        if ("Link".equals(parser.getName())) {
                            // inOrdItem is declared outside the order loop. An OrdItem Link start
                            // tag sets it, and any other Link or a closing Link tag clears it.
                            inOrdItem = "OrdItem".equals(parser.getAttributeValue("", "name"));
                            //noinspection ConstantConditions
                            if (parser.getEventType() == XmlPullParser.END_TAG) {
                                inOrdItem = false;
                            }
                        }
                        // Only Item start tags inside an OrdItem link create an OrderItem; end
                        // tags with the same name are skipped.
                        if (inOrdItem && "Item".equals(parser.getName()) && parser.getEventType() == XmlPullParser.START_TAG) {
                            OrderItem orderItem = new OrderItem();
                            // Numeric item fields are read through XmlUtils.extractDouble. This
                            // parser also reads InitCount and MinPrice.
                            orderItem.setCount(XmlUtils.extractDouble(parser, "Count"));
                            orderItem.setInitCount(XmlUtils.extractDouble(parser, "InitCount"));
                            orderItem.setDateAdd(parser.getAttributeValue("", "DateAdd"));
                            // IsDone is set here from Integer.valueOf and again below by
                            // extractBoolean; the second call decides the stored value.
                            orderItem.setDone(Integer.valueOf(parser.getAttributeValue("", "IsDone")) != 0);
                            orderItem.setId(parser.getAttributeValue("", "ID"));
                            orderItem.setLater(Integer.valueOf(parser.getAttributeValue("", "Later")));
                            orderItem.setMenuId(parser.getAttributeValue("", "MenuID"));
                            orderItem.setModId(parser.getAttributeValue("", "ModID"));
                            orderItem.setParentId(parser.getAttributeValue("", "ParentID"));
                            orderItem.setPrice(XmlUtils.extractDouble(parser, "Price"));
                            orderItem.setProdId(parser.getAttributeValue("", "ProdID"));
                            orderItem.setStatus(Integer.valueOf(parser.getAttributeValue("", "Status")));
                            orderItem.setTotalSum(XmlUtils.extractDouble(parser, "TotalSum"));
                            orderItem.setSum(XmlUtils.extractDouble(parser, "Sum"));
                            // Each item takes the enclosing order's ID rather than a value from
                            // the Item tag.
                            orderItem.setOrderId(orderId);
                            orderItem.setComment(parser.getAttributeValue("", "Comment"));
                            orderItem.setRowProdId(parser.getAttributeValue("", "RawProdID"));
                            orderItem.setRowProdCount(XmlUtils.extractDouble(parser, "RawProdCnt"));
                            orderItem.setGuestNum(XmlUtils.extractInt(parser, "GuestNum", 1));
                            orderItem.setCourseNum(XmlUtils.extractInt(parser, "CourseNum"));
                            int delay = XmlUtils.extractInt(parser, "CourseDelay");
                            // CourseDelay is multiplied into milliseconds, so 2 becomes 2 * 60 *
                            // 1000 = 120000.
                            orderItem.setCourseDelay(delay * 60 * 1000);// delay in ms
                            orderItem.setMinPrice(XmlUtils.extractDouble(parser, "MinPrice"));
                            orderItem.setDone(XmlUtils.extractBoolean(parser, "IsDone"));
                            orderItem.setTaxId(parser.getAttributeValue("", "TaxID"));
                            itemList.add(orderItem);
                        }
                        // Advancing at the end leaves the stopping Object tag for the outer loop's
                        // next call to step past.
                        parser.next();
                    }
                    order.setItemsList(itemList);
                    orders.add(order);
                }
                parser.next();
            }
            return orders;
        } catch (IllegalStateException | XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
    }
}
