/*
 * Builds an XML request that unloads one User object selected by its ID, and reads the reply into
 * the list of RoleID values listed under that user's UserRole link. processParams writes the
 * request with a pull serializer. proccessResponse walks the reply with a pull parser and tracks
 * whether it is inside the UserRole link. The two methods share only userId, which is fixed at
 * construction.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class GetRolesListForUserRequest extends Request<Void, List<String>> {
    private final String userId;

    public GetRolesListForUserRequest(IAddressPool SOAPUri, String userId) {
        super(SOAPUri);
        this.userId = userId;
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
            serializer.attribute("", "name", "User");
            // The ID is pasted into the condition text as is; for userId 42 the attribute reads (
            // [ObjID] = '42' ).
            serializer.attribute("", "cond", String.format("( [ObjID] = '%s' )", userId));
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

    @Override
    public List<String> proccessResponse(String response) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();
        List<String> result = new ArrayList<>();
        try {
            parser.setInput(new StringReader(response));
            // Moves off the start-of-document event so the loop below begins on the first real
            // event.
            parser.next();
            // True from the start tag of a Link whose name attribute is UserRole until the next
            // closing Link tag; Items seen outside that span are ignored.
            boolean isUserRole = false;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("Link".equals(parser.getName())) {
                        if ("UserRole".equals(parser.getAttributeValue("", "name"))) {
                            isUserRole = true;
                        }
                    } else if ("Item".equals(parser.getName()) && isUserRole) {
                        String id = parser.getAttributeValue("", "RoleID");
                        // TextUtils.isEmpty is true for both null and "", so Items without a
                        // RoleID add nothing; repeated IDs are kept.
                        if (!TextUtils.isEmpty(id)) {
                            result.add(id);
                        }
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG && "Link".equals(parser.getName())) {
                    isUserRole = false;
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse errors are only logged; the roles gathered before the error are still
            // returned.
            e.printStackTrace();
        }

        return result;
    }
}
