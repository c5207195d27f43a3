/*
 * Sends one command about one order to the server and reports whether it succeeded. processParams
 * writes a request with an Order update action and a Commands block that carries the password.
 * That block holds one Item whose name is the command and whose param is orderId; the XML
 * declaration is then cut off the front. proccessResponse looks for the Item that echoes the
 * command and fails if it carries an error. It keeps that text for getErrorDescription, so the
 * getter only has meaning after a reply has been processed.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class LockingRequest extends Request<Void, Boolean> {

    /**
     * Set only when proccessResponse finds a failing Item for the command.
     */
    private String error;
    private final Command command;
    private final String orderId;
    private final String password;

    public LockingRequest(IAddressPool SOAPUri, Command command, String orderId, String password) {
        super(SOAPUri);
        this.command = command;
        this.orderId = orderId;
        this.password = password;
    }

    @Override
    public String processParams(Void... params) throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();

        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", false);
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
            // command.toString() is written here and compared with the reply's Item names in
            // proccessResponse, so a match depends on the server echoing this same string.
            serializer.attribute("", "name", command.toString());
            serializer.attribute("", "param", orderId);
            serializer.endTag("", "Item");

            serializer.endTag("", "Commands");
            serializer.endTag("", "Request");
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String result = writer.toString();

        // отбрасываем XML-декларацию (первые 55 символов)
        return result.substring(55, result.length());
    }

    @Override
    public Boolean proccessResponse(String response) throws RequestException {
        XmlPullParser parserPatient = Xml.newPullParser();

        // Stays true when no Item for this command carries an error. A reply that doesn't parse
        // throws.
        boolean result = true;

        try {
            parserPatient.setInput(new StringReader(response));

            parserPatient.next();
            while (parserPatient.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Only Item start tags are examined; all other elements, including the Update
                // action, are passed over.
                if (parserPatient.getEventType() == XmlPullParser.START_TAG && "Item".equals(parserPatient.getName())) {
                    String name = parserPatient.getAttributeValue("", "name");
                    String error = parserPatient.getAttributeValue("", "error");
                    // An Item for another command, or one with an empty error, leaves result
                    // unchanged; the first matching error stops the scan.
                    if (name.equals(command.toString()) && !TextUtils.isEmpty(error)) {
                        result = false;
                        this.error = error;
                        break;
                    }
                }
                parserPatient.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
        return result;
    }

    /**
     * Null until a failing reply is processed; a later successful reply on the same instance does
     * not clear it.
     */
    public String getErrorDescription(){
        return error;
    }
}
