/*
 * Marks a message as read for one user and checks the result in the same round trip. The request
 * carries an update that sets Status to 2 on the matching tb_MsgItem rows, followed by a select of
 * those rows. proccessResponse returns true only if the select results hold an Item with Status 2.
 * getErrorDescription then gives the update's error text, which is cleared on success.
 */
package ru.wellalix.rest.restaurant.soap.query;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class ReadMessageRequest extends QueryRequest<Boolean> {

    private static final String QUERY_UPDATE = "update";
    private static final String QUERY_SELECT = "select";

    /**
     * Starts empty and is overwritten while the reply is parsed. It becomes null if the update
     * result carries no error attribute.
     */
    private String error = "";

    /**
     * Private, so instances come only from newInstance, which supplies the update and select
     * queries.
     */
    private ReadMessageRequest(IAddressPool SOAPUri, Query... queries) {
        super(SOAPUri, queries);
    }

    @Override
    public Boolean proccessResponse(String response) throws RequestException {
        XmlPullParser parser = Xml.newPullParser();

        boolean result = false;

        try {
            parser.setInput(new StringReader(response));

            // флаг нахождения внутри тэга результатов select
            // результаты update не рассматриваем
            boolean isSelectResult = false;

            // Walks the events by hand with getEventType and next. The select flag limits the
            // Status check to Items inside the select result, so Items under the update result are
            // ignored.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // тэг начала
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && "Query".equals(parser.getName())) {

                    String queryName = parser.getAttributeValue("", "name");
                    if (QUERY_UPDATE.equals(queryName)) {
                        error = parser.getAttributeValue("", "error");
                    } else if (QUERY_SELECT.equals(queryName)) {
                        isSelectResult = true;
                    }

                } else if (parser.getEventType() == XmlPullParser.START_TAG
                        && "Item".equals(parser.getName())
                        && isSelectResult) {

                    String status = parser.getAttributeValue("", "Status");
                    if ("2".equals(status)) {
                        error = "";
                        result = true;
                        // Stops at the first Item with Status 2, so later elements, including any
                        // update result that follows, are never read.
                        break;
                    }

                } else if (parser.getEventType() == XmlPullParser.END_TAG
                        && "Query".equals(parser.getName())
                        && isSelectResult) {
                    isSelectResult = false;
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

        return result;
    }

    public String getErrorDescription() {
        return error;
    }


    /**
     * Both queries use the same filter, with msgId bound to LinkID and userId to DstUserID. For
     * example, msgId 7 and user u1 give LinkID='7' and DstUserID='u1'.
     */
    public static ReadMessageRequest newInstance(IAddressPool SOAPUri, String userId, String msgId) {
        Query update = new UpdateQueryBuilder(QUERY_UPDATE)
                .setTable("tb_MsgItem")
                .addValue("Status", "2")
                .setWhere("LinkID=? and DstUserID=?", msgId, userId)
                .build();

        // используется для проверки успешного результата
        Query select = new SelectQueryBuilder(QUERY_SELECT)
                .setTable("tb_MsgItem")
                .addColumn("*")
                .setWhereClause("LinkID=? and DstUserID=?", msgId, userId)
                .build();

        return new ReadMessageRequest(SOAPUri, update, select);
    }
}
