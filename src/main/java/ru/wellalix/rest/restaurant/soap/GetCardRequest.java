/*
 * Builds the XML body that asks the server to unload one active Card object, and turns the reply
 * into a Card entity. The filter is chosen when the request is made: the public constructor
 * matches the object ID, and the static factory matches the card code. Either way the filter text
 * is stored in cond. processParams writes that text into the cond attribute of a single Object
 * element, and proccessResponse reads the first Properties element of the reply. Serializer and
 * parser failures are rethrown as RequestException marked PREPARING or DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class GetCardRequest extends Request<Void, Card> {
    /**
     * Both patterns keep only active objects, and the %s slot receives a value that has already
     * passed through escapeLiteral.
     */
    private static final String COND_PATTERN_BY_ID = "( [ObjActive] = 1 AND [ObjID] = '%s')";
    private static final String COND_PATTERN_BY_CODE = "( [ObjActive] = 1 AND [Code] = '%s')";

    private String cond;

    /**
     * Leaves cond unset; getCardByCodeRequest uses this constructor and assigns cond right after.
     */
    GetCardRequest(IAddressPool SOAPUri) {
        super(SOAPUri);
    }

    public GetCardRequest(IAddressPool SOAPUri, String cardId) {
        super(SOAPUri);
        // For example, cardId ab'c gives ( [ObjActive] = 1 AND [ObjID] = 'ab''c').
        this.cond = String.format(COND_PATTERN_BY_ID, escapeLiteral(cardId));
    }

    public static GetCardRequest getCardByCodeRequest(IAddressPool SOAPUri, String cardCode) {
        GetCardRequest request = new GetCardRequest(SOAPUri);
        request.cond = String.format(COND_PATTERN_BY_CODE, escapeLiteral(cardCode));

        return request;
    }

    /**
     * Doubles each single quote so the value stays inside its quoted literal; null is passed
     * through, and String.format then writes it as the text null.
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
            xmlSerializer.startTag("", "Object");
            xmlSerializer.attribute("", "name", "Card");
            xmlSerializer.attribute("", "cond", cond);
            xmlSerializer.attribute("", "links", "0");
            xmlSerializer.endTag("", "Object");
            xmlSerializer.endTag("", "Unloads");
            xmlSerializer.endTag("", "Request");
            // endDocument flushes the serializer, so the writer holds the whole document before
            // toString reads it.
            xmlSerializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        }
        return xmlWriter.toString();
    }

    @Override
    public Card proccessResponse(String data) throws RequestException {
        final XmlPullParser pp = Xml.newPullParser();
        try {
            pp.setInput(new StringReader(data));
            // Walks the events one by one; the first Properties start tag ends the scan, and a
            // reply without one yields null.
            while (pp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (pp.getEventType() == XmlPullParser.START_TAG && "Properties".equals(pp.getName())) {
                    String cardId = pp.getAttributeValue("", "ID");
                    Card card = new Card();
                    card.setId(cardId);
                    card.setName(pp.getAttributeValue("", "Name"));
                    card.setTimeStamp(pp.getAttributeValue("", "TimeStamp"));
                    card.setCreationTimeStamp(pp.getAttributeValue("", "CreationTimeStamp"));
                    card.setCode(pp.getAttributeValue("", "Code"));
                    card.setGuestId(pp.getAttributeValue("", "GuestID"));
                    card.setBlocked(XmlUtils.extractBoolean(pp, "Blocked"));

                    return card;
                }
                pp.next();
            }
            return null;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
    }
}
