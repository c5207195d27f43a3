/*
 * Sends a request that updates Message data on the server and treats any error attribute in the
 * reply as a failure. processParams writes one Update action and an Object element named Message.
 * The base class execute posts it, and proccessResponse either returns null or throws
 * RESPONSE_ERROR.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class UpdateMessageRequest extends Request<Void, Void> {
        private final RequestMessage message;

        public UpdateMessageRequest(IAddressPool SOAPUri, RequestMessage message) {
            super(SOAPUri);
            this.message = message;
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
                serializer.startTag("", "Actions");
                    serializer.startTag("", "Update");
                    serializer.attribute("", "update", "1");
                    serializer.attribute("", "name", "Message");
                    serializer.attribute("", "clear", "0");
                    serializer.endTag("", "Update");

                serializer.endTag("", "Actions");

                // Only the name attribute is written, so the Object element has no Properties
                // child.
                serializer.startTag("", "Object");
                serializer.attribute("", "name", "Message");
                serializer.endTag("", "Object");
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
        public Void proccessResponse(String response) throws RequestException {
            // The value starts seven characters after error, past error=", and runs to the next
            // quote, so error="Busy" yields Busy.
            int posError = response.indexOf("error");
            if (posError != -1) {
                posError += 7;
                String error = response.substring(posError, response.indexOf("\"", posError));
                throw new RequestException(error, RequestException.ExceptionType.RESPONSE_ERROR);
            }
            return null;
        }
    }
