/*
 * Builds SQL for product data and turns one XML Item element into a Product. The constant selects
 * changed products through srv_changes, with a Stamp bound in %1$s. The method of the same name
 * builds a query that selects given product ids directly from tb_Product. extract reads the Item's
 * attributes, parsing several of them itself as integers or doubles and others through XmlUtils,
 * then steps one event forward.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.soap.query.Parser;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class ProductParser implements Parser<Product> {

    /**
     * state is '1' only for change rows whose GUID is null. Unmatched change rows keep '0' and
     * have null tb columns.
     */
    public static final String QUERY_UPDATE_PRODUCT =
            "select  state = case  when ch.[GUID] is null then '1' else '0' end, ch.[GUID] as ID, ch.[Stamp]," +
            " tb.[ObjActive]," +
            " tb.[ExtrnCode]," +
            " tb.[ObjTS]," +
            " tb.[ObjCrtnTS]," +
            " tb.[ParentID]," +
            " tb.[IsGroup]," +
            " tb.[Name]," +
            " tb.[ShortName]," +
            " tb.[Unit]," +
            " tb.[BaseUnit]," +
            " tb.[UnitID]," +
            " tb.[BaseUnitID]," +
            " tb.[Type]," +
            " tb.[Purpose]," +
            " tb.[Image]," +
            " tb.[AutoChoice]," +
            " tb.[IsWeight]," +
            " tb.[Price]," +
            " tb.[BasePrice]," +
            " tb.[FreePrice]," +
            " tb.[DecEnabled]," +
            " tb.[TaxID]," +
            " tb.[ProdTypeID]," +
            " tb.[FastCode]," +
            " tb.[Rate]," +
            " tb.[MinMods]," +
            " tb.[MaxMods]," +
            " tb.[Count]," +
            " tb.[Comment]," +
            " tb.[EnPrepCnt]," +
            " tb.[Tax2ID]," +
            " tb.[MinPrice]," +
            " tb.[MinPriceIsAbs]," +
            " tb.[Output] " +
            "from  [srv_changes] ch " +
            "left join [tb_Product] tb on " +
            "ch.[GUID] = tb.[ObjID] " +
            "where  " +
            "(ch.[Object] = 'Product') " +
            "AND " +
            "(ch.[Stamp] > '%1$s')";

    /**
     * Java keeps fields and methods apart, so this method can share the constant's name. No change
     * table is used here: Stamp comes from the row's own ObjTS, and no state column is returned.
     * For example, ids ["a", "b'c"] end the text with in ( 'a', 'b''c'); . An empty list leaves
     * the parentheses empty, and a null id is written as the quoted text 'null'.
     */
    public static final String QUERY_UPDATE_PRODUCT(List<String> ids) {
        String result = "select " +
                " tb.[ObjID] as ID," +
                " tb.[ObjTS] as Stamp," +
                " tb.[ObjActive]," +
                " tb.[ExtrnCode]," +
                " tb.[ObjTS]," +
                " tb.[ObjCrtnTS]," +
                " tb.[ParentID]," +
                " tb.[IsGroup]," +
                " tb.[Name]," +
                " tb.[ShortName]," +
                " tb.[Unit]," +
                " tb.[BaseUnit]," +
                " tb.[UnitID]," +
                " tb.[BaseUnitID]," +
                " tb.[Type]," +
                " tb.[Purpose]," +
                " tb.[Image]," +
                " tb.[AutoChoice]," +
                " tb.[IsWeight]," +
                " tb.[Price]," +
                " tb.[BasePrice]," +
                " tb.[FreePrice]," +
                " tb.[DecEnabled]," +
                " tb.[TaxID]," +
                " tb.[ProdTypeID]," +
                " tb.[FastCode]," +
                " tb.[Rate]," +
                " tb.[MinMods]," +
                " tb.[MaxMods]," +
                " tb.[Count]," +
                " tb.[Comment]," +
                " tb.[EnPrepCnt]," +
                " tb.[Tax2ID]," +
                " tb.[MinPrice]," +
                " tb.[MinPriceIsAbs]," +
                " tb.[Output] " +
                "from [tb_Product] tb " +
                "where  " +
                "tb.[ObjID] in ( ";
                for(int i = 0; i < ids.size(); i ++){
                    String id = ids.get(i);
                    // quotes are doubled so an id cannot break out of the SQL literal
                    result += "'" + (id == null ? null : id.replace("'", "''")) + "'";
                    // A separator follows every id except the last, so n ids give n - 1 commas.
                    if(i != ids.size() - 1){
                        result += ", ";
                    }
                }
                result += "); ";

        return result;
    }

    /**
     * Before each step the loop checks for an event named Item and stops there. Otherwise it stops
     * on the first start tag that next() returns.
     */
    @Override
    public Product extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        final Product product = new Product();

        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        // Any non-zero integer counts as true, so "2" gives true and "0" gives false. A missing or
        // non-numeric value throws NumberFormatException.
        product.setActive(Integer.valueOf(parser.getAttributeValue("", "ObjActive")) != 0);
        product.setAutoChoice(Integer.valueOf(parser.getAttributeValue("", "AutoChoice")) != 0);
        product.setId(parser.getAttributeValue("", "ID"));
        // MaxMods and MinMods must also be present as whole numbers, or Integer.valueOf throws.
        product.setMaxMods(Integer.valueOf(parser.getAttributeValue("", "MaxMods")));
        product.setMinMods(Integer.valueOf(parser.getAttributeValue("", "MinMods")));
        product.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        product.setImage(parser.getAttributeValue("", "Image"));
        // Comment is optional: a missing attribute becomes an empty string, so replaceAll below
        // always has a non-null value.
        String comment = parser.getAttributeValue("", "Comment");
        if(comment == null){
            comment = "";
        }
        product.setComment(comment.replaceAll("&quot;", "\""));
        product.setParentId(parser.getAttributeValue("", "ParentID"));
        product.setUnit(parser.getAttributeValue("", "Unit"));
        product.setIsWeight(XmlUtils.extractBoolean(parser, "IsWeight"));
        product.setType(XmlUtils.extractInt(parser, "Type"));
        product.setFastCode(XmlUtils.extractInt(parser, "FastCode"));
        product.setMinPriceIsAbs(XmlUtils.extractBoolean(parser, "MinPriceIsAbs"));

        // Decimal commas become points, so "1,5" parses as 1.5. A missing Count attribute makes
        // replace throw NullPointerException.
        String cnt = parser.getAttributeValue("", "Count").replace(",", ".");
        // An empty value, or the word null in any letter case, gives -1. Anything else must parse
        // as a double, or Double.valueOf throws NumberFormatException.
        product.setCount(cnt.isEmpty() || cnt.equalsIgnoreCase("null") ? -1 : Double.valueOf(cnt));

        product.setDecEnabled(XmlUtils.extractBoolean(parser, "DecEnabled"));
        product.setMinPrice(XmlUtils.extractDouble(parser, "MinPrice"));
        product.setTaxId(parser.getAttributeValue("", "TaxID"));
        product.setStamp(parser.getAttributeValue("", "Stamp"));

        // Steps off the Item start tag so the next call does not stop on it again.
        parser.next();

        return product;
    }

}
