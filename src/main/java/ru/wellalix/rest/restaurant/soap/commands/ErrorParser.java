/*
 * Checks a reply only for an error. parse scans start tags and stops at the first non-empty error
 * attribute, getError returns that text, and getResult always returns null. XML and I/O failures
 * are not thrown; they become error text and parse returns true.
 */
package ru.wellalix.rest.restaurant.soap.commands;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.Request;

public class ErrorParser implements Parser<Order> {
    private String error = "";

    @Override
    public boolean parse(String xml) throws Request.RequestException {
        XmlPullParser parser = Xml.newPullParser();
        boolean hasErrors = false;
        try {
            parser.setInput(new StringReader(xml));
            // Moves past the document start so the loop begins at the root element.
            parser.next();
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // Overwritten on each start tag, so after a clean reply it holds the last
                    // tag's value, which may be null.
                    error = parser.getAttributeValue("", "error");

                    if (!TextUtils.isEmpty(error)) {
                        hasErrors = true;
                        break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error = e.toString();
            hasErrors = true;
        } catch (IOException e) {
            e.printStackTrace();
            error = e.toString();
            hasErrors = true;
        }

        return hasErrors;
    }


    @Override
    public String getError() {
        return error;
    }

    @Override
    public Order getResult() {
        return null;
    }
}
