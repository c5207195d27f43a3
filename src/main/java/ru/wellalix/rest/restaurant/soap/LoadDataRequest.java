/*
 * Requests a bulk unload of menus, product-modifier links, active area objects and user
 * references, then turns the reply into one Result of entity lists. proccessResponse walks the
 * reply with a single pull parser. It hands each Object or Collection element, chosen by its name
 * attribute, to a static extract method that advances the same parser through that element and
 * returns the parsed entities. Each extract method must leave the parser where the main loop's
 * next() can continue. Image names met in products and menu items are gathered into a shared list
 * along the way, and an AtomicBoolean from the caller can stop the parse early.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Area;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.ModGrp;
import ru.wellalix.rest.restaurant.db.entities.ProdMod;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.User;
import ru.wellalix.rest.restaurant.db.entities.UserRef;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.rest.restaurant.util.XmlUtils;

/**
 * Takes no call parameters and yields a Result filled by proccessResponse.
 */
public class LoadDataRequest extends Request<Void, Result> {
    private static final String TAG = "LoadDataRequest";

    /**
     * Polled once per event of the main parse loop; once set, parsing stops and a Result holding
     * only what was read so far is returned.
     */
    private final AtomicBoolean cancelationSignal;

    public LoadDataRequest(IAddressPool serviceAddress, AtomicBoolean cancelationSignal) {
        super(serviceAddress);
        this.cancelationSignal = cancelationSignal;
    }

    @Override
    public String processParams(Void... params)
            throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Request");
            serializer.attribute("", "work", "1");
            serializer.attribute("", "name", "Food");
            // The CheckIn attribute is written only when the app reports that a check-in is
            // needed.
            if (App.getApp().isNeedCheckIn()) {
                serializer.attribute("", "CheckIn", "1");
            }
            serializer.attribute("", "DeviceType", "1");
            serializer.attribute("", "DeviceName", SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID", SharedPrefsHelper.get().getDeviceGuid());
            serializer.startTag("", "Unloads");
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "Menu");
            serializer.endTag("", "Object");
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "ProdMod");
            serializer.endTag("", "Object");
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "Object");
            // Only objects whose ObjActive equals 1 are requested; the other three unloads carry
            // no condition.
            serializer.attribute("", "cond", "( [ObjActive] = 1 )");
            serializer.endTag("", "Object");
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "UserRef");
            serializer.endTag("", "Object");
            serializer.endTag("", "Unloads");
            serializer.endTag("", "Request");
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            // Serializer failures of either kind are wrapped as PREPARING with the cause attached,
            // exactly as in the IOException branch.
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        }

        return writer.toString();
    }

    @Override
    public Result proccessResponse(String response) throws RequestException {
        List<Menu> menuList = new LinkedList<>();
        List<Product> productList = new LinkedList<>();
        List<ModGrp> modGrpList = new LinkedList<>();
        List<Mod> modList = new LinkedList<>();
        List<User> usersList = new LinkedList<>();
        List<Area> areasList = new LinkedList<>();
        List<AreaObject> objectsList = new LinkedList<>();
        List<ProdMod> prodModList = new LinkedList<>();
        LinkedList<String> imageNameList = new LinkedList<>();

        List<UserRef> userRefList = new ArrayList<>();

        Result result = new Result();

        XmlPullParser parser = Xml.newPullParser();

        try {
            int eventType = parser.getEventType();
            parser.setInput(new StringReader(response));

            // Holds the name attribute of the latest Object or Collection element; that attribute
            // must be present, since equals is called on it directly.
            String objName = "";
            while (eventType != XmlPullParser.END_DOCUMENT && !cancelationSignal.get()) {

                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Object elements with an unrecognised name are not consumed, so the loop goes
                    // on scanning their children and would dispatch any nested Object or
                    // Collection it finds.
                    if (name.equals("Object")) {
                        objName = parser.getAttributeValue("", "name");
                        if (objName.equals("Menu")) {
                            menuList.add(extractMenu(parser, imageNameList));
                        } else if (objName.equals("Product")) {
                            productList.add(extractProduct(parser, imageNameList));
                        } else if (objName.equals("ModGrp")) {
                            modGrpList.add(extractModGrp(parser));
                        } else if (objName.equals("Mod")) {
                            modList.add(extractMod(parser));
                        } else if (objName.equals("User")) {
                            usersList.add(extractUser(parser));
                        } else if (objName.equals("Area")) {
                            areasList.add(extractArea(parser));
                        } else if (objName.equals("Object")) {
                            objectsList.add(extractObject(parser));
                        }
                    } else if (name.equals("Collection")) {
                        objName = parser.getAttributeValue("", "name");
                        if (objName.equals("ProdMod")) {
                            prodModList.addAll(extractProdMod(parser));
                        } else if (objName.equals("UserRef")) {
                            userRefList.addAll(extractUserRef(parser));
                        }
                    }
                }
                // Advances past whatever event the extract method left current, so this loop never
                // examines that event; if it were the start tag of the next Object, that Object
                // would be skipped.
                eventType = parser.next();
            }

            // The lists are stored even when parsing stopped early on cancellation.
            result.setAreasList(areasList);
            result.setMenuesList(menuList);
            result.setModGrpsList(modGrpList);
            result.setModsList(modList);
            result.setObjectsList(objectsList);
            result.setProductsList(productList);
            result.setUsersList(usersList);
            result.setProdModList(prodModList);
            result.setImageNamesList(imageNameList);
            result.setUserRefList(userRefList);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new RequestException(RequestException.ExceptionType.DESERIALIZING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(RequestException.ExceptionType.DESERIALIZING);
        }

        return result;
    }

    /**
     * Reads an area object from the first child element of the Object element, where its fields
     * are held as attributes.
     */
    private static AreaObject extractObject(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        AreaObject currentObject = new AreaObject();

        int eventType;
        // Runs at least once, so it leaves the Object start tag and stops at the next start tag,
        // skipping any text in between.
        do {
            eventType = parser.next();
        } while (eventType != XmlPullParser.START_TAG);

        currentObject.setActive(XmlUtils.extractBoolean(parser, "Active"));
        currentObject.setAreaID(parser.getAttributeValue("", "AreaID"));
        currentObject.setAreaName(parser.getAttributeValue("", "Areaname"));
        currentObject.setId(parser.getAttributeValue("", "ID"));
        // Name must be present, because replaceAll is called on it directly. Any literal &quot;
        // left in the text becomes a double quote.
        currentObject.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        currentObject.setSeats(XmlUtils.extractInt(parser, "Seats"));
        currentObject.setNum(XmlUtils.extractInt(parser, "Num"));

        // Moves one event past the attribute-bearing start tag; the remaining closing tags are
        // passed over by the main loop.
        parser.next();

        return currentObject;
    }

    /**
     * Same layout as extractObject: the area's fields sit on the first child start tag, and Name
     * must be present.
     */
    private static Area extractArea(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Area currentArea = new Area();

        int eventType;
        do {
            eventType = parser.next();
        } while (eventType != XmlPullParser.START_TAG);

        currentArea.setActive(XmlUtils.extractBoolean(parser, "Active"));
        currentArea.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        currentArea.setId(parser.getAttributeValue("", "ID"));
        currentArea.setPos(XmlUtils.extractInt(parser, "Pos"));

        parser.next();

        return currentArea;
    }

    /**
     * Reads a user from the first child start tag; unlike the other entities, Name is stored
     * without replacing &quot;.
     */
    private static User extractUser(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        User currentUser = new User();

        int eventType;
        do {
            eventType = parser.next();
        } while (eventType != XmlPullParser.START_TAG);

        currentUser.setActive(XmlUtils.extractBoolean(parser, "Active"));
        currentUser.setId(parser.getAttributeValue("", "ID"));
        currentUser.setName(parser.getAttributeValue("", "Name"));
        currentUser.setPassword(parser.getAttributeValue("", "Password"));

        parser.next();

        return currentUser;
    }

    /**
     * Reads a modifier from the first child start tag; Name must be present, while Price and
     * ProdCount go through XmlUtils.extractDouble.
     */
    private static Mod extractMod(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Mod currentMod = new Mod();

        int eventType;
        do {
            eventType = parser.next();
        } while (eventType != XmlPullParser.START_TAG);

        currentMod.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
        currentMod.setId(parser.getAttributeValue("", "ID"));
        currentMod.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        currentMod.setPrice(XmlUtils.extractDouble(parser, "Price"));
        currentMod.setProdCount(XmlUtils.extractDouble(parser, "ProdCount"));
        currentMod.setUnit(parser.getAttributeValue("", "Unit"));
        currentMod.setProdId(parser.getAttributeValue("", "ProdID"));

        parser.next();

        return currentMod;
    }

    private static Product extractProduct(XmlPullParser parser, List<String> imageNameList)
            throws XmlPullParserException, IOException {
        int eventType;
        Product currentProduct = new Product();

        do {
            eventType = parser.next();
        } while (eventType != XmlPullParser.START_TAG);

        // Integer.valueOf throws NumberFormatException for a missing or non-numeric value, and
        // proccessResponse does not catch it. So Active, AutoChoice, MaxMods and MinMods must hold
        // integer text, and any non-zero value counts as true.
        currentProduct.setActive(Integer.valueOf(parser.getAttributeValue("", "Active")) != 0);
        currentProduct.setAutoChoice(Integer.valueOf(parser.getAttributeValue("", "AutoChoice")) != 0);
        currentProduct.setId(parser.getAttributeValue("", "ID"));
        currentProduct.setMaxMods(Integer.valueOf(parser.getAttributeValue("", "MaxMods")));
        currentProduct.setMinMods(Integer.valueOf(parser.getAttributeValue("", "MinMods")));
        currentProduct.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        currentProduct.setImage(parser.getAttributeValue("", "Image"));
        // Non-empty image names go into the shared list with no de-duplication, so a name used by
        // two products appears twice.
        if (!currentProduct.getImage().isEmpty()) {
            imageNameList.add(currentProduct.getImage());
        }
        String commentAttrVal = parser.getAttributeValue("", "Comment");
        // Comment is optional: a missing attribute becomes "", otherwise each &quot; is replaced
        // by a double quote.
        currentProduct.setComment(commentAttrVal == null ? "" : commentAttrVal.replaceAll("&quot;", "\""));
        currentProduct.setParentId(parser.getAttributeValue("", "ParentID"));
        currentProduct.setUnit(parser.getAttributeValue("", "Unit"));
        currentProduct.setIsWeight(XmlUtils.extractBoolean(parser, "IsWeight"));
        currentProduct.setType(XmlUtils.extractInt(parser, "Type"));
        currentProduct.setFastCode(XmlUtils.extractInt(parser, "FastCode"));
        currentProduct.setMinPriceIsAbs(XmlUtils.extractBoolean(parser, "MinPriceIsAbs"));
        // Count must be present; a decimal comma becomes a point first, so "2,5" is stored as 2.5.
        String countStr = parser.getAttributeValue("", "Count").replace(",", ".");
        // An empty or "null" count is stored as -1
        currentProduct.setCount(
                countStr.isEmpty() || countStr.equalsIgnoreCase("null") ? -1.0 : Double.valueOf(countStr)
        );
        currentProduct.setDecEnabled(XmlUtils.extractBoolean(parser, "DecEnabled"));
        currentProduct.setMinPrice(XmlUtils.extractDouble(parser, "MinPrice"));
        currentProduct.setTaxId(parser.getAttributeValue("", "TaxID"));
        currentProduct.setFreePrice(XmlUtils.extractBoolean(parser, "FreePrice"));

        currentProduct.setEnPrepCnt(XmlUtils.extractBoolean(parser, "EnPrepCnt"));

        parser.next();

        return currentProduct;
    }

    /**
     * Reads a modifier group from the first child start tag, then collects the ModID of each Item
     * that follows.
     */
    private static ModGrp extractModGrp(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.START_TAG) {
            ;
        }

        ModGrp currentModGrp = new ModGrp();
        List<String> modList = new LinkedList<String>();

        currentModGrp.setId(parser.getAttributeValue("", "ID"));
        currentModGrp.setMaxCount(XmlUtils.extractDouble(parser, "MaxCount"));
        currentModGrp.setMinCount(XmlUtils.extractDouble(parser, "MinCount"));
        currentModGrp.setName(parser.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
        currentModGrp.setUseRange(XmlUtils.extractBoolean(parser, "UseRange"));

        // Step past the group element towards its list of Item elements
        parser.next();
        // The three steps are taken without checking event types, so the first Item start tag must
        // come exactly three events after the group's attribute tag. Otherwise the loop below
        // finds no Item and the group gets an empty list.
        parser.next();
        parser.next();

        // Both start and end tags of an Item pass this name check, and any other event, including
        // text, ends the loop. So <Item ModID="a"/><Item ModID="b"/> yields [a, b], while
        // whitespace between Items stops collection after the first.
        while ("Item".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                modList.add(parser.getAttributeValue("", "ModID"));
            }
            parser.next();
        }
        // The parser is left on the first non-Item event, which the main loop then steps over.
        currentModGrp.setModIdList(modList);

        return currentModGrp;
    }

    /**
     * Reads a menu's fields from the first child start tag, then every Item start tag up to the
     * next closing Link tag, tagging each item with the menu ID.
     */
    private static Menu extractMenu(XmlPullParser parser, List<String> imageNameList)
            throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.START_TAG) {
            ;
        }

        Menu currentMenu = new Menu();
        List<MenuItem> itemList = new LinkedList<MenuItem>();

        currentMenu.setActive(XmlUtils.extractBoolean(parser, "Active"));
        // Every parsed menu is marked default.
        currentMenu.setDefault(true);
        currentMenu.setId(parser.getAttributeValue("", "ID"));
        currentMenu.setDtBegin(parser.getAttributeValue("", "DTBegin"));
        currentMenu.setDtEnd(parser.getAttributeValue("", "DTEnd"));
        currentMenu.setTimeStamp(parser.getAttributeValue("", "TimeStamp"));
        currentMenu.setWeekUse(XmlUtils.extractBinaryString(parser, "WeekUse"));
        // Begin and end bounds come from DTBegin and DTEnd; the end date is passed
        // TimeUtils.END_OF_DAY_MILLIS where the begin date gets 0.
        currentMenu.setMenuDateBegin(Menu.getDateRestriction(currentMenu.getDtBegin(), 0));
        currentMenu.setMenuTimeBegin(Menu.getTimeRestriction(currentMenu.getDtBegin()));
        currentMenu.setMenuDateEnd(Menu.getDateRestriction(currentMenu.getDtEnd(), TimeUtils.END_OF_DAY_MILLIS));
        currentMenu.setMenuTimeEnd(Menu.getTimeRestriction(currentMenu.getDtEnd()));
        currentMenu.setName(XmlUtils.extractString(parser, "Name"));

        // Collect menu items until the closing Link tag
        int eventType = parser.next();
        // Unlike extractModGrp, text and other elements are allowed between Items here; only start
        // tags named Item are read.
        while (eventType != XmlPullParser.END_TAG || !"Link".equals(parser.getName())) {
            if (eventType == XmlPullParser.START_TAG && "Item".equals(parser.getName())) {
                MenuItem currentItem = new MenuItem();

                currentItem.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
                currentItem.setId(parser.getAttributeValue("", "ID"));
                currentItem.setName(XmlUtils.extractString(parser, "Name"));
                currentItem.setParentId(parser.getAttributeValue("", "ParentID"));
                currentItem.setImage(parser.getAttributeValue("", "Image"));
                // Image must be present; non-empty names join the shared image list.
                if (!currentItem.getImage().isEmpty()) {
                    imageNameList.add(currentItem.getImage());
                }
                currentItem.setPos(XmlUtils.extractInt(parser, "Pos"));
                currentItem.setPrice(XmlUtils.extractDouble(parser, "Price"));
                currentItem.setStopped(XmlUtils.extractBoolean(parser, "Stopped"));
                currentItem.setProdId(parser.getAttributeValue("", "ProdID"));
                currentItem.setUse(XmlUtils.extractBoolean(parser, "Use"));
                currentItem.setFastCode(XmlUtils.extractInt(parser, "FastCode"));

                currentItem.setMenuId(currentMenu.getId());

                itemList.add(currentItem);
            }
            eventType = parser.next();
        }

        currentMenu.setItemsList(itemList);

        // Steps past the closing Link; the main loop's own next() then moves one event further.
        parser.next();

        return currentMenu;
    }

    private static List<ProdMod> extractProdMod(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Takes a single step from the Collection start tag; if that event is not an Item, for
        // example whitespace text, the collection yields an empty list.
        parser.next();

        List<ProdMod> prodMods = new LinkedList<ProdMod>();

        // Collection continues while consecutive events are named Item and reads only start tags.
        // It stops at the first other event, which the main loop then steps over.
        while ("Item".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                ProdMod currentProdMod = new ProdMod();

                currentProdMod.setProdId(parser.getAttributeValue("", "ProdID"));
                currentProdMod.setModId(parser.getAttributeValue("", "ModID"));
                currentProdMod.setModGrpId(parser.getAttributeValue("", "ModGrpID"));

                prodMods.add(currentProdMod);
            }
            parser.next();
        }

        return prodMods;
    }

    private static Collection<? extends UserRef> extractUserRef(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        parser.next();

        List<UserRef> userRefs = new ArrayList<>();

        // Follows the same back-to-back Item rule as extractProdMod; RefType text is converted
        // through UserRef.RefType.of.
        while ("Item".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                UserRef currentUserRef = new UserRef();

                currentUserRef.setUserId(parser.getAttributeValue("", "UserID"));
                currentUserRef.setRefId(parser.getAttributeValue("", "RefID"));
                currentUserRef.setRefType(UserRef.RefType.of(parser.getAttributeValue("", "RefType")));

                userRefs.add(currentUserRef);
            }
            parser.next();
        }

        return userRefs;
    }
}
