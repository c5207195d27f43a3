/*
 * Logs a user in by password. processParams asks for active User objects whose Password equals the
 * given one. proccessResponse walks the reply, checking error attributes and the service version,
 * then reads the first Properties element inside a User object whose Password matches exactly. The
 * result is a Bundle that always holds RESULT_USER_EXISTS, with ID, name and password added only
 * when a user was found. Service errors and an old service version become RESPONSE_ERROR, and
 * parser or I/O failures become DESERIALIZING.
 */
package ru.wellalix.rest.restaurant.soap;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class CheckUserRequest extends Request<Void, Bundle> {

    /**
     * Bundle keys of the result. Only RESULT_USER_EXISTS is present when no user matched.
     */
    public static final String RESULT_USER_EXISTS = "userExists";
    public static final String RESULT_USER_NAME = "userName";
    public static final String RESULT_USER_ID = "userId";
    public static final String RESULT_USER_PASS = "userPass";

    /**
     * Password as typed: escaped for the query, compared unescaped with the reply, and returned in
     * the Bundle on success.
     */
    private final String userPass;

    public CheckUserRequest(IAddressPool SOAPUri, String userPass) {
        super(SOAPUri);
        this.userPass = userPass;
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
            // User unload. For password ab'c, its cond below reads ( [ObjActive] = 1 AND
            // [Password] = 'ab''c').
            serializer.attribute("", "name", "User");
            // кавычки в пароле экранируются удвоением
            serializer.attribute("", "cond", String.format("( [ObjActive] = 1 AND [Password] = '%s')",
                    userPass == null ? null : userPass.replace("'", "''")));
            serializer.attribute("", "links", "0");
            serializer.endTag("", "Object");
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
    public Bundle proccessResponse(String resp) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();
        String name;
        String version;
        String value;
        boolean userExists = false;
        // Defaults kept when no user matches; they are not put in the Bundle in that case.
        String userName = "";
        String userId = "";


        try {
            parser.setInput(new StringReader(resp));

            boolean isUserObject = false;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Read for every event, but used only on start and end tags.
                name = parser.getName();

                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // Any start tag with a non-empty error attribute aborts parsing, with that
                    // text as RESPONSE_ERROR. This RequestException is not among the caught types,
                    // so it leaves the method as it is.
                    value = parser.getAttributeValue("", "error");
                    if (!TextUtils.isEmpty(value)) {
                        throw new RequestException(value, RequestException.ExceptionType.RESPONSE_ERROR);
                    }
                    else if ("Response".equals(name)) {
                        version = parser.getAttributeValue("", "version");
                        if (version != null) {
                            // Versions are compared as plain strings with String.compareTo against
                            // the min_version resource. A lower value, or a Response with no
                            // version at all, raises err_old_service formatted with that minimum.
                            if (version.compareTo(App.getApp().getString(R.string.min_version)) < 0) {
                                String errMsg = String.format(App.getApp().getString(R.string.err_old_service), App.getApp().getString(R.string.min_version));
                                throw new RequestException(errMsg, RequestException.ExceptionType.RESPONSE_ERROR);
                            }
                        } else {
                            String errMsg = String.format(App.getApp().getString(R.string.err_old_service), App.getApp().getString(R.string.min_version));
                            throw new RequestException(errMsg, RequestException.ExceptionType.RESPONSE_ERROR);
                        }
                    } else if ("Object".equals(name) && "User".equals(parser.getAttributeValue("", "name"))) {
                        isUserObject = true;
                    } else if (isUserObject && "Properties".equals(name)) {
                        value = parser.getAttributeValue("", "Password");
                        // The service filter has already matched the password; this exact,
                        // case-sensitive check on the reply guards the result, and the first match
                        // ends the scan.
                        if (userPass.equals(value)) { // дополнительно сверяем Пароль на совпадение
                            userExists = true;
                            userName = parser.getAttributeValue("", "Name");
                            userId = parser.getAttributeValue("", "ID");
                            break;
                        }
                    }

                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    if ("Object".equals(name) && "User".equals(parser.getAttributeValue("", "name"))) {
                        isUserObject = false;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }

        // Built after the loop, so a thrown exception never yields a partial Bundle. With no match
        // it holds only userExists = false.
        Bundle result = new Bundle();
        result.putBoolean(RESULT_USER_EXISTS, userExists);
        if (userExists) {
            result.putString(RESULT_USER_ID, userId);
            result.putString(RESULT_USER_NAME, userName);
            result.putString(RESULT_USER_PASS, userPass);
        }
        return result;
    }
}
