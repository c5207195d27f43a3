/*
 * Asks the server to reserve a quantity of one product in an order and reports whether the
 * reservation went through. processParams writes an Order update plus a password-protected
 * ReserveProdCount command. After the inherited execute posts it, proccessResponse scans the reply
 * for the matching Item and returns false when it carries an error or a count different from the
 * one asked for. The reason for a false result is kept in the error field and read through
 * getErrorDescription.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class ReserveProdRequest extends Request<Void, Boolean> {
    /**
     * Empty until proccessResponse finds a server error or a count mismatch; a parse failure
     * returns false but leaves it unchanged.
     */
    private String error;
    private final String orderId;
    private final String prodId;
    private final double count;
    /**
     * Always RESERVE_PROD_COUNT; its string form is matched against the name attribute of the
     * Items in the reply.
     */
    private final Command command;
    private final String password;
    public ReserveProdRequest(IAddressPool SOAPUri, String password, String orderId, String prodId, double count) {
        super(SOAPUri);
        command = Command.RESERVE_PROD_COUNT;
        error = "";
        this.orderId = orderId;
        this.password = password;
        this.prodId = prodId;
        this.count = count;
    }

    @Override
    public String processParams(Void... params) throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Request");
            serializer.attribute("", "work", "1");
            serializer.attribute("", "name", "Food");
            serializer.attribute("", "DeviceType", "1");
            serializer.attribute("", "DeviceName", SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID", SharedPrefsHelper.get().getDeviceGuid());
            serializer.startTag("", "Actions");
            serializer.startTag("", "Update");
            serializer.attribute("", "update", "1");
            serializer.attribute("", "name", "Order");
            serializer.attribute("", "clear", "0");
            serializer.endTag("", "Update");

            serializer.endTag("", "Actions");
            serializer.startTag("", "Commands");
            serializer.attribute("", "password", password);
            serializer.startTag("", "Item");
            serializer.attribute("", "name", "ReserveProdCount");
            serializer.attribute("", "OrderID", orderId);
            serializer.attribute("", "ProdID", prodId);
            // Count is written with String.valueOf, so a count of 2 is sent as 2.0, with a dot as
            // separator.
            serializer.attribute("", "Count", String.valueOf(count));
            serializer.endTag("", "Item");
            serializer.endTag("", "Commands");
            serializer.endTag("", "Request");
            serializer.endDocument();
            // The request carries the password, so only the order is logged
            Log.i("RESERVATION", "request for order: " + orderId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    @Override
    public Boolean proccessResponse(String response) throws RequestException {
        boolean result = true;
        Log.i("RESERVATION","response: "+response);
        XmlPullParser parser = Xml.newPullParser();
        // The label lets the loop leave the whole try block as soon as a decisive Item is found,
        // skipping the rest of the reply.
        parser_result:
        try {
            parser.setInput(new StringReader(response));
            // Moves past START_DOCUMENT so the loop starts at the first real event.
            parser.next();
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Is Item start of tag?
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("Item".equals(parser.getName())) {
                        String nameValue = parser.getAttributeValue("", "name"); //e.g. ReserveProdCount
                        String error = parser.getAttributeValue("", "error");
                        String enteredCountStr = parser.getAttributeValue("", "Count");
                        String avalibleCountStr = parser.getAttributeValue("", "Total");
                        // Items for other commands are ignored, and a matching Item with neither
                        // an error nor a Count leaves the result true.
                        if ((command.toString().equals(nameValue))) {
                            if (!TextUtils.isEmpty(error)) {
                                this.error = error;
                                result = false;
                                break parser_result;
                            } else {
                                 if (!TextUtils.isEmpty(enteredCountStr)) {
                                     // The server may use a decimal comma, so 1,5 is read as 1.5
                                     // before the comparison.
                                     double enteredCount = Double.valueOf(enteredCountStr.replace(',','.'));
                                     // The comparison is exact. Asking for 3 and getting Count 2
                                     // with Total 2 back stores the insufficient-count text
                                     // followed by 2 and a period.
                                     if (enteredCount != count) {
                                         this.error = App.getApp().getString(R.string.err_insufficient_prod_count) + avalibleCountStr + ".";
                                         result = false;
                                         break parser_result;
                                     }
                                 }
                            }
                        }
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public String getErrorDescription() {
        return error;
    }
}
