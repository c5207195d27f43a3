/*
 * Sends reservation counts for the products of one order and reads back a result for each product.
 * The constructor captures the device id, device name and user password from SharedPrefsHelper.
 * processParams turns the stored (product id, count) pairs into one XML Request. proccessResponse
 * scans the reply and collects a ReserveResult for each matching Item until it meets the first
 * element whose error attribute is non-empty. The outcome is kept in fields, so
 * getErrorDescription and getReserveResults reflect only the last successfully parsed reply;
 * before any parse they return an empty string and null.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.ReserveResult;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.LogUtils;
import ru.wellalix.rest.restaurant.util.XmlUtils;
import ru.wellalix.restart.waiter.logic.reserves.Reserve;

/**
 * Команда резервирования количества продуктов по заказу
 */
public class UpdateReservesRequest extends Request<Void, Boolean> {
    private static final String TAG = UpdateReservesRequest.class.getSimpleName();
    /**
     * Written as the name of every Item sent, and also used to pick out the Items in the reply
     * that become results.
     */
    private static final String COMMAND_RESERVE_PROD_COUNT = "ReserveProdCount";

    private String deviceId;
    private String deviceName;
    private String password;

    /**
     * Replaced by the error text found while parsing; after a reply with no error it holds the
     * error attribute of the last start tag read, which is null when that attribute is absent.
     */
    private String errorDescription = "";
    private List<ReserveResult> reserveResults;


    /**
     * One entry per Item to send, as product id and count, kept in list order.
     */
    private List<Pair<String, Double>> updateList;
    private String orderId;


    /**
     * Credentials are read here through init, so preference changes made after construction are
     * not seen by this request.
     */
    public UpdateReservesRequest(IAddressPool addressPool, String orderId, List<Pair<String, Double>> updateList) {
        super(addressPool);
        this.updateList = updateList;
        this.orderId = orderId;
        init();
    }

    /**
     * Copies each Reserve's product id and count into a pair and keeps the list order; an empty
     * list gives a request whose Commands element has no Items.
     */
    public static UpdateReservesRequest newInstance(IAddressPool addressPool, String orderId,
                                                    List<Reserve> reserves) {
        List<Pair<String, Double>> update = new ArrayList<>();
        for (Reserve reserve :
                reserves) {
            update.add(Pair.create(reserve.getProdId()
                    , Double.valueOf(reserve.getCount())));
        }
        return new UpdateReservesRequest(addressPool, orderId, update);
    }

    /**
     * Each value is read once and reused for every processParams call on this instance.
     */
    private void init() {
        SharedPrefsHelper helper = SharedPrefsHelper.get();
        deviceId = helper.getDeviceGuid();
        deviceName = helper.getDeviceName();
        password = helper.getUserPass();
    }

    @Override
    public String processParams(Void... voids) throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // No startDocument call is made, so the output carries no XML declaration.
            serializer.startTag("", "Request");
            {
                serializer.attribute("", "work", "1");
                serializer.attribute("", "name", "Food");
                serializer.attribute("", "DeviceType", "1");
                serializer.attribute("", "DeviceName", deviceName);
                serializer.attribute("", "DeviceID", deviceId);

                serializer.startTag("", "Actions");
                {
                    serializer.startTag("", "Update");
                    {
                        serializer.attribute("", "name", "Product");
                        serializer.attribute("", "update", "3");
                        serializer.attribute("", "clear", "0");
                    }
                    serializer.endTag("", "Update");
                }
                serializer.endTag("", "Actions");

                serializer.startTag("", "Commands");
                {
                    // The password must be written before the first Item starts, because
                    // XmlSerializer accepts attributes only directly after a start tag.
                    serializer.attribute("", "password", password);
                    for (Pair<String, Double> pair :
                            updateList) {
                        serializer.startTag("", "Item");
                        {
                            serializer.attribute("", "name", COMMAND_RESERVE_PROD_COUNT);
                            serializer.attribute("", "ProdID", pair.first);
                            serializer.attribute("", "OrderID", orderId);
                            // String.valueOf on a Double uses a dot regardless of locale and keeps
                            // a fraction digit, so 2 becomes 2.0 and 0.5 stays 0.5.
                            serializer.attribute("", "Count", String.valueOf(pair.second));
                        }
                        serializer.endTag("", "Item");
                    }
                }
                serializer.endTag("", "Commands");
            }
            serializer.endTag("", "Request");
            serializer.endDocument();
        } catch (IllegalArgumentException | IOException | IllegalStateException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.SERIALIZING);
        }

        String log = "[" + new Date() + "] " + writer.toString();
        LogUtils.logd(TAG, log);

        return writer.toString();
    }

    @Override
    public Boolean proccessResponse(String xml) throws RequestException {
        // The raw reply is logged before parsing, so it is recorded even when parsing then fails.
        String log = "[" + new Date() + "] " + xml;
        LogUtils.logd(TAG, log);

        XmlPullParser parser = Xml.newPullParser();

        List<ReserveResult> reserveResults = new ArrayList<>();
        String error = "";

        boolean result = true;
        try {
            parser.setInput(new StringReader(xml));
            // Every event other than a start tag is skipped, so text and end tags never reach the
            // checks below.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    parser.next();
                    continue;
                }

                // Checked on every start tag, the root included, before the Item test. An Item
                // whose own error attribute is non-empty therefore ends the loop with result false
                // and is not added, while Items read earlier stay in the list.
                error = parser.getAttributeValue("", "error");
                if (!TextUtils.isEmpty(error)) {
                    result = false;
                    break;
                }

                if ("Item".equals(parser.getName())) {
                    // Items whose name attribute has any other value are ignored.
                    if (COMMAND_RESERVE_PROD_COUNT
                            .equals(parser.getAttributeValue("", "name"))) {
                        ReserveResult reserveResult = new ReserveResult();
                        reserveResult.setProdId(XmlUtils.extractString(parser, "ProdID"));
                        reserveResult.setCount(XmlUtils.extractDouble(parser, "Count"));
                        reserveResult.setTotal(XmlUtils.extractDouble(parser, "Total"));
                        reserveResult.setError(XmlUtils.extractNullString(parser, "error"));
                        reserveResults.add(reserveResult);
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
        this.errorDescription = error;
        this.reserveResults = reserveResults;
        return result;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public List<ReserveResult> getReserveResults() {
        return reserveResults;
    }
}
