/*
 * Fetches one active Discount by its object ID and maps the reply to a Discount entity holding
 * only ID and name. processParams writes a single Object element with a filter on ObjID.
 * proccessResponse scans the reply for a Properties element whose ID attribute equals the ID given
 * at construction. Serializer and parser failures are rethrown as RequestException marked
 * PREPARING or DESERIALIZING.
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
import ru.wellalix.rest.restaurant.db.entities.Discount;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class GetDiscountById extends Request<Void, Discount> {
    /**
     * Used twice: quoted into the request filter, and compared against each ID in the reply.
     */
    private final String discountId;

    public GetDiscountById(IAddressPool SOAPUri, String discountId) {
        super(SOAPUri);
        this.discountId = discountId;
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
            xmlSerializer.attribute("", "name", "Discount");

            // For example, discountId 7'x gives ( [ObjActive] = 1 AND [ObjID] = '7''x').
            String cond = String.format("( [ObjActive] = 1 AND [ObjID] = '%s')", escapeLiteral(discountId));
            xmlSerializer.attribute("", "cond", cond);
            xmlSerializer.attribute("", "links", "0");

            xmlSerializer.endTag("", "Object");
            xmlSerializer.endTag("", "Unloads");
            xmlSerializer.endTag("", "Request");
            // endDocument flushes the serializer so the writer holds the full document.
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
    public Discount proccessResponse(String data) throws RequestException {
        // A new parser is made on each call, so an instance holds no parse state between calls.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(data));
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("Properties".equals(parser.getName())) {
                        String discountId = parser.getAttributeValue("", "ID");
                        // The match is an exact, case-sensitive String.equals; Properties elements
                        // with other IDs are passed over and the scan goes on.
                        if (this.discountId.equals(discountId)) {
                            Discount discount = new Discount();
                            discount.setId(discountId);
                            discount.setName(parser.getAttributeValue("", "Name"));
                            // Returns at the first match, so later Properties elements are not
                            // read.
                            return discount;
                        }
                    }
                }
                parser.next();
            }
            // Reached when the document ends with no matching ID.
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
