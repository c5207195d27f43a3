/*
 * Base for requests that send a fixed set of named queries in one XML request and leave decoding
 * of the reply to subclasses. processParams serializes the queries in the order given inside a
 * Request element, which also carries the device name and GUID from SharedPrefsHelper.
 */
package ru.wellalix.rest.restaurant.soap.query;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public abstract class QueryRequest<T> extends Request<Void, T> {

    /**
     * Set once at construction. An empty array still produces an empty Unloads element.
     */
    private final Query[] queries;

    protected QueryRequest(IAddressPool SOAPUri, Query... query) {
        super(SOAPUri);
        queries = query;
    }

    @Override
    public String processParams(Void... arg) throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Request");
            serializer.attribute("", "work", "1");
            serializer.attribute("", "name", "Food");
            // CheckIn is added only when the app reports it is needed. Otherwise the attribute is
            // left out entirely rather than sent as 0.
            if (App.getApp().isNeedCheckIn())
                serializer.attribute("", "CheckIn", "1");
            serializer.attribute("", "DeviceType", "1");
            serializer.attribute("", "DeviceName", SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID", SharedPrefsHelper.get().getDeviceGuid());

            serializer.startTag("", "Unloads");
            // Each query becomes a Query element with name and text attributes; for example, name
            // update with the full UPDATE statement as its text.
            for (Query q : queries) {
                serializer.startTag("", "Query");
                serializer.attribute("", "name", q.getQueryName());
                serializer.attribute("", "text", q.getQuery());
                serializer.endTag("", "Query");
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
    abstract public T proccessResponse(String response) throws RequestException;
}
