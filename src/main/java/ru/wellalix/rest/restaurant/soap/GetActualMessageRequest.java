/*
 * Fetches one Message object by ID and builds a RequestMessage from the reply. processParams
 * writes a single Message unload filtered on the ID given to the constructor. proccessResponse
 * starts a new RequestMessage at each Object start tag and returns it at the first Object end tag,
 * so only the first object is read. Any exception raised while parsing or while building items is
 * wrapped as DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.MessageItem;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

/**
 * Запрос обновления статуса сообщения.
 */
public class GetActualMessageRequest extends Request<Void, RequestMessage> {

    /**
     * ID of the message whose status is refreshed, inserted verbatim into the ObjID filter.
     */
    private final String messageId;

    public GetActualMessageRequest(IAddressPool SOAPUri, String messageId) {
        super(SOAPUri);
        this.messageId = messageId;
    }

    /**
     * Подготовить параметры запроса.
     */
    @Override
    public String processParams(Void... params) throws RequestException {
        // Serializer output is collected in memory and returned as the request body.
        java.io.StringWriter writer = new java.io.StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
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
            serializer.attribute("", "name", "Message");
            // For ID M1 the condition is ( [ObjID] = 'M1' ), with links set to 0.
            serializer.attribute("", "cond", String.format("( [ObjID] = '%s' )", messageId));
            serializer.attribute("", "links", "0");
            serializer.endTag("", "Object");
            serializer.endTag("", "Unloads");
            serializer.endTag("", "Request");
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

    /***
     * Парсинг тела ответа
     */
    @Override
    public RequestMessage proccessResponse(String resp) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(resp));
            String name;
            // Stays null until an Object tag is seen, so a reply without one returns null.
            RequestMessage requestMessage = null;
            List<MessageItem> items = null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if ("Object".equals(name)) {
                        requestMessage = new RequestMessage();
                    } else if ("Properties".equals(name)) {
                        //ничего не делаем. В Properties нет полезной для нас нагрузки

                    } else if ("Link".equals(name)) {
                        // Every Link starts a fresh list, replacing the one from any earlier Link.
                        items = new LinkedList<>();
                    } else if ("Item".equals(name)) {
                        // Item tags must follow a Link, since they append to the list opened
                        // there. ID, Date and DstUserID are copied as raw attribute strings, and
                        // Status goes through MessageItem.Status.of.
                        MessageItem item = new MessageItem();
                        item.setId(parser.getAttributeValue("", "ID"));
                        item.setDate(parser.getAttributeValue("", "Date"));
                        item.setDstUserId(parser.getAttributeValue("", "DstUserID"));
                        item.setStatus(MessageItem.Status.of(parser.getAttributeValue("", "Status")));
                        items.add(item);
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    name = parser.getName();
                    if ("Object".equals(name)) {
                        // Returning on the first closing Object leaves any later objects in the
                        // reply unread.
                        return requestMessage;
                    }
                }
                parser.next();
            }
            // Reached only when the document ends without a closing Object, for example a Response
            // with no Object element, which returns null.
            return requestMessage;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
    }
}
