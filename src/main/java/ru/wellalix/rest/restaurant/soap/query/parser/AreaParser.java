/*
 * Holds the SQL that lists changes to tb_Area rows and turns one Item element of a pull-parsed XML
 * stream into an Area. The query reads srv_changes rows with Object = 'Area' and a Stamp above the
 * bound that String.format puts into %1$s. It left-joins tb_Area, so a change row with no area row
 * still comes back, with null area columns. extract reads Active, Name, ID, Pos and Stamp from the
 * Item's attributes and leaves the parser one event past the tag.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.Area;
import ru.wellalix.rest.restaurant.soap.query.Parser;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class AreaParser implements Parser<Area> {

    /**
     * state is '1' exactly when the join found no tb_Area row, for example for a change row whose
     * GUID matches no area, and '0' otherwise.
     */
    public static final String QUERY_UPDATE_AREA =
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
                    " tb.[SaleStorID]," +
                    " tb.[Data]," +
                    " tb.[BackImage]," +
                    " tb.[PreChkDevID]," +
                    " tb.[KKMID]," +
                    " tb.[Pos] " +
                    "from  [srv_changes] ch " +
                    "left join [tb_Area] tb on " +
                    "ch.[GUID] = tb.[ObjID] " +
                    "where  " +
                    "(ch.[Object] = 'Area') " +
                    "AND " +
                    "(ch.[Stamp] > '%1$s')";

    @Override
    public Area extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        Area result = new Area();

        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        result.setActive(XmlUtils.extractBoolean(parser, "Active"));
        // Name is required, and a missing attribute makes replaceAll throw. A literal "&quot;"
        // left in the value is turned back into a quote.
        result.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        result.setId(parser.getAttributeValue("", "ID"));
        result.setPos(XmlUtils.extractInt(parser, "Pos"));
        result.setStamp(parser.getAttributeValue("", "Stamp"));

        // Moves off the Item start tag so the next extract call does not stop on it again.
        parser.next();

        return result;
    }

}
