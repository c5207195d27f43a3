/*
 * Pings the service with a bare Request that carries only the device attributes, and turns the
 * reply into an error message or null. proccessResponse does no XML parsing. It compares the whole
 * body with a lone XML declaration, and otherwise extracts the text of the first error attribute
 * by string search. A null result means the service answered without an error.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

/**
 * Проверка работоспособности сервиса.
 */
public class CheckServiceRequest extends Request<Void, String>{
    /**
     * Конструктор.
     */
    public CheckServiceRequest(IAddressPool SOAPUri) {
        super(SOAPUri);
    }

    /**
     * Подготовить параметры запроса.
     */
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
            // There is no Unloads element: the request asks for nothing but the service's answer.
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

    /**
     * Парсинг тела ответа.
     */
    @Override
    public String proccessResponse(String resp) throws RequestException {
        // A body made only of the UTF-16 XML declaration, with no element at all, is reported as
        // the localized error_server_err message.
        if (resp.equals("<?xml version=\"1.0\" encoding=\"UTF-16\"?>")){
            return App.getApp().getString(R.string.error_server_err);
        }
        else {
            int startIndex;
            int endIndex;
            if ((startIndex = resp.indexOf("error")) != -1) {
                // Example: for <Response error="Timeout"/>, indexOf gives 10 and adding 7 gives
                // 17, the first letter of Timeout. The next quote, at 24, ends the substring. This
                // assumes the first occurrence of error is that attribute.
                startIndex += 7; // length of string-phrase: error="
                endIndex = resp.indexOf("\"", startIndex);
                return resp.substring(startIndex, endIndex);
            } else return null;
        }
    }
}
