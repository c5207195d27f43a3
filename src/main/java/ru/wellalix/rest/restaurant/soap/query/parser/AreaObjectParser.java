/*
 * Pairs the SQL that fetches changed tb_Object rows with a pull-parser routine that builds one
 * AreaObject from the attributes of an Item element. A caller fills the Stamp bound into the query
 * with String.format before running it. extract expects the parser at or before an Item start tag.
 * It reads that tag's attributes, some as raw strings and some through XmlUtils conversions, then
 * steps one event forward so that repeated calls move through a run of Items.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.soap.query.Parser;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class AreaObjectParser implements Parser<AreaObject> {

    /**
     * %1$s takes the Stamp bound. The left join keeps every change row, so tb columns are null
     * where no tb_Object row matches. state is '1' only when no tb_Object row matches.
     */
    public static final String QUERY_UPDATE_AREA_OBJECT =
            "select  " +
            "state = case  " +
            "when tb.[ObjID] is null " +
            "then '1' " +
            "else '0' " +
            "end, " +
            "ch.[GUID] as ID, ch.[Stamp]," +
            " tb.[ObjActive]," +
            " tb.[ExtrnCode]," +
            " tb.[ObjTS]," +
            " tb.[ObjCrtnTS]," +
            " tb.[Name]," +
            " tb.[AreaID]," +
            " tb.[Seats]," +
            " tb.[Data]," +
            " tb.[ViewID]," +
            " tb.[Num]," +
            " tb.[PreChkDevID]," +
            " tb.[KKMID] " +
            "from  [srv_changes] ch " +
            "left join [tb_Object] tb on " +
            "ch.[GUID] = tb.[ObjID] " +
            "where  " +
            "(ch.[Object] = 'Object') " +
            "AND " +
            "(ch.[Stamp] > '%1$s')";

    /**
     * Before each step the loop checks whether the current event is named Item and stops if so;
     * otherwise it calls next() and stops once that returns a start tag of any name.
     */
    @Override
    public AreaObject extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        AreaObject result = new AreaObject();

        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        result.setActive(XmlUtils.extractBoolean(parser, "Active"));
        result.setAreaID(parser.getAttributeValue("", "AreaID"));
        result.setAreaName(parser.getAttributeValue("", "Areaname"));
        result.setId(parser.getAttributeValue("", "ID"));
        // Name must be present, because getAttributeValue returns null for a missing attribute and
        // replaceAll then throws NullPointerException.
        result.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        result.setSeats(XmlUtils.extractInt(parser, "Seats"));
        result.setNum(XmlUtils.extractInt(parser, "Num"));
        result.setStamp(parser.getAttributeValue("", "Stamp"));

        // Without this step the next call would find the parser still on this Item and return it
        // again.
        parser.next();

        return result;
    }

}
