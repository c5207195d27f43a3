package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.UserRef;
import ru.wellalix.rest.restaurant.soap.query.Parser;

public class UserRefParser implements Parser<UserRef> {

    /**
     * The exists test returns the whole tb_UserRef table when any newer 'UserRef' change exists,
     * and no rows otherwise.
     */
    public static final String QUERY_UPDATE_USER_REF =
            "select " +
                "[UserID], " +
                "[RefID], " +
                "[RefType] " +
                "from " +
                "tb_UserRef " +
                "where " +
                "exists" +
            "(select [GUID] from srv_changes where ([Object] = 'UserRef') and ([Stamp] > '%1$s'))";

    @Override
    public UserRef extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Reads the Item start tag the caller left the parser on and does not advance past it.
        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        final UserRef result = new UserRef();
        result.setUserId(parser.getAttributeValue("", "UserID"));
        result.setRefId(parser.getAttributeValue("", "RefID"));
        result.setRefType(UserRef.RefType.of(parser.getAttributeValue("", "RefType")));

        return result;
    }

}
