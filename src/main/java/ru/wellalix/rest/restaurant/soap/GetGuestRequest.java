/*
 * Fetches a guest record by object ID and maps it to a Guest entity. The request asks the server
 * to unload objects of type Card whose ObjID equals the guest ID. The parser accepts only
 * Properties elements that appear after a start tag whose name attribute is Card and before the
 * next Object end tag. Within that range, the first Properties element whose ID equals the
 * requested ID is turned into a Guest; otherwise the result is null. Serializer and parser
 * failures are rethrown as RequestException marked PREPARING or DESERIALIZING.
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
import ru.wellalix.rest.restaurant.db.entities.Guest;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class GetGuestRequest extends Request<Void, Guest> {
    private final String guestId;

    public GetGuestRequest(IAddressPool SOAPUri, String guestId) {
        super(SOAPUri);
        this.guestId = guestId;
    }

    /**
     * Doubles single quotes so the ID stays inside its quoted literal; null passes through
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
            xmlSerializer.startTag("", "Object");
            xmlSerializer.attribute("", "name", "Card");

            // For example, guestId g1 gives ( [ObjActive] = 1 AND [ObjID] = 'g1').
            String cond = String.format("( [ObjActive] = 1 AND [ObjID] = '%s')", escapeLiteral(guestId));
            xmlSerializer.attribute("", "cond", cond);
            xmlSerializer.attribute("", "links", "0");

            xmlSerializer.endTag("", "Object");
            xmlSerializer.endTag("", "Unloads");
            xmlSerializer.endTag("", "Request");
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
    public Guest proccessResponse(String data) throws RequestException {
        XmlPullParser discountPp = Xml.newPullParser();
        try {
            discountPp.setInput(new StringReader(data));
            // True while the parser is inside the Card section of the reply; it gates which
            // Properties elements are read.
            boolean isGuest = false;
            while (discountPp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (discountPp.getEventType() == XmlPullParser.START_TAG) {
                    // Tests the name attribute of any start tag, not the tag name, so any element
                    // carrying name=Card opens the section.
                    if ("Card".equals(discountPp.getAttributeValue("", "name"))) {
                        isGuest = true;
                    } else if (isGuest && "Properties".equals(discountPp.getName())) {
                        String guestId = discountPp.getAttributeValue("", "ID");
                        // An exact String.equals on the ID; a Properties element with another ID
                        // leaves the scan going.
                        if (this.guestId.equals(guestId)) {
                            Guest guest = new Guest();
                            guest.setId(guestId);
                            guest.setFirstName(discountPp.getAttributeValue("", "FirstName"));
                            guest.setPatronymic(discountPp.getAttributeValue("", "Patronymic"));
                            guest.setLastName(discountPp.getAttributeValue("", "LastName"));
                            // The server's attribute names differ from the entity's here:
                            // TelNumber fills phone and DateBirth fills birthday.
                            guest.setPhone(discountPp.getAttributeValue("", "TelNumber"));
                            guest.setEmail(discountPp.getAttributeValue("", "Email"));
                            guest.setName(discountPp.getAttributeValue("", "Name"));
                            guest.setBirthday(discountPp.getAttributeValue("", "DateBirth"));
                            guest.setCreationTimeStamp(discountPp.getAttributeValue("", "CreationTimeStamp"));
                            guest.setTimeStamp(discountPp.getAttributeValue("", "TimeStamp"));
                            return guest;
                        }
                    }
                } else if (discountPp.getEventType() == XmlPullParser.END_TAG) {
                    // Closing an Object ends the Card section, so Properties of later objects are
                    // skipped until another name=Card tag appears.
                    if ("Object".equals(discountPp.getName())) {
                        isGuest = false;
                    }
                }
                discountPp.next();
            }
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }

    }
}
