/*
 * Reads typed attribute values from an XmlPullParser, wraps a request string in a SOAP envelope,
 * and pulls the text of the return element out of a SOAP reply. The Context overloads compare two
 * string resources to choose between the standard envelope and the to1CXml one; response parsing
 * is the same for both. The envelope builders flush the serializer and then write the request
 * straight into the shared StringWriter, so the request text bypasses the serializer's escaping.
 */
package ru.wellalix.rest.restaurant.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.soap.Request;

public class XmlUtils {

    public static int extractInt(XmlPullParser parser, String var) {
        int res;
        // Attributes are read with the empty namespace. A missing or empty value gives 0, and
        // non-numeric text throws NumberFormatException.
        String str = parser.getAttributeValue("", var);
        if (TextUtils.isEmpty(str))
            res = 0;
        else
            res = Integer.valueOf(str);
        return res;
    }

    public static int extractInt(XmlPullParser parser, String var, int defaultValue) {
        int res;
        String str = parser.getAttributeValue("", var);
        // Same as above, but a caller-chosen fallback replaces 0 for missing or empty values.
        if (TextUtils.isEmpty(str))
            res = defaultValue;
        else
            res = Integer.valueOf(str);
        return res;
    }

    public static double extractDouble(XmlPullParser parser, String var) {
        double res;
        String str = parser.getAttributeValue("", var);
        if (TextUtils.isEmpty(str))
            res = 0;
        else
            res = Double.valueOf(str.replace(',', '.'));
        return res;
    }

    public static boolean extractBoolean(XmlPullParser parser, String var) {
        // Only the exact value 1 is true; a missing or empty value, or any other text, is false.
        return "1".equals(parser.getAttributeValue("", var));
    }

    public static int extractBinaryString(XmlPullParser parser, String var) {
        int res;
        String str = parser.getAttributeValue("", var);
        if (TextUtils.isEmpty(str))
            res = 0;
        else
            res = Integer.valueOf(str, 2);
        return res;
    }

    public static String extractString(XmlPullParser parser, String var) {
        String res;
        // The parser already decodes entities, so a &quot; left here must have been escaped twice
        // in the source; only that entity is decoded again.
        String str = parser.getAttributeValue("", var);
        // A missing or empty value gives an empty string.
        if (TextUtils.isEmpty(str))
            res = "";
        else
            res = str.replaceAll("&quot;", "\"");
        return res;
    }

    public static String extractNullString(XmlPullParser parser, String var) {
        String res;
        String str = parser.getAttributeValue("", var);
        // A missing attribute also gives an empty string, never null; any other value is returned
        // as is.
        if (TextUtils.isEmpty(str))
            res = "";
        else
            res = str;
        return res;
    }

    public static String toXml(Context context, String request) throws Request.RequestException {
        // When server_type equals server_type_standard the standard envelope is built; otherwise
        // the to1CXml one is built.
        if (context.getString(R.string.server_type).equals(context.getString(R.string.server_type_standard))) {
            return toXml(request);
        } else {
            return to1CXml(request);
        }
    }

    public static String to1CXml(String request) throws Request.RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml;

        try {
            serializer.setOutput(writer);

            serializer.startTag("", "soapenv:Envelope");
            serializer.attribute("", "xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
            serializer.attribute("", "xmlns:tem", "http://tempuri.org/");

            serializer.startTag("", "soapenv:Header");
            serializer.endTag("", "soapenv:Header");

            serializer.startTag("", "soapenv:Body");

            serializer.startTag("", "tem:ExecRequest");
            serializer.startTag("", "tem:aReqStr");
            // flush pushes everything serialized so far, including the open aReqStr tag, into the
            // writer, so the appended block follows it in order.
            serializer.flush();
            // The request is wrapped in CDATA and not escaped, so its markup travels as text.
            writer.append("<![CDATA[" + request + "]]>");
            serializer.endTag("", "tem:aReqStr");

            serializer.endTag("", "tem:ExecRequest");
            serializer.endTag("", "soapenv:Body");

            serializer.endTag("", "soapenv:Envelope");

            serializer.endDocument();

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            throw new Request.RequestException(e.getMessage(), Request.RequestException.ExceptionType.PREPARING);
        }

        xml = writer.toString();

        return xml;
    }

    public static String toXml(String request) throws Request.RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml;

        try {
            serializer.setOutput(writer);

            serializer.startTag("", "soapenv:Envelope");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
            serializer.attribute("", "xmlns:urn", "urn:uRestWebServ-IRestWebServ");
            serializer.attribute("", "xmlns:SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");

            serializer.startTag("", "soapenv:Header");
            serializer.endTag("", "soapenv:Header");

            serializer.startTag("", "soapenv:Body");
            serializer.attribute("", "SOAP-ENV:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
            serializer.attribute("", "xmlns:NS1", "urn:uRestWebServ-IRestWebServ");

            serializer.startTag("", "urn:ExecRequest");
            serializer.attribute("", "soapenv:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
            serializer.startTag("", "aReqStr");
            serializer.attribute("", "xsi:type", "xsd:string");
            serializer.flush();
            // Here the request is appended with no CDATA and no escaping, so it becomes child
            // markup of aReqStr and must itself be well-formed XML.
            writer.append(request);
            serializer.endTag("", "aReqStr");
            serializer.endTag("", "urn:ExecRequest");

            serializer.endTag("", "soapenv:Body");
            serializer.endTag("", "soapenv:Envelope");

            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new Request.RequestException(e.getMessage(), Request.RequestException.ExceptionType.PREPARING);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new Request.RequestException(e.getMessage(), Request.RequestException.ExceptionType.PREPARING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new Request.RequestException(e.getMessage(), Request.RequestException.ExceptionType.PREPARING);
        }

        xml = writer.toString();

        return xml;
    }

    public static String extractResponse(Context context, String response) throws XmlPullParserException, IOException {
        if (context.getString(R.string.server_type).equals(context.getString(R.string.server_type_standard))) {
            return extractResponse(response);
        } else {
            return extract1CResponse(response);
        }
    }

    public static String extractResponse(String response) throws XmlPullParserException, IOException {
        String res = "";
        XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return the local name, so a prefixed return element
        // also matches.
        xmlPullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = xmlPullParserFactory.newPullParser();
        parser.setInput(new StringReader(response));
        boolean isSearchString = false;
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            // Matching is case-insensitive, and the flag stays set, so the first text event after
            // the return start tag is taken, even if it sits in a child element. Example: a return
            // element holding OK yields OK; with no return element the result is empty.
            if ((parser.getEventType() == XmlPullParser.START_TAG) && "return".equalsIgnoreCase(parser.getName())) {
                isSearchString = true;
            }
            else if ((parser.getEventType() == XmlPullParser.TEXT) && isSearchString) {
                res = parser.getText();
                break;
            }
            parser.next();
        }
        return res;
    }

    public static String extract1CResponse(String response) throws XmlPullParserException, IOException {
        // Reuses the standard parser, so both server types read the reply the same way.
        return extractResponse(response);
    }

}
