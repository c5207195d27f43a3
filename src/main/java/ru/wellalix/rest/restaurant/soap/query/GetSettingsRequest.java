/*
 * Reads selected server settings as key/value pairs. newInstance asks srv_Settings for all columns
 * of the rows whose Key is among the names of the given Settings values. proccessResponse stores
 * each Item's Key and Value attributes in a new map. Success is decided after the loop by whether
 * an error attribute was last seen.
 */
package ru.wellalix.rest.restaurant.soap.query;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.entities.Settings;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class GetSettingsRequest extends QueryRequest<Boolean> {

    protected GetSettingsRequest(IAddressPool SOAPUri, Query... query) {
        super(SOAPUri, query);
    }

    /**
     * Starts as an immutable empty map, so getResult never returns null before a parse; each parse
     * swaps in a new HashMap.
     */
    private Map<String, String> settings = Collections.emptyMap();

    private String error;

    private static final String QUERY_SETTINGS = "settings";

    @Override
    public Boolean proccessResponse(String response) throws Request.RequestException {
        final XmlPullParser parser = Xml.newPullParser();
        settings = new HashMap<>();
        try {
            parser.setInput(new StringReader(response));
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    this.error = parser.getAttributeValue("", "error");
                    if (!TextUtils.isEmpty(error)) {
                        break;
                    } else {
                        final String name = parser.getName();
                        if ("Item".equals(name)) {
                            String key = parser.getAttributeValue("", "Key");
                            String value = parser.getAttributeValue("", "Value");
                            // An Item without Key or Value stores a null key or value, which
                            // HashMap accepts; a repeated Key keeps the last Value.
                            settings.put(key, value);
                        }
                    }
                }
                parser.next();
            }
        } catch (final XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw new Request.RequestException(e, Request.RequestException.ExceptionType.DESERIALIZING);
        }
        // True when the last start tag read had no error attribute. A break leaves the error text
        // in place, while a full parse ends with the final tag's value, which is null when that
        // tag has no error attribute.
        return TextUtils.isEmpty(error);
    }
    public String getErrorDescription() {
        return error;
    }

    public Map<String, String> getResult() {
        return settings;
    }

    public static GetSettingsRequest newInstance(IAddressPool addressPool, Settings... settings) {
        final Query query = new SelectQueryBuilder(QUERY_SETTINGS)
                .setTable("srv_Settings")
                .addColumn("*")
                .setWhereIn("[Key] in (?)", Settings.toStringArray(settings))
                .build();
        Log.i("Settings", query.getQuery());
        return new GetSettingsRequest(addressPool, query);
    }
}
