/*
 * Builds one request that unloads several active Discount objects, one Object element per ID in
 * discIdList, and turns the reply into a map from discount ID to name. processParams reads the
 * list when it runs, so the list's contents at that moment shape the request. proccessResponse
 * then collects every Properties element it meets. Serializer and parser failures are rethrown as
 * RequestException marked PREPARING or DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class GetDiscNameListRequest extends Request<Void, Map<String, String>> {
    private final List<String> discIdList;

    public GetDiscNameListRequest(IAddressPool SOAPUri, List<String> discIdList) {
        super(SOAPUri);
        this.discIdList = discIdList;
    }

    /**
     * Doubles single quotes so an ID cannot end its quoted literal early; null passes through
     * unchanged.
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
            // An empty list yields an Unloads element with no children, and a repeated ID yields a
            // repeated Object element.
            for (String discId : discIdList) {
                xmlSerializer.startTag("", "Object");
                xmlSerializer.attribute("", "name", "Discount");

                // For example, ID d1 gives ( [ObjActive] = 1 AND [ObjID] = 'd1').
                String cond = String.format("( [ObjActive] = 1 AND [ObjID] = '%s')", escapeLiteral(discId));
                xmlSerializer.attribute("", "cond", cond);
                xmlSerializer.attribute("", "links", "0");
                xmlSerializer.endTag("", "Object");
            }

            xmlSerializer.endTag("", "Unloads");
            xmlSerializer.endTag("", "Request");
            // endDocument flushes the serializer before the writer is read.
            xmlSerializer.endDocument();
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
        return xmlWriter.toString();
    }

    @Override
    public Map<String, String> proccessResponse(String data) throws RequestException {
        XmlPullParser discountPp = Xml.newPullParser();
        Map<String, String> discMap = new HashMap<>();
        try {
            discountPp.setInput(new StringReader(data));
            while (discountPp.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Properties elements are taken wherever they occur in the reply, with no check of
                // the enclosing Object's name.
                if (discountPp.getEventType() == XmlPullParser.START_TAG && "Properties".equals(discountPp.getName())) {
                    String discountId = discountPp.getAttributeValue("", "ID");
                    String discName = discountPp.getAttributeValue("", "Name");
                    // A repeated ID overwrites the earlier name in the HashMap, so the last one
                    // read wins.
                    discMap.put(discountId, discName);
                }
                discountPp.next();
            }
            // A reply with no Properties elements gives an empty map rather than null.
            return discMap;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
    }
}
