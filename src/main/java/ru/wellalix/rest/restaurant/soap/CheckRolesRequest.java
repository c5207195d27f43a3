/*
 * Checks whether any of the given roles grants one right. processParams writes one Role unload
 * object per role ID inside a single Unloads element. proccessResponse returns true as soon as an
 * Item element carries a RightID equal to permissions. Parser and I/O errors here are only
 * printed, and the method then falls through to return false instead of throwing.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class CheckRolesRequest extends Request<Void, Boolean> {
    /**
     * Role IDs, each becoming a separate Object filter. An empty list sends an Unloads element
     * with no objects.
     */
    private final List<String> roleIds;
    /**
     * Right ID looked for in the reply, compared exactly against each non-empty RightID.
     */
    private final String permissions;

    public CheckRolesRequest(IAddressPool SOAPUri, List<String> roleIds, String permissions) {
        super(SOAPUri);
        this.roleIds = roleIds;
        this.permissions = permissions;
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
            for (String roleId : roleIds) {
                serializer.startTag("", "Object");
                serializer.attribute("", "name", "Role");
                // For role R1 the filter is ( [ObjID] = 'R1' ), and links is 0 for every object.
                serializer.attribute("", "cond", String.format("( [ObjID] = '%s' )", roleId));
                serializer.attribute("", "links", "0");
                serializer.endTag("", "Object");
            }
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
    public Boolean proccessResponse(String resp) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();
        boolean result = false;
        try {
            parser.setInput(new StringReader(resp));

            // Moves off START_DOCUMENT to the first real event before the loop starts.
            parser.next();
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Only Item start tags are inspected; every other event just advances the
                        // parser.
                        if ("Item".equals(tagName)) {
                            String id = parser.getAttributeValue("", "RightID");
                            if (!TextUtils.isEmpty(id)) {
                                // Returns early on the first match, so later items are not read.
                                if (permissions.equals(id)) {
                                    result = true;
                                    return result;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no Item matched or after a printed parse or I/O error, and both cases
        // report false.
        return result;
    }
}
