/*
 * Asks the server for every Message object whose ObjTS is later than a moment daysBefore days
 * back, and turns the XML reply into RequestMessage objects for one user. processParams writes the
 * request document and proccessResponse walks the reply with a pull parser. The two methods share
 * only the userId and daysBefore fields set in the constructor. A message is kept only when one of
 * its Item entries is addressed to userId. Any failure while reading the reply becomes a
 * DESERIALIZING RequestException.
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
import ru.wellalix.rest.restaurant.util.TimeUtils;

/**
 * Загружает список сообщений, адресованных пользователю
 */
public class LoadMessagesForUserRequest extends Request<Void, List<RequestMessage>> {
    /**
     * Compared with each Item's DstUserID: it decides which messages are returned and is copied
     * into the kept ones.
     */
    private final String userId;
    /**
     * Number of days to look back; it only feeds the ObjTS condition of the request.
     */
    private final int daysBefore;

    public LoadMessagesForUserRequest(IAddressPool SOAPUri, String userId, int daysBefore) {
        super(SOAPUri);
        this.userId = userId;
        this.daysBefore = daysBefore;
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
            serializer.startTag("", "Unloads");
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "Message");
            // The server filters by this condition, so only messages whose ObjTS is later than the
            // value TimeUtils.getTimeBeforeDays returns for daysBefore come back; with daysBefore
            // 7 the condition names the moment seven days back, in the form that helper produces.
            serializer.attribute("", "cond", String.format("( [ObjTS] > '%s' )",
                    TimeUtils.getTimeBeforeDays(daysBefore)));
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

    @Override
    public List<RequestMessage> proccessResponse(String response) throws RequestException {

        XmlPullParser parserPatient = Xml.newPullParser();

        LinkedList<RequestMessage> requestMessages = new LinkedList<RequestMessage>();

        try {
            parserPatient.setInput(new StringReader(response));

            // msg, items and add carry state from one event to the next: an Object start tag opens
            // a message, its Properties and Item tags fill it, and its end tag decides whether it
            // is kept.
            RequestMessage msg = null;
            LinkedList<MessageItem> items = null;
            boolean add = false;

            int eventType;

            // The event is read before next() is called at the bottom of the loop, so the initial
            // START_DOCUMENT event is also seen and simply matches no branch.
            while (parserPatient.getEventType() != XmlPullParser.END_DOCUMENT) {

                eventType = parserPatient.getEventType();

                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parserPatient.getName();
                    if ("Object".equals(tag)) {
                        msg = new RequestMessage();
                    } else if ("Properties".equals(tag)) {
                        // A Properties tag that comes before any Object tag leaves msg null; the
                        // resulting exception is caught below and reported as DESERIALIZING.
                        msg.setMessageId(parserPatient.getAttributeValue("", "ID"));
                        msg.setText(parserPatient.getAttributeValue("", "Text"));
                        msg.setDate(parserPatient.getAttributeValue("", "Date"));
                    } else if ("Link".equals(tag)) {
                        items = new LinkedList<MessageItem>();
                    } else if ("Item".equals(tag)) {
                        MessageItem item = new MessageItem();
                        item.setId(parserPatient.getAttributeValue("", "ID"));
                        item.setDate(parserPatient.getAttributeValue("", "Date"));
                        item.setDstUserId(parserPatient.getAttributeValue("", "DstUserID"));
                        item.setStatus(MessageItem.Status.of(parserPatient.getAttributeValue("", "Status")));
                        // Only the first Item addressed to the user sets userId and read status,
                        // and later Items of the same message skip the check; for example, Items
                        // for users A, U and B with userId U set add at the second Item and keep
                        // that Item's Status.
                        if(!add) {
                            add = item.getDstUserId().equals(userId);
                            if (add) {
                                // The user's own item says whether the user has read it.
                                msg.setUserId(userId);
                                msg.setReadStatus(parserPatient.getAttributeValue("", "Status"));
                            }
                        }
                        items.add(item);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = parserPatient.getName();
                    // Messages where no Item matched userId are dropped here. Resetting add after
                    // a kept message stops the flag carrying over into the next Object.
                    if ("Object".equals(tag) && add) {
                        requestMessages.add(msg);
                        add = false;
                    }
                }

                parserPatient.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }

        return requestMessages;
    }
}
