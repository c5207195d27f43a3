/*
 * Asks the service whether the card group whose GUID is kept in shared preferences exists as an
 * active group object. The GUID is read and upper-cased once in the constructor. processParams
 * embeds it in a Card unload condition, and proccessResponse scans the reply for a Properties
 * element whose ID matches it, ignoring case. Serializer failures surface as a PREPARING
 * RequestException and any parsing failure as DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class CheckCardGroupExistenceRequest extends Request<Void, Boolean> {
    /**
     * Upper-cased group GUID, used both in the request filter and, ignoring case, when matching
     * the reply.
     */
    private final String cardId;

    public CheckCardGroupExistenceRequest(IAddressPool SOAPUri) {
        super(SOAPUri);
        // Read at construction, so a GUID changed in preferences afterwards is not seen by this
        // instance.
        cardId = SharedPrefsHelper.get().getWebCardGroupGuid().toUpperCase();
    }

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
            serializer.attribute("", "name", "Card");
            // The filter keeps only active objects that are groups with exactly this ID. For ID
            // ABC the text reads ( [ObjActive] = 1 ) AND ([ObjID] = 'ABC') AND ([isGroup] = 1).
            serializer.attribute("", "cond", String.format("( [ObjActive] = 1 ) AND ([ObjID] = '%s') AND ([isGroup] = 1)", cardId));
            serializer.endTag("", "Object");
            serializer.endTag("", "Unloads");
            serializer.endTag("", "Request");
            // endDocument flushes the serializer, so the writer holds the complete Request element
            // before it is returned.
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

    /**
     * Обработать сообщение ответа.
     */
    @Override
    public Boolean proccessResponse(String resp) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();
        String value;
        boolean result = false;
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(false);
            parser.setInput(new StringReader(resp));
            // Walks every event until the first Properties start tag whose ID equals cardId
            // ignoring case. Other elements are skipped, and a reply without such a tag yields
            // false.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                String name;
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if (name != null && name.equals("Properties")) {
                        value = parser.getAttributeValue("", "ID");
                        if (value != null && value.equalsIgnoreCase(cardId)) {
                            result = true;
                            break;
                        }
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
        return result;
    }
}
