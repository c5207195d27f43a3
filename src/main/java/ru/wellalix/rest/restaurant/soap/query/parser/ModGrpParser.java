/*
 * Holds the SQL that lists changed tb_ModGrp rows and maps one XML Item element onto a ModGrp. The
 * Stamp bound is filled into %1$s with String.format. extract reads ID, the minimum and maximum
 * counts as doubles, Name, UseRange and Stamp from the Item's attributes.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.ModGrp;
import ru.wellalix.rest.restaurant.soap.query.Parser;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class ModGrpParser implements Parser<ModGrp> {

    /**
     * state is '1' only where the change row's GUID is null. Change rows with no tb_ModGrp match
     * come back with '0' and null tb columns.
     */
    public static final String QUERY_UPDATE_MOD_GRP =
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
                    " tb.[Name]," +
                    " tb.[EnForce]," +
                    " tb.[UseRange]," +
                    " tb.[MinCount]," +
                    " tb.[MaxCount] " +
                    "from  [srv_changes] ch " +
                    "left join [tb_ModGrp] tb on " +
                    "ch.[GUID] = tb.[ObjID] " +
                    "where  " +
                    "(ch.[Object] = 'ModGrp') " +
                    "AND " +
                    "(ch.[Stamp] > '%1$s')";

    /**
     * Returns with the parser still on the Item start tag, so stepping past it is left to the
     * caller.
     */
    @Override
    public ModGrp extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        ModGrp group = new ModGrp();
        group.setId(parser.getAttributeValue("", "ID"));
        group.setMaxCount(XmlUtils.extractDouble(parser, "MaxCount"));
        group.setMinCount(XmlUtils.extractDouble(parser, "MinCount"));
        // A missing Name attribute makes replaceAll throw NullPointerException. An escaped quote
        // left in the text becomes a plain quote.
        group.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        group.setUseRange(XmlUtils.extractBoolean(parser, "UseRange"));
        group.setStamp(parser.getAttributeValue("", "Stamp"));

        return group;
    }

}
