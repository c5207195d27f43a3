/*
 * Downloads several entity kinds in one round trip and parses each into typed entities. The
 * Builder turns an EntityType, an SQL pattern and a millisecond stamp into a named Query. The
 * constructor registers one Parser per EntityType and an empty list per entity class.
 * proccessResponse switches parser and target list at each Query element by its name, extracts one
 * entity per Item and tracks the greatest stamp per type. Callers then read lists with getResult
 * and stamps with getStampMap.
 */
package ru.wellalix.rest.restaurant.soap.query;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.soap.query.parser.AreaObjectParser;
import ru.wellalix.rest.restaurant.soap.query.parser.AreaParser;
import ru.wellalix.rest.restaurant.soap.query.parser.MenuItemParser;
import ru.wellalix.rest.restaurant.soap.query.parser.MenuParser;
import ru.wellalix.rest.restaurant.soap.query.parser.ModGrpParser;
import ru.wellalix.rest.restaurant.soap.query.parser.ModParser;
import ru.wellalix.rest.restaurant.soap.query.parser.ProdModParser;
import ru.wellalix.rest.restaurant.soap.query.parser.ProductParser;
import ru.wellalix.rest.restaurant.soap.query.parser.UserRefParser;
import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.sync.Entity;
import ru.wellalix.restart.waiter.sync.signals.EntityType;

public class MultiQueryRequest extends QueryRequest<Boolean> {

    protected MultiQueryRequest(IAddressPool SOAPUri, Query... queries) {
        super(SOAPUri, queries);

        // Maps each entity kind to the parser that turns one Item element into its entity;
        // proccessResponse looks the key up from the Query name.
        parserMap.put(EntityType.MENU, new MenuParser());
        parserMap.put(EntityType.MENU_ITEM, new MenuItemParser());
        parserMap.put(EntityType.AREA, new AreaParser());
        parserMap.put(EntityType.AREA_OBJECT, new AreaObjectParser());
        parserMap.put(EntityType.MOD, new ModParser());
        parserMap.put(EntityType.MOD_GRP, new ModGrpParser());
        parserMap.put(EntityType.PROD_MOD, new ProdModParser());
        parserMap.put(EntityType.PRODUCT, new ProductParser());
        parserMap.put(EntityType.USER_REF, new UserRefParser());

        // Pre-creates an empty list for every entity class, so getResult returns an empty list
        // rather than null for a kind with no rows, and proccessResponse can add without checking.
        EntityType[] values = EntityType.values();
        int size = values.length;
        for (int i = 0; i < size; i++) {
            resultMap.put(values[i].getEntityClass(), new ArrayList<Entity>());
        }
    }

    private final HashMap<EntityType, Parser<?>> parserMap = new HashMap<>();

    /**
     * Keyed by entity class, not by EntityType, so getResult can be called with the class it
     * expects back.
     */
    private final HashMap<Class<?>, List<Entity>> resultMap = new HashMap<>();

    private String errorDescription = "";

    /**
     * Greatest stamp per type among the parsed entities; a type appears here only if at least one
     * Item of it was read.
     */
    private final EnumMap<EntityType, String> stampMap = new EnumMap<>(EntityType.class);

    @Override
    public Boolean proccessResponse(String response) throws Request.RequestException {
        Log.i("MultiQueryRequest", "response: " + response);
        final XmlPullParser parser = Xml.newPullParser();
        // Succeeds unless the response carries an error attribute
        boolean success = true;
        try {
            parser.setInput(new StringReader(response));
            EntityType type = null;
            List<Entity> entities = null;
            Parser<?> currentParser = null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    final String error = parser.getAttributeValue("", "error");
                    if (!TextUtils.isEmpty(error)) {
                        success = false;
                        errorDescription = error;
                        break;
                    } else {
                        final String name = parser.getName();
                        if ("Query".equals(name)) {
                            final String queryName = parser.getAttributeValue("", "name");
                            // The Query name must be one that EntityType.from understands, the
                            // same name the Builder sent via getTypeName.
                            type = EntityType.from(queryName);
                            entities = resultMap.get(type.getEntityClass());
                            currentParser = parserMap.get(type);
                        } else if ("Item".equals(name)) {
                            final Entity entity = (Entity) currentParser.extract(parser);
                            checkStamp(type, entity);
                            entities.add(entity);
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
     * The first entity of a type stores its stamp, or "" when that is empty. Later ones replace it
     * only when greater as text: a stored "0105" gives way to "0112" but not to "0099".
     */
    private void checkStamp(EntityType type, Entity entity) {
        if (stampMap.containsKey(type)) {
            String stamp = stampMap.get(type);
            String entityStamp = !TextUtils.isEmpty(entity.getStamp()) ? entity.getStamp() : "";
            if (stamp.compareTo(entityStamp) < 0) {
                stampMap.put(type, entity.getStamp());
            }
        } else {
            String v = !TextUtils.isEmpty(entity.getStamp()) ? entity.getStamp() : "";
            stampMap.put(type, v);
        }
    }

    public Map<EntityType, String> getStampMap() {
        return stampMap;
    }

    public <T> List<T> getResult(Class<T> clazz) {
        // Unchecked cast: the list holds whatever the registered parser produced for that class. A
        // class not tied to any EntityType yields null.
        return (List<T>) resultMap.get(clazz);
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public static class Builder {

        private ArrayList<Query> queryList;

        /**
         * Turns the millisecond stamp given to addQuery into year.month.day
         * hour:minute:second.millis text in the device's default time zone.
         */
        private final SimpleDateFormat dateFormat
                = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault());

        private IAddressPool addressPool;

        public Builder(IAddressPool addressPool) {
            this.queryList = new ArrayList<>();
            this.addressPool = addressPool;
        }

        public Builder addQuery(EntityType type, String pattern, long stamp) {
            final String lastRequestTime = this.dateFormat.format(new Date(stamp));
            // pattern must hold one %s slot, which receives the formatted time. The query is named
            // after the type so that the reply can be routed back to its parser.
            final Query query = new Query(type.getTypeName(), String.format(pattern, lastRequestTime));
            queryList.add(query);
            return this;
        }

        public MultiQueryRequest create() {
            Query[] queries = new Query[queryList.size()];
            // Queries keep the order in which addQuery was called.
            queries = queryList.toArray(queries);
            return new MultiQueryRequest(addressPool, queries);
        }
    }
}
