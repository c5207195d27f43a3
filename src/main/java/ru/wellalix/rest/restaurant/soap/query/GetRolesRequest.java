/*
 * Loads the role IDs assigned to one user. newInstance selects RoleID from tb_UserRole where
 * LinkID equals the given user id. proccessResponse gathers every non-empty RoleID attribute of
 * the Item elements into a new set. It returns false as soon as a start tag carries an error
 * attribute.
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

public class GetRolesRequest extends QueryRequest<Boolean> {

    protected GetRolesRequest(IAddressPool SOAPUri, Query... query) {
        super(SOAPUri, query);
    }

    /**
     * Replaced with a fresh HashSet on each parse, so results never mix between calls and a
     * repeated RoleID counts once; null before the first parse.
     */
    private Set<String> result;

    private String error = "";

    // Role
    private static final String QUERY_GET_ROLES = "get roles";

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
                    // Reassigned at every start tag. A null from a missing attribute counts as
                    // empty for TextUtils.isEmpty, so only a non-empty value stops parsing.
                    this.error = parser.getAttributeValue("", "error");
                    if (!android.text.TextUtils.isEmpty(error)) {
                        success = false;
                        break;
                    } else {
                        final String name = parser.getName();
                        if ("Item".equals(name)) {
                            String id = parser.getAttributeValue("", "RoleID");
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
            // Parse and read failures are reported as a DESERIALIZING RequestException rather than
            // as a false return.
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

    public static GetRolesRequest newInstance(IAddressPool addressPool, String userId) {
        final Query query = new SelectQueryBuilder(QUERY_GET_ROLES)
                .addColumn("RoleID")
                .setTable("tb_UserRole")
                .setWhereClause("LinkID = ?", userId)
                .build();
        return new GetRolesRequest(addressPool, query);
    }
}
