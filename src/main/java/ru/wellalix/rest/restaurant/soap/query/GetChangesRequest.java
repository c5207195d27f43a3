/*
 * Asks the server for the latest change stamp of each entity kind and collects the stamps per
 * EntityType. newInstance bundles two named queries: one over srv_changes grouped by Object, and
 * one over srv_LinkChanges grouped by Type. proccessResponse walks the XML reply, remembers the
 * name of the current Query element and reads each Item under it into one shared map. Callers read
 * getResult for the stamps, or getErrorDescription when processing returned false.
 */
package ru.wellalix.rest.restaurant.soap.query;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.EnumMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.sync.signals.EntityType;

public class GetChangesRequest extends QueryRequest<Boolean> {

    /**
     * Private, so instances come only from newInstance, which supplies both queries.
     */
    private GetChangesRequest(IAddressPool SOAPUri, Query... query) {
        super(SOAPUri, query);
    }

    /**
     * Filled by proccessResponse and never cleared, so a second call on the same instance adds to
     * the stamps from the first. Both queries write here, so a later Item of the same type
     * replaces the earlier stamp.
     */
    private final EnumMap<EntityType, String> stampMap = new EnumMap<>(EntityType.class);

    private String errorDescription;

    /**
     * Used both as the query name sent in newInstance and as the Query name matched in the reply,
     * so the two must stay equal; TABLE_LINK_CHANGES follows the same rule.
     */
    private static final String TABLE_CHANGES = "Changes";

    public static final String QUERY_GET_CHANGES =
            "select max(Stamp) as Stamp, Object from srv_changes where Object in (" +
                    "'ModGrp', 'Product', 'ProdMod', " + "'Object', " + "'UserRef', " + "'Mod', " +
                    "'Area', 'Menu'" +
            ")" +
            "group by Object";

    private static final String TABLE_LINK_CHANGES = "LinkChanges";

    public static final String QUERY_GET_LINK_CHANGES =
            "select max(Stamp) as Stamp, Type from srv_LinkChanges group by Type";

    @Override
    public Boolean proccessResponse(String response) throws Request.RequestException {
        final XmlPullParser parser = Xml.newPullParser();
        // Succeeds unless the response carries an error attribute
        boolean success = true;
        try {
            parser.setInput(new StringReader(response));
            // Holds the name of the most recent Query start tag; Items seen before any Query tag
            // match neither table and are ignored.
            String queryName = null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // Any start tag with a non-empty error attribute ends parsing at once; stamps
                    // read before it stay in the map.
                    final String error = parser.getAttributeValue("", "error");
                    if (!TextUtils.isEmpty(error)) {
                        errorDescription = error;
                        success = false;
                        break;
                    } else {
                        final String name = parser.getName();
                        if ("Query".equals(name)) {
                            queryName = parser.getAttributeValue("", "name");
                        } else if ("Item".equals(name)) {
                            if (TABLE_CHANGES.equals(queryName)) {
                                final EntityType type =
                                        EntityType.from(parser.getAttributeValue("", "Object"));
                                final String stamp = parser.getAttributeValue("", "Stamp");
                                stampMap.put(type, stamp);
                            } else if (TABLE_LINK_CHANGES.equals(queryName)) {
                                final String strType = parser.getAttributeValue("", "Type");
                                // Link-change rows without a Type are skipped, while rows from the
                                // Changes query are stored without this check.
                                if (!TextUtils.isEmpty(strType)) {
                                    final EntityType type = EntityType.from(strType);
                                    final String stamp = parser.getAttributeValue("", "Stamp");
                                    stampMap.put(type, stamp);
                                }
                            }
                        }
                    }
                }
                parser.next();
            }
        } catch (final XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Malformed XML or a read failure surfaces as a DESERIALIZING RequestException instead
            // of a false result.
            throw new Request.RequestException(e, Request.RequestException.ExceptionType.DESERIALIZING);
        }
        return success;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public Map<EntityType, String> getResult() {
        return stampMap;
    }

    public static GetChangesRequest newInstance(IAddressPool addressPool) {
        final Query changesQuery = new Query(TABLE_CHANGES, QUERY_GET_CHANGES);
        final Query linkChangesQuery = new Query(TABLE_LINK_CHANGES, QUERY_GET_LINK_CHANGES);
        return new GetChangesRequest(addressPool, changesQuery, linkChangesQuery);
    }
}
