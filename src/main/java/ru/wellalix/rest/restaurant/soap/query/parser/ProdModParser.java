/*
 * Holds the SQL for product-modifier links and maps one XML Item element onto a ProdMod by copying
 * its ProdID, ModID and ModGrpID attributes as strings.
 */
package ru.wellalix.rest.restaurant.soap.query.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.ProdMod;
import ru.wellalix.rest.restaurant.soap.query.Parser;

public class ProdModParser implements Parser<ProdMod> {

    /**
     * The exists subquery does not refer to tb_ProdMod, so the result is all or nothing. It
     * returns every tb_ProdMod row when any ProdMod change is newer than %1$s, and no rows
     * otherwise.
     */
    public static final String QUERY_UPDATE_PROD_MOD =
            "select " +
                "[ProdID], " +
                "[ModID], " +
                "[ModGrpID] " +
                "from " +
                "tb_ProdMod " +
                "where " +
                "exists" +
            "(select [GUID] from srv_changes where ([Object] = 'ProdMod') and ([Stamp] > '%1$s'))";

    /**
     * The parser is left on the Item start tag, and the caller moves it on.
     */
    @Override
    public ProdMod extract(XmlPullParser parser) throws XmlPullParserException, IOException {
        // skip ahead to the next "Item" start tag
        while (!"Item".equals(parser.getName()) && parser.next() != XmlPullParser.START_TAG) ;

        final ProdMod result = new ProdMod();
        result.setProdId(parser.getAttributeValue("", "ProdID"));
        result.setModId(parser.getAttributeValue("", "ModID"));
        result.setModGrpId(parser.getAttributeValue("", "ModGrpID"));

        return result;
    }

}
