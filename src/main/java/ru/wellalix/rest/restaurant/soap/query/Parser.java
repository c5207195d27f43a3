/*
 * Builds restaurant entities (areas, area objects, modifiers, products, modifier groups, menus,
 * menu items, product-modifier links and user references) from the attributes of XML start tags
 * read through an XmlPullParser. Each static helper first advances the stream to the next
 * START_TAG. It then copies that tag's attributes into a new entity, either directly or through
 * XmlUtils converters, and returns it. extractObject, extractArea, extractMod, extractProduct and
 * extractMenu then step one more event past the tag. The other four helpers leave the parser on
 * the tag itself, so where the next read starts depends on which helper ran last.
 */
package ru.wellalix.rest.restaurant.soap.query;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.Area;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.ModGrp;
import ru.wellalix.rest.restaurant.db.entities.ProdMod;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.UserRef;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.rest.restaurant.util.XmlUtils;

/**
 * Has a single abstract method, so it is a functional interface. Each static helper below takes
 * the same parameter and throws the same exceptions as extract, so a method reference such as
 * Parser::extractArea fits a Parser<Area>.
 */
public interface Parser<T> {

    T extract(XmlPullParser parser) throws XmlPullParserException, IOException;

    /**
     * A start tag must follow in the stream. Name is required: if the attribute is missing,
     * replaceAll throws NullPointerException. Escaped &quot; left in names is turned back into a
     * double quote.
     */
    static AreaObject extractObject(XmlPullParser parser) throws XmlPullParserException, IOException {
        AreaObject object = new AreaObject();

        // Skips every event that is not a start tag, such as text or end tags. Attributes are only
        // available on a START_TAG event, so all the reads below depend on the parser stopping
        // here.
        while (parser.next() != XmlPullParser.START_TAG) {
        }

        object.setActive(XmlUtils.extractBoolean(parser, "Active"));
        object.setAreaID(parser.getAttributeValue("", "AreaID"));
        object.setAreaName(parser.getAttributeValue("", "Areaname"));
        object.setId(parser.getAttributeValue("", "ID"));
        object.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        object.setSeats(XmlUtils.extractInt(parser, "Seats"));
        object.setNum(XmlUtils.extractInt(parser, "Num"));
        object.setStamp(parser.getAttributeValue("", "Stamp"));

        // Steps one event past the start tag, so the next helper's skip loop begins after this
        // element's tag.
        parser.next();

        return object;
    }

    static Area extractArea(XmlPullParser parser) throws XmlPullParserException, IOException {
        Area area = new Area();

        while (parser.next() != XmlPullParser.START_TAG) {
        }

        area.setActive(XmlUtils.extractBoolean(parser, "Active"));
        // Name is required here as well: a missing attribute makes replaceAll throw
        // NullPointerException.
        area.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        area.setId(parser.getAttributeValue("", "ID"));
        area.setPos(XmlUtils.extractInt(parser, "Pos"));
        area.setStamp(parser.getAttributeValue("", "Stamp"));

        parser.next();

        return area;
    }

    static Mod extractMod(XmlPullParser parser) throws XmlPullParserException, IOException {
        Mod mod = new Mod();

        while (parser.next() != XmlPullParser.START_TAG) {
        }

        mod.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
        mod.setId(parser.getAttributeValue("", "ID"));
        mod.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        mod.setPrice(XmlUtils.extractDouble(parser, "Price"));
        mod.setProdCount(XmlUtils.extractDouble(parser, "ProdCount"));
        mod.setUnit(parser.getAttributeValue("", "Unit"));
        mod.setProdId(parser.getAttributeValue("", "ProdID"));
        mod.setStamp(parser.getAttributeValue("", "Stamp"));

        parser.next();

        return mod;
    }

    static Product extractProduct(XmlPullParser parser) throws XmlPullParserException, IOException {
        Product product = new Product();

        while (parser.next() != XmlPullParser.START_TAG) {
        }

        // Active and AutoChoice are read as integers rather than through XmlUtils. Any non-zero
        // value gives true, so "2" gives true and "0" gives false. A missing or non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        product.setActive(Integer.valueOf(parser.getAttributeValue("", "Active")) != 0);
        product.setAutoChoice(Integer.valueOf(parser.getAttributeValue("", "AutoChoice")) != 0);
        product.setId(parser.getAttributeValue("", "ID"));
        // MaxMods and MinMods are parsed the same way, so both attributes must be present and
        // numeric.
        product.setMaxMods(Integer.valueOf(parser.getAttributeValue("", "MaxMods")));
        product.setMinMods(Integer.valueOf(parser.getAttributeValue("", "MinMods")));
        product.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        product.setImage(parser.getAttributeValue("", "Image"));
        String comment = parser.getAttributeValue("", "Comment");
        // Comment is optional: a missing attribute becomes an empty string, so the quote
        // replacement below never sees null.
        if (comment == null) comment = "";
        product.setComment(comment.replaceAll("&quot;", "\""));
        product.setParentId(parser.getAttributeValue("", "ParentID"));
        product.setUnit(parser.getAttributeValue("", "Unit"));
        product.setIsWeight(XmlUtils.extractBoolean(parser, "IsWeight"));
        product.setType(XmlUtils.extractInt(parser, "Type"));
        product.setFastCode(XmlUtils.extractInt(parser, "FastCode"));

        product.setMinPriceIsAbs(XmlUtils.extractBoolean(parser, "MinPriceIsAbs"));
        // Count accepts a comma as the decimal separator, so "1,5" becomes "1.5" and parses to
        // 1.5. An empty value or the text null in any case maps to -1. The attribute itself must
        // be present or replace throws NullPointerException.
        String str = parser.getAttributeValue("", "Count").replace(",", ".");
        product.setCount(str.isEmpty() || str.equalsIgnoreCase("null") ? -1D : Double.valueOf(str));
        product.setDecEnabled(XmlUtils.extractBoolean(parser, "DecEnabled"));
        product.setMinPrice(XmlUtils.extractDouble(parser, "MinPrice"));
        product.setTaxId(parser.getAttributeValue("", "TaxID"));
        product.setStamp(parser.getAttributeValue("", "Stamp"));

        parser.next();

        return product;
    }

    static ModGrp extractModGrp(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.START_TAG) {
        }

        // No parser.next() follows in this helper, so the parser is left on the modifier-group
        // start tag.
        ModGrp modgrp = new ModGrp();
        modgrp.setId(parser.getAttributeValue("", "ID"));
        modgrp.setMaxCount(XmlUtils.extractDouble(parser, "MaxCount"));
        modgrp.setMinCount(XmlUtils.extractDouble(parser, "MinCount"));
        modgrp.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        modgrp.setUseRange(XmlUtils.extractBoolean(parser, "UseRange"));
        modgrp.setStamp(parser.getAttributeValue("", "Stamp"));

        return modgrp;
    }

    static Menu extractMenu(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.START_TAG) {
        }

        Menu menu = new Menu();

        menu.setActive(XmlUtils.extractBoolean(parser, "Active"));
        // Every menu built here is marked as default, whatever the input says.
        menu.setDefault(true);
        menu.setId(parser.getAttributeValue("", "ID"));
        menu.setDtBegin(parser.getAttributeValue("", "DTBegin"));
        menu.setDtEnd(parser.getAttributeValue("", "DTEnd"));
        menu.setTimeStamp(parser.getAttributeValue("", "TimeStamp"));
        menu.setWeekUse(XmlUtils.extractBinaryString(parser, "WeekUse"));


        // The date and time bounds are derived from the DTBegin and DTEnd strings already stored
        // on the menu, so these calls must come after setDtBegin and setDtEnd. The begin date is
        // computed with an offset of 0, the end date with TimeUtils.END_OF_DAY_MILLIS.
        menu.setMenuDateBegin(Menu.getDateRestriction(menu.getDtBegin(), 0L));
        menu.setMenuTimeBegin(Menu.getTimeRestriction(menu.getDtBegin()));
        menu.setMenuDateEnd(Menu.getDateRestriction(menu.getDtEnd(), TimeUtils.END_OF_DAY_MILLIS));
        menu.setMenuTimeEnd(Menu.getTimeRestriction(menu.getDtEnd()));

        // Name goes through XmlUtils.extractString instead of the &quot; replacement that the
        // other entities use.
        menu.setName(XmlUtils.extractString(parser, "Name"));
        menu.setStamp(parser.getAttributeValue("", "Stamp"));

        parser.next();

        return menu;
    }

    static MenuItem extractMenuItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        MenuItem menuItem = new MenuItem();

        while (parser.next() != XmlPullParser.START_TAG) {
        }

        menuItem.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
        menuItem.setId(parser.getAttributeValue("", "ID"));
        menuItem.setName(XmlUtils.extractString(parser, "Name"));
        menuItem.setParentId(parser.getAttributeValue("", "ParentID"));
        menuItem.setImage(parser.getAttributeValue("", "Image"));
        menuItem.setPos(XmlUtils.extractInt(parser, "Pos"));
        menuItem.setPrice(XmlUtils.extractDouble(parser, "Price"));
        menuItem.setStopped(XmlUtils.extractBoolean(parser, "Stopped"));
        menuItem.setProdId(parser.getAttributeValue("", "ProdID"));
        menuItem.setUse(XmlUtils.extractBoolean(parser, "Use"));
        menuItem.setFastCode(XmlUtils.extractInt(parser, "FastCode"));
        // The LinkID attribute is stored as the menu id. As with modifier groups, the parser is
        // left on this item's start tag.
        menuItem.setMenuId(parser.getAttributeValue("", "LinkID"));

        return menuItem;
    }

    static ProdMod extractProdMod(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.START_TAG) {
        }

        ProdMod prodMod = new ProdMod();
        prodMod.setProdId(parser.getAttributeValue("", "ProdID"));
        prodMod.setModId(parser.getAttributeValue("", "ModID"));
        prodMod.setModGrpId(parser.getAttributeValue("", "ModGrpID"));

        return prodMod;
    }

    /**
     * Consumes one event unconditionally before searching for a start tag, then reads the three
     * reference attributes. The RefType text is converted by UserRef.RefType.of.
     */
    static UserRef extractUserRef(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.next(); // пропускаем первый текст из Item
        while (parser.next() != XmlPullParser.START_TAG) {
        }

        UserRef ref = new UserRef();
        ref.setUserId(parser.getAttributeValue("", "UserID"));
        ref.setRefId(parser.getAttributeValue("", "RefID"));
        ref.setRefType(UserRef.RefType.of(parser.getAttributeValue("", "RefType")));

        return ref;
    }
}
