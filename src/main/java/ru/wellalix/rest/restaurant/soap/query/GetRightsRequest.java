/*
 * Fetches the set of RightID values granted to a set of roles. newInstance builds one select on
 * tb_Permit filtered by LinkID. proccessResponse collects the non-empty RightID of every Item
 * element into a fresh set and stops at the first element with an error attribute. The set and the
 * error text are read afterwards through getResult and getErrorDescription.
 */
package ru.wellalix.rest.restaurant.soap.query;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.CommonUtils;

public class GetRightsRequest extends QueryRequest<Boolean> {

    protected GetRightsRequest(IAddressPool SOAPUri, Query... query) {
        super(SOAPUri, query);
    }

    /**
     * Null until proccessResponse runs. Each run replaces it with a new set, so duplicate RightIDs
     * collapse to one entry.
     */
    private Set<String> result;

    private String error = "";

    // Rights
    private static final String QUERY_GET_RIGHTS = "get rights";

    public static final String RESULT_RIGHTS = "rights";

    @Override
    public Boolean proccessResponse(String response) throws Request.RequestException {
        final XmlPullParser parser = Xml.newPullParser();
        // Succeeds unless the response carries an error attribute
        boolean success = true;
        result = new HashSet<>();
        try {
            parser.setInput(new StringReader(response));
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // Overwritten at every start tag. After a clean parse it therefore holds the
                    // last tag's error attribute, which is null when absent, not the initial empty
                    // string.
                    this.error = parser.getAttributeValue("", "error");
                    if (!android.text.TextUtils.isEmpty(error)) {
                        success = false;
                        break;
                    } else {
                        final String name = parser.getName();
                        if ("Item".equals(name)) {
                            String id = parser.getAttributeValue("", "RightID");
                            if (!TextUtils.isEmpty(id)) {
                                result.add(id);
                            }
                        }
                    }
                }
                parser.next();
            }
        } catch (final XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw new Request.RequestException(e, Request.RequestException.ExceptionType.DESERIALIZING);
        }
        return success;
    }

    public Set<String> getResult() {
        return result;
    }

    public String getErrorDescription() {
        return error;
    }

    public static GetRightsRequest newInstance(IAddressPool addressPool, Set<String> roles) {
        final SelectQueryBuilder builder = new SelectQueryBuilder(QUERY_GET_RIGHTS)
                .addColumn("RightID")
                .setTable("tb_Permit");
        // With roles, LinkID is matched against the joined role list; with none, only rows whose
        // LinkID is NULL are requested.
        if (roles.size() > 0) {
            builder.setWhereIn("LinkID in (?)", CommonUtils.collectionToArg(roles));
        } else {
            builder.setWhereIn("LinkID is NULL", CommonUtils.collectionToArg(roles));
        }
        final Query query = builder.build();
        return new GetRightsRequest(addressPool, query);
    }
}
