/*
 * Holds the SQL that lists changed tb_Menu rows and builds a Menu from one XML Item element.
 * extract copies the raw begin and end values, then derives date and time limits from them through
 * Menu's static helpers, so the raw fields must be set first. Every menu parsed here is flagged as
 * the default one, and the parser is stepped one event past the Item before returning.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.soap.query.Parser;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class MenuParser implements Parser<Menu> {

    /**
     * state is '1' only for change rows whose GUID is itself null. A change row with no matching
     * tb_Menu row gets '0', with its tb columns null.
     */
    public static final String QUERY_UPDATE_MENU =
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
            " tb.[DTBegin]," +
            " tb.[DTEnd]," +
            " tb.[WeekUse]," +
            " tb.[ProdUniq]," +
            " tb.[ParentID]," +
            " tb.[IsGroup] " +
            "from  [srv_changes] ch " +
            "left join [tb_Menu] tb on " +
            "ch.[GUID] = tb.[ObjID] " +
            "where  " +
            "(ch.[Object] = 'Menu') " +
            "AND " +
            "(ch.[Stamp] > '%1$s')";

    @Override
    public Menu extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        Menu menu = new Menu();
        menu.setActive(XmlUtils.extractBoolean(parser, "ObjActive"));
        menu.setDefault(true);
        menu.setId(parser.getAttributeValue("", "ID"));
        menu.setDtBegin(parser.getAttributeValue("", "DTBegin"));
        menu.setDtEnd(parser.getAttributeValue("", "DTEnd"));
        menu.setTimeStamp(parser.getAttributeValue("", "TimeStamp"));
        menu.setWeekUse(XmlUtils.extractBinaryString(parser, "WeekUse"));

        // The getters read the values set just above, so these four lines must follow setDtBegin
        // and setDtEnd.
        menu.setMenuDateBegin(Menu.getDateRestriction(menu.getDtBegin(), 0L));
        menu.setMenuTimeBegin(Menu.getTimeRestriction(menu.getDtBegin()));
        // The end offset is (86400 - 1) * 1000 = 86,399,000 ms, one second short of a day, while
        // the begin offset is 0.
        menu.setMenuDateEnd(Menu.getDateRestriction(menu.getDtEnd(), (24 * 60 * 60 - 1) * 1000L));
        menu.setMenuTimeEnd(Menu.getTimeRestriction(menu.getDtEnd()));

        menu.setName(XmlUtils.extractString(parser, "Name"));
        menu.setStamp(parser.getAttributeValue("", "Stamp"));

        // Steps off the Item start tag so that a following call does not stop on the same element.
        parser.next();

        return menu;
    }

}
