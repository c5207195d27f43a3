/*
 * Fetches menu-item changes newer than a given stamp for a list of menus and sorts them into items
 * to update and ids to delete. newInstance fills the QUERY template, which joins srv_LinkChanges
 * to tb_MenuItem and flags each change with STATE. proccessResponse walks the reply and sends
 * every Item to extractUpdate or extractDelete according to that flag. Both record the newest
 * stamp seen per menu in a Result, which callers read, or they read getError when false is
 * returned.
 */
package ru.wellalix.rest.restaurant.soap.query;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class MenuItemUpdatesRequest extends QueryRequest<Boolean> {

    protected MenuItemUpdatesRequest(IAddressPool SOAPUri, Query... query) {
        super(SOAPUri, query);
    }

    private Result result;

    private String error;

    private static final String QUERY_NAME = "MenuItem";

    /**
     * Format template: %1$s is the lower stamp bound and %2$s the menu-id list. The LEFT JOIN
     * yields null mi columns when the changed item no longer exists in tb_MenuItem, and that case
     * gets STATE '1'; existing items get '0' together with their current fields.
     */
    public static final String QUERY =
            "SELECT STATE = CASE\n" +
            "                   WHEN mi.id IS NULL THEN '1'\n" +
            "                   ELSE '0'\n" +
            "               END,\n" +
            "        lc.[ObjID] as MenuId,\n" +
            "        lc.ID,\n" +
            "        lc.Stamp,\n" +
            "        mi.[Image],\n" +
            "        mi.IsGroup,\n" +
            "        mi.Name,\n" +
            "        mi.ParentID,\n" +
            "        mi.Pos,\n" +
            "        mi.Price,\n" +
            "        mi.ProdID,\n" +
            "        mi.FastCode,\n" +
            "        mi.Stopped,\n" +
            "        mi.[Use]\n" +
            "FROM [srv_LinkChanges] lc\n" +
            "LEFT JOIN [tb_MenuItem] mi ON \n" +
            "lc.ID = mi.ID \n" +
            "WHERE \n" +
            "(lc.[Type] = 'MenuItem') AND \n" +
            "(lc.[Stamp] > '%1$s') AND\n" +
            "(lc.[ObjID] in (%2$s))";

    /**
     * Must match the STATE literal the query emits for items that still exist; DISH_STAE_DELETE
     * matches the one for missing items.
     */
    public static final String DISH_STATE_UPDATE = "0";

    public static final String DISH_STAE_DELETE = "1";

    @Override
    public Boolean proccessResponse(String response) throws Request.RequestException {
        final XmlPullParser parser = Xml.newPullParser();
        // Succeeds unless the response carries an error attribute
        boolean success = true;
        // A fresh Result per parse, so nothing carries over from an earlier call on the same
        // instance.
        result = new Result();
        try {
            parser.setInput(new StringReader(response));
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    this.error = parser.getAttributeValue("", "error");
                    if (!android.text.TextUtils.isEmpty(error)) {
                        success = false;
                        break;
                    } else {
                        final String name = parser.getName();
                        if ("Item".equals(name)) {
                            // Items whose STATE is neither value are ignored and do not move the
                            // menu stamp.
                            String deleted = parser.getAttributeValue("", "STATE");
                            if (DISH_STATE_UPDATE.equals(deleted)) {
                                extractUpdate(parser, result);
                            } else if (DISH_STAE_DELETE.equals(deleted)) {
                                extractDelete(parser, result);
                            }
                        }
                    }
                }
                parser.next();
            }
        } catch (final XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw new Request.RequestException(e, Request.RequestException.ExceptionType.DESERIALIZING);
        }
        return success;
    }

    /**
     * For a deleted item only the ID, MenuId and Stamp columns are read, since the joined mi
     * columns are null for it.
     */
    private void extractDelete(XmlPullParser parser, Result result) {
        final String stamp = parser.getAttributeValue("", "Stamp");
        final String menuId = parser.getAttributeValue("", "MenuId");

        final String id = parser.getAttributeValue("", "ID");

        result.updateMenuTS(menuId, stamp);
        result.addForDelete(id);
    }

    private void extractUpdate(final XmlPullParser parser, Result result) {
        final String stamp = parser.getAttributeValue("", "Stamp");
        final String menuId = parser.getAttributeValue("", "MenuId");

        // Every update, like every delete, advances the stamp of its menu.
        result.updateMenuTS(menuId, stamp);

        MenuItem mi = new MenuItem();

        // Typed fields go through XmlUtils helpers by attribute name; id-like and image fields are
        // copied as raw strings, which are null when the attribute is absent.
        mi.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
        mi.setId(parser.getAttributeValue("", "ID"));
        mi.setName(XmlUtils.extractString(parser, "Name"));
        mi.setParentId(parser.getAttributeValue("", "ParentID"));
        mi.setImage(parser.getAttributeValue("", "Image"));
        mi.setPos(XmlUtils.extractInt(parser, "Pos"));
        mi.setPrice(XmlUtils.extractDouble(parser, "Price"));
        mi.setStopped(XmlUtils.extractBoolean(parser, "Stopped"));
        mi.setProdId(parser.getAttributeValue("", "ProdID"));
        mi.setUse(XmlUtils.extractBoolean(parser, "Use"));
        mi.setFastCode(XmlUtils.extractInt(parser, "FastCode"));

        mi.setMenuId(parser.getAttributeValue("", "MenuId"));

        result.addForUpdate(mi);
    }

    public Result getResult() {
        return this.result;
    }

    public String getError() {
        return error;
    }

    /**
     * Accumulator returned by getResult; its lists and map are handed out directly, not copied.
     */
    public static class Result {

        private final ArrayList<MenuItem> forUpdate;

        private final ArrayList<String> forDelete;

        /**
         * Menu id to the newest change stamp seen for it in this response.
         */
        private final HashMap<String, String> menuTS;

        public Result() {
            forUpdate = new ArrayList<>();
            forDelete = new ArrayList<>();
            menuTS = new HashMap<>();
        }

        public void addForUpdate(MenuItem mi) {
            forUpdate.add(mi);
        }

        public void addForDelete(String id) {
            forDelete.add(id);
        }

        /**
         * Keeps the larger stamp by plain string comparison. For example, a stored "0105" is
         * replaced by "0112" but not by "0099".
         */
        public void updateMenuTS(String menuId, String stamp) {
            if (!menuTS.containsKey(menuId)) {
                menuTS.put(menuId, stamp);
            } else if (menuTS.get(menuId).compareTo(stamp) < 0) {
                menuTS.put(menuId, stamp);
            }
        }

        public List<MenuItem> getForUpdate() {
            return forUpdate;
        }

        public List<String> getForDelete() {
            return forDelete;
        }

        public Map<String, String> getMenuTS() {
            return menuTS;
        }
    }

    public static MenuItemUpdatesRequest newInstance(IAddressPool addressPool, List<String> menuId, String timeStamp) {
        // timeStamp is placed verbatim inside the quotes of the Stamp condition, and the list from
        // createSqlArgFromList inside the in (...) clause.
        final String query = String.format(QUERY, timeStamp, CommonUtils.createSqlArgFromList(menuId));
        return new MenuItemUpdatesRequest(addressPool, new Query(QUERY_NAME, query));
    }
}
