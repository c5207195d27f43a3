/*
 * Looks up an active card that is not a group by its code and reports the card's ID, a blocked
 * marker or an empty string. processParams writes a Request with one Card unload filtered on Code.
 * proccessResponse scans the Properties elements of the reply and stops at the first one that is
 * blocked or whose Code equals the code sent. Serializer errors become a PREPARING
 * RequestException and any parsing error DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

/**
 * Проверка карты.
 */
public class CheckCardRequest extends Request<Void, String> {
    /**
     * Полученные карта не существует
     */
    public static final String CARD_NOT_EXISTS = "";
    /**
     * Карта заблокирована
     */
    public static final String CARD_IS_BLOCKED = "blocked";

    public CheckCardRequest(IAddressPool serviceAddress, String cardCode) {
        super(serviceAddress);
        this.cardCode = cardCode;
    }

    /**
     * Card code as entered: escaped in the filter, but compared unescaped against the Code
     * attribute of the reply.
     */
    private final String cardCode;

    /**
     * Подготовить параметры запроса.
     */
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
            serializer.startTag("", "Unloads");
            serializer.startTag("", "Object");
            // For code 12'3, the cond attribute below ends with (Code = '12''3') AND (isGroup =
            // 0). isGroup = 0 leaves card groups out.
            serializer.attribute("", "name", "Card");
            // кавычки в коде карты экранируются удвоением
            serializer.attribute("", "cond", String.format("( [ObjActive] = 1 ) AND (Code = '%s') AND (isGroup = 0)",
                    cardCode == null ? null : cardCode.replace("'", "''")));
            serializer.attribute("", "links", "0");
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

    /**
     * Обработать сообщение ответа.
     */
    @Override
    public String proccessResponse(String resp) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();
        String value;
        // Stays CARD_NOT_EXISTS (empty) unless a matching or blocked Properties element is found.
        String result = CARD_NOT_EXISTS;
        try {
            parser.setInput(new StringReader(resp));
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                String name;
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if (name != null && name.equals("Properties")) {
                        value = parser.getAttributeValue("", "Blocked");
                        // Blocked is tested before Code, so the first Properties element with
                        // Blocked=1 ends the scan with CARD_IS_BLOCKED, whatever card it
                        // describes.
                        if ("1".equals(value)) {
                            result = CARD_IS_BLOCKED;
                            break;
                        }
                        value = parser.getAttributeValue("", "Code");
                        // Exact, case-sensitive match on the raw code. A matching card with no ID
                        // attribute is reported as not existing.
                        if (value != null && value.equals(cardCode)) {
                            result = parser.getAttributeValue("", "ID");
                            if (result == null) result = CARD_NOT_EXISTS;
                            break;
                        }
                    }
                }
                // Advances to the next event; the loop ends at END_DOCUMENT when nothing matched.
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
        return result;
    }
}
