/*
 * Holds the SQL that lists changed tb_Mod rows and maps one XML Item element onto a Mod. The
 * query's %1$s takes the Stamp bound through String.format. The left join keeps each matching
 * srv_changes row even when there is no tb_Mod row. extract reads the Item's attributes,
 * converting flags and numbers through XmlUtils, then steps one event forward.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.soap.query.Parser;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class ModParser implements Parser<Mod> {

    /**
     * state is '1' only for change rows with a null GUID, not for change rows that lack a tb_Mod
     * match. Those come back with '0' and null tb columns.
     */
    public static final String QUERY_UPDATE_MOD =
            "select  " +
                    "state = case  " +
                    "when ch.[GUID] is null " +
                    "then '1' " +
                    "else '0' " +
                    "end, " +
                    "ch.[GUID] as ID, ch.[Stamp]," +
                    " tb.[ObjActive]," +
                    " tb.[ExtrnCode]," +
                    " tb.[ObjTS]," +
                    " tb.[ObjCrtnTS]," +
                    " tb.[ParentID]," +
                    " tb.[IsGroup]," +
                    " tb.[Name]," +
                    " tb.[Price]," +
                    " tb.[Unit]," +
                    " tb.[Image]," +
                    " tb.[ProdID]," +
                    " tb.[ProdCount]," +
                    " tb.[UsePrn] " +
                    "from  [srv_changes] ch " +
                    "left join [tb_Mod] tb on " +
                    "ch.[GUID] = tb.[ObjID] " +
                    "where  " +
                    "(ch.[Object] = 'Mod') " +
                    "AND " +
                    "(ch.[Stamp] > '%1$s')";

    @Override
    public Mod extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        final Mod result = new Mod();

        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        result.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
        result.setId(parser.getAttributeValue("", "ID"));
        // Name is required, since a null from getAttributeValue would make replaceAll throw.
        result.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        result.setPrice(XmlUtils.extractDouble(parser, "Price"));
        result.setProdCount(XmlUtils.extractDouble(parser, "ProdCount"));
        result.setUnit(parser.getAttributeValue("", "Unit"));
        result.setProdId(parser.getAttributeValue("", "ProdID"));
        result.setStamp(parser.getAttributeValue("", "Stamp"));

        // Moving past the start tag keeps the next call from stopping on this same Item.
        parser.next();

        return result;
    }

}
