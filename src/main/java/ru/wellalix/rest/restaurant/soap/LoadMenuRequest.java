/*
 * Requests fresh copies of the given menus, with one conditional unload per menu keyed by its ID
 * and stored timestamp, and rebuilds Menu entities from the reply. proccessResponse is a small
 * state machine: a Properties start tag opens a menu and a new item list, and Item start tags add
 * to that list. The closing Object tag stores the menu in the result. startTime is set at the end
 * of processParams and read by proccessResponse only to log how long the round trip took.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.rest.restaurant.util.XmlUtils;

public class LoadMenuRequest extends Request<Void, List<Menu>> {

    /**
     * Zero until processParams completes; if proccessResponse runs first, the logged figure is the
     * raw current time.
     */
    long startTime;
    /**
     * Read only by processParams; an empty list produces an Unloads element with no Object
     * children.
     */
    private final List<Menu> menuForUpdateList;

    public LoadMenuRequest(IAddressPool SOAPUri, List<Menu> menuForUpdateList) {
        super(SOAPUri);
        this.menuForUpdateList = menuForUpdateList;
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
            serializer.attribute("", "DeviceType", "1");
            serializer.attribute("", "DeviceName", SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID", SharedPrefsHelper.get().getDeviceGuid());
            serializer.startTag("", "Unloads");

            for (Menu menu : menuForUpdateList) {
                serializer.startTag("", "Object");
                serializer.attribute("", "name", "Menu");
                // Selects a menu only if its ObjTS on the server is greater than the stored
                // timestamp; for ID m1 and timestamp ts1 the condition reads ([ObjID] = 'm1') AND
                // ([ObjTS] > 'ts1').
                serializer.attribute("", "cond", String.format("([ObjID] = '" + "%s" + "') AND ([ObjTS] > " + "'%s'" + ")", menu.getId(), menu.getTimeStamp()));
                serializer.attribute("", "links", "0");
                serializer.endTag("", "Object");
            }

            serializer.endTag("", "Unloads");
            serializer.endTag("", "Request");
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        }
        // Set only after serialization succeeds, so a failed preparation leaves the previous
        // value.
        startTime = System.currentTimeMillis();
        return writer.toString();
    }

    @Override
    public List<Menu> proccessResponse(String response) throws RequestException {
        // Logs the elapsed milliseconds between the end of processParams and the start of response
        // handling under the PERFORMANCE_TEST tag.
        Log.i("PERFORMANCE_TEST", "menu update loading time: " + (System.currentTimeMillis() - startTime));
        XmlPullParser parser = Xml.newPullParser();
        List<Menu> result = new LinkedList<>();

        try {
            // No next() is called first, so the loop's first pass sees the start-of-document event
            // and does nothing with it.
            parser.setInput(new StringReader(response));

            Menu currentMenu = null;
            List<MenuItem> itemList = null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    // Fields and the derived date and time bounds are set the same way as in
                    // LoadDataRequest.extractMenu, including marking the menu default.
                    if ("Properties".equals(parser.getName())) {
                        currentMenu = new Menu();
                        currentMenu.setActive(XmlUtils.extractBoolean(parser, "Active"));
                        currentMenu.setDefault(true);
                        currentMenu.setId(parser.getAttributeValue("", "ID"));
                        currentMenu.setDtBegin(parser.getAttributeValue("", "DTBegin"));
                        currentMenu.setDtEnd(parser.getAttributeValue("", "DTEnd"));
                        currentMenu.setTimeStamp(parser.getAttributeValue("", "TimeStamp"));
                        currentMenu.setWeekUse(XmlUtils.extractBinaryString(parser, "WeekUse"));
                        currentMenu.setMenuDateBegin(Menu.getDateRestriction(currentMenu.getDtBegin(), 0));
                        currentMenu.setMenuTimeBegin(Menu.getTimeRestriction(currentMenu.getDtBegin()));
                        currentMenu.setMenuDateEnd(Menu.getDateRestriction(currentMenu.getDtEnd(), TimeUtils.END_OF_DAY_MILLIS));
                        currentMenu.setMenuTimeEnd(Menu.getTimeRestriction(currentMenu.getDtEnd()));
                        currentMenu.setName(XmlUtils.extractString(parser, "Name"));
                        itemList = new LinkedList<>();
                    } else if ("Item".equals(parser.getName())) {
                        MenuItem currentItem = new MenuItem();
                        currentItem.setGroup(XmlUtils.extractBoolean(parser, "IsGroup"));
                        currentItem.setId(parser.getAttributeValue("", "ID"));
                        currentItem.setName(XmlUtils.extractString(parser, "Name"));
                        currentItem.setParentId(parser.getAttributeValue("", "ParentID"));
                        currentItem.setImage(parser.getAttributeValue("", "Image"));
                        currentItem.setPos(XmlUtils.extractInt(parser, "Pos"));
                        currentItem.setPrice(XmlUtils.extractDouble(parser, "Price"));
                        currentItem.setStopped(XmlUtils.extractBoolean(parser, "Stopped"));
                        currentItem.setProdId(parser.getAttributeValue("", "ProdID"));
                        currentItem.setUse(XmlUtils.extractBoolean(parser, "Use"));
                        currentItem.setFastCode(XmlUtils.extractInt(parser, "FastCode"));
                        // An Item reached before any Properties in its Object finds currentMenu
                        // null; the resulting exception is caught below and reported as
                        // DESERIALIZING.
                        currentItem.setMenuId(currentMenu.getId());
                        itemList.add(currentItem);
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    // Any closing Object tag finishes the open menu; an Object without Properties
                    // adds nothing.
                    if ("Object".equals(parser.getName())) {
                        if (currentMenu != null) {
                            currentMenu.setItemsList(itemList);
                            result.add(currentMenu);
                            currentMenu = null;
                            itemList = null;
                        }
                    }
                }
                parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }

        return result;
    }
}
