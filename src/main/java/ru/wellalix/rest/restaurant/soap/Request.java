/*
 * Shared base for the XML requests: a subclass turns its input into XML in processParams and
 * parses the server's reply in proccessResponse, while execute does the sending. execute converts
 * the payload once, then walks the address pool in order, posting the same text to each address
 * until one answers, and records that address as the pool's actual one. The endpoint path and the
 * response timeout are fixed at construction from resources and preferences. Failures set the
 * FAILED state and surface as a RequestException, whose type getExceptionDescription maps to a
 * user-facing message.
 */
package ru.wellalix.rest.restaurant.soap;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.XmlUtils;

/**
 * Base for XML requests sent over an HTTP connection.
 * Each address of the pool is tried in turn until one of them answers.
 *
 * @param I - income parameters type
 * @param Res - result type
 */
public abstract class Request<I, Res> {

    /**
     * Message for the CONNECTION exception thrown when no address answered; only an IOException
     * sets it.
     */
    private String errorMessage;
    private State state = State.INITED;
    private Context context = App.getApp();
    private static final int TEST_CONNECTION_TIMEOUT = 1000;
    private static final int TEST_SOCKET_TIMEOUT = 3000;
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private int responseTimeout;
    /**
     * Chosen once by getEndpoint and appended to every address tried.
     */
    private String endpoint;

    public static final String SCHEME = "http";
    public static final String DEFAULT_SOAP_PREFIX = SCHEME + "://";
    public static final String ENDPOINT_STANDARD = "/soap/IRestWebServ";
    public static final String ENDPOINT_1C = "/RestWebSrv/ws/RestWebSrv";
    public static final String DEFAULT_SOAP_SUFFIX = ENDPOINT_STANDARD;
    public static final String DEFAULT_SOAP_URI = DEFAULT_SOAP_PREFIX + "rest-server.example:29121" + ENDPOINT_STANDARD;

    private IAddressPool address;

    protected Request(IAddressPool SOAPUri) {
        address = SOAPUri;
        endpoint = getEndpoint(App.getApp());
        // Example: a preference of 15 gives 15000 ms.
        responseTimeout = SharedPrefsHelper.get().getResponseTimeout() * 1000;//In preferences it is in seconds
    }

    public Res execute(I... params) throws RequestException {
        String result = XmlUtils.toXml(App.getApp(), processParams(params));
        // Check address:
        boolean error = true;
        for (String addr : address) {
            if (!TextUtils.isEmpty(addr)) {
                error = false;
            }
        }
        if (error) {
            throw new RequestException(context.getString(R.string.error_adress_empty), RequestException.ExceptionType.CONNECTION);
        } else {
            boolean ok = false;
            Res res = null;
            boolean wrongAddressError = false;
            for (String addr : address) {
                try {
                    // Send the request:
                    HttpURLConnection connection = (HttpURLConnection) new URL((addr.contains("://") ? "" : DEFAULT_SOAP_PREFIX) + addr + endpoint).openConnection();
                    connection.setReadTimeout(responseTimeout);
                    connection.setConnectTimeout(responseTimeout);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.addRequestProperty("Content-type", "application/soap+xml");
                    connection.addRequestProperty("Charset", "utf-8");
                    connection.connect();
                    // The payload is written and the writer closed before the response code is
                    // read, which completes the POST body.
                    OutputStream output = connection.getOutputStream();
                    PrintWriter writer = new PrintWriter(output);
                    writer.write(result);
                    writer.flush();
                    writer.close();

                    // Retreive a response:
                    int responseCode = connection.getResponseCode();
                    InputStream is = connection.getInputStream();
                    InputStream es = connection.getErrorStream();
                    // Only 200 and 201 are parsed. Any other code still counts as an answer, so
                    // the loop stops and execute returns a null result.
                    if (responseCode == 200 || responseCode == 201) {
                        String oData = XmlUtils.extractResponse(readInputStream(is));
                        App.getApp().setNeedCheckInFalse();
                        // A RequestException from the subclass is not caught here, so it leaves
                        // execute at once and no further address is tried.
                        res = proccessResponse(oData);
                        is.close();
                    } else {
                        readInputStream(es);
                        is.close();
                    }

                    connection.disconnect();

                    // The server has answered, so this address is kept as the actual one
                    ok = true;

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    ok = false;
                    state = State.FAILED;
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                    errorMessage = context.getString(R.string.error_server_err);
                    state = State.FAILED;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    ok = false;
                    wrongAddressError = true;
                    state = State.FAILED;
                }
                // The first address that answers becomes the pool's actual address and ends the
                // loop.
                if (ok) {
                    address.setActualAddress(addr);
                    break;
                }
            }
            if (!ok) {
                // Once any address failed with IllegalArgumentException, the invalid-address
                // message takes priority over the stored server error.
                if (wrongAddressError) {
                    throw new RequestException(context.getString(R.string.err_invalid_server_adr), RequestException.ExceptionType.CONNECTION);
                } else {
                    throw new RequestException(errorMessage, RequestException.ExceptionType.CONNECTION);
                }
            } else {
                return res;
            }
        }
    }

    /**
     * Lines are joined without separators, so line breaks in the reply are dropped. Bytes are
     * decoded with the platform default charset.
     */
    private String readInputStream(InputStream is) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line = "";
        StringBuilder res = new StringBuilder();
        while ((line = rd.readLine()) != null) {
            res.append(line);
        }
        return res.toString();
    }

    public abstract String processParams(I... params) throws RequestException;

    public abstract Res proccessResponse(String response) throws RequestException;

    public State getState() {

        return state;
    }

    /**
     * Returns ENDPOINT_STANDARD when the server_type resource equals server_type_standard, and
     * ENDPOINT_1C for any other value.
     */
    public static String getEndpoint(Context cntx) {
        boolean orginal1c = cntx.getString(R.string.server_type).equals(cntx.getString(R.string.server_type_standard));
        if (orginal1c) {
            return Request.ENDPOINT_STANDARD;
        }
        return Request.ENDPOINT_1C;
    }

    /**
     * Connection and timeout errors show the exception's own message when it has one, and a
     * generic Wi-Fi hint otherwise. Every other type maps to a fixed message, and a type without a
     * case raises IllegalArgumentException.
     */
    public static String getExceptionDescription(Context cntx, RequestException e) {
        String result = "";
        switch (e.getExceptionType()) {
            case CONNECTION:
            case TIMEOUT:
                result = TextUtils.isEmpty(e.getMessage()) ?
                        "Произошла ошибка соединения. Проверьте Wi-Fi и попробуйте еще раз."
                        :
                        e.getMessage();
                break;
            case SERIALIZING:
            case PREPARING:
                result = "Произошла ошибка при формировании запроса к серверу.";
                break;
            case SERVER:
                result = "Ошибка выполнения запроса на сервере";
                break;
            case DESERIALIZING:
            case RESPONSE_ERROR:
                result = "Ошибка разбора ответа от сервера";
                break;
            default:
                throw new IllegalArgumentException("Unknown exception type: " + e.getExceptionType());
        }
        return result;
    }

    /**
     * Request state.
     */
    public static enum State {
        INITED, PREPARED, RETREIVED, FINISHED, FAILED
    }

    /**
     * Exception while executing the request
     */
    public static class RequestException extends Exception {
        private static final long serialVersionUID = 1L;
        /**
         * Category of the failure, fixed at construction; getExceptionDescription uses it to
         * choose the message.
         */
        private final ExceptionType type;

        public RequestException(ExceptionType type) {
            this.type = type;
        }

        public RequestException(String message, Throwable cause, ExceptionType type) {
            super(message, cause);
            this.type = type;
        }

        public RequestException(String message, ExceptionType type) {
            super(message);
            this.type = type;
        }

        public RequestException(Throwable cause, ExceptionType type) {
            super(cause);
            this.type = type;
        }

        public ExceptionType getExceptionType() {
            return type;
        }

        public String toString() {
            return "[e=" + getMessage() + "; type=" + type + "]";
        }

        public static enum ExceptionType {
            TIMEOUT, CONNECTION, PREPARING, SERIALIZING, SERVER, DESERIALIZING, RESPONSE_ERROR
        }
    }
}
