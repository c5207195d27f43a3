/*
 * Checks a product reservation response against the quantities that were requested. Each Item
 * element in the XML is matched, in document order, to the next requested pair of product id and
 * quantity. A differing Count marks the reservation failed and adds a localized shortage message.
 * A server error text on a matching item is only collected. After parse, getResult and getError
 * return the stored outcome and the concatenated messages.
 */
package ru.wellalix.rest.restaurant.soap.commands;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.XmlUtils;

/**
 * Парсер ответа на резервирование продуктов
 *
 */
public class ReserveProductParser implements Parser<Boolean> {

    private String error;
    private boolean result;
    private Context context;
    /**
     * Created once in the constructor and shared across parse calls. Each Item consumes one pair,
     * so one instance matches one response. A response with more Item elements than requested
     * pairs makes next() throw NoSuchElementException.
     */
    private Iterator<Pair<String, Double>> productIterator;
    
    /**
     * Конструктор
     *
     * @param context контекст
     * @param map список продуктов и запрошенных количеств
     */
    public ReserveProductParser(Context context, List<Pair<String, Double>> map) {
        this.context = context;
        this.productIterator = map.iterator();
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean parse(String xmlData) throws Request.RequestException {
        XmlPullParser parser = Xml.newPullParser();
        StringBuilder errorBuilder = new StringBuilder();
        boolean result = true;
        try {
            parser.setInput(new StringReader(xmlData));
            parser.next();
            for (; parser.getEventType() != XmlPullParser.END_DOCUMENT; parser.next()) {
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && "Item".equals(parser.getName())) {
                    String error = parser.getAttributeValue("", "error");
                    Pair<String, Double> requestedObject = productIterator.next();
                    double count = XmlUtils.extractDouble(parser, "Count");
                    double total = XmlUtils.extractDouble(parser, "Total");
                    // Example: requested 3.0 with Count 2.0 sets result false and adds a shortage
                    // message. Count 3.0 with a non-empty error attribute keeps result true and
                    // only appends that text.
                    if (count != requestedObject.second) {
                        result = false;
                        errorBuilder.append(createErrorString(context, requestedObject.first, 
                                count, total));
                    } else if (!TextUtils.isEmpty(error)) {
                        errorBuilder.append(error);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            // On malformed XML or a read failure, result becomes false, but any messages gathered
            // before the failure are still kept in error.
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        error = errorBuilder.toString();
        this.result = result;
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public Boolean getResult() {
        // Before parse is called this returns false, and getError returns null, from the fields'
        // default values.
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public String getError() {
        return error;
    }
    
    /** Создать строку об ошибке нехватки продукции
     * 
     * @param context контекст
     * @param prodId id продукта
     * @param count кол-во из ответа (Count)
     * @param needed кол-во из ответа (Total)
     * @return строка с сообщением
     */
    private static String createErrorString(Context context, String prodId, double count, double needed) {
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        // Formats the err_not_enough_product resource string in the device locale. Its arguments
        // are the product name looked up by id, then the response's Count and Total.
        return String.format(context.getResources().getConfiguration().locale, 
                context.getString(R.string.err_not_enough_product), 
                functions.getProductName(prodId), count, needed);
    }
}
