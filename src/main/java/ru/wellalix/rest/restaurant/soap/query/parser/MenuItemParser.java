/*
 * Pairs the SQL that lists menu-item link changes with a routine that maps one XML Item element
 * onto a MenuItem. The query reads srv_LinkChanges rows of Type 'MenuItem' that are newer than the
 * Stamp put into %1$s by String.format, and left-joins them to tb_MenuItem on ID. extract reads
 * the Item's attributes, some as raw strings and others through XmlUtils conversions, and stores
 * LinkID as the menu id.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.soap.query.Parser;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class MenuItemParser implements Parser<MenuItem> {

    /**
     * The join is on lc.ID rather than a GUID column. state is '1' when no tb_MenuItem row has
     * that ID, in which case every mi column is null, and '0' otherwise.
     */
    public static final String QUERY_UPDATE_MENU_ITEM = "" +
            "SELECT " +
            "" +
            "STATE = CASE " +
            "WHEN mi.id IS NULL THEN '1' " +
            "ELSE '0' " +
            "END, " +
            "lc.[ObjID], " +
            "lc.ID, " +
            "lc.Stamp, " +
            "mi.[Image], " +
            "mi.IsGroup, " +
            "mi.Name, " +
            "mi.ParentID, " +
            "mi.Pos, " +
            "mi.Price, " +
            "mi.ProdID, " +
            "mi.FastCode, " +
            "mi.Stopped, " +
            "mi.[Use], " +
            "mi.LinkID " +
            "FROM " +
            "[srv_LinkChanges] lc " +
            "LEFT JOIN [tb_MenuItem] mi ON " +
            " lc.ID = mi.ID " +
            " WHERE " +
            " (lc.[Type] = 'MenuItem') AND " +
            " (lc.[Stamp] > '%1$s')";

    /**
     * Returns with the parser still on the Item tag, because nothing here advances it after
     * reading. Moving on to the next Item is left to the caller.
     */
    @Override
    public MenuItem extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        final MenuItem result = new MenuItem();

        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        result.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
        result.setId(parser.getAttributeValue("", "ID"));
        result.setName(XmlUtils.extractString(parser, "Name"));
        result.setParentId(parser.getAttributeValue("", "ParentID"));
        result.setImage(parser.getAttributeValue("", "Image"));
        result.setPos(XmlUtils.extractInt(parser, "Pos"));
        result.setPrice(XmlUtils.extractDouble(parser, "Price"));
        result.setStopped(XmlUtils.extractBoolean(parser, "Stopped"));
        result.setProdId(parser.getAttributeValue("", "ProdID"));
        result.setUse(XmlUtils.extractBoolean(parser, "Use"));
        result.setFastCode(XmlUtils.extractInt(parser, "FastCode"));
        result.setMenuId(parser.getAttributeValue("", "LinkID"));
        result.setStamp(parser.getAttributeValue("", "Stamp"));

        return result;
    }

}
