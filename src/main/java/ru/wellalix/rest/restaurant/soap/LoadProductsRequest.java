/*
 * Fetches Product objects by ID and turns each reply record into a Product. processParams writes
 * one Object condition per ID in prodIdList. proccessResponse walks the reply, opens a product at
 * each Object start tag and fills it from the following Properties tag, replacing missing numeric
 * attributes with defaults. An error attribute on any start tag aborts the parse with a
 * RESPONSE_ERROR RequestException. XML parse and read errors are printed, and the products read so
 * far are returned.
 */
package ru.wellalix.rest.restaurant.soap;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.XmlUtils;

/**
 * Загружает список блюд с идентификаторами
 * prodIdList
 */
public class LoadProductsRequest extends Request<Void, List<Product>> {

    /**
     * Sets both the request conditions and the initial capacity of the result list, so it must not
     * be null.
     */
    private List<String> prodIdList;

    public LoadProductsRequest(IAddressPool SOAPUri, List<String> prodIdList) {
        super(SOAPUri);
        this.prodIdList = prodIdList;
    }

    @Override
    public String processParams(Void... params) throws RequestException {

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

            for (String id : prodIdList) {

                serializer.startTag("", "Object");
                serializer.attribute("", "name", "Product");
                // Each ID becomes its own Object element; three IDs produce three separate
                // conditions in one request.
                serializer.attribute("", "cond", String.format("([ObjID] = '%s')", id));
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

        return writer.toString();
    }

    @Override
    public List<Product> proccessResponse(String response) throws RequestException {

        XmlPullParser parserPatient = Xml.newPullParser();
        // Sized for one product per requested ID; the list still grows if the reply holds more.
        List<Product> products = new ArrayList<>(prodIdList.size());

        try {
            parserPatient.setInput(new StringReader(response));

            Product product = null;

            // The first next() moves past START_DOCUMENT; after that the loop examines the current
            // event and advances at the bottom.
            parserPatient.next();
            while (XmlPullParser.END_DOCUMENT != parserPatient.getEventType()) {

                if (XmlPullParser.START_TAG == parserPatient.getEventType()) {

                    // Checked on every start tag, not only Object tags, so an error anywhere in
                    // the reply ends the parse at once and the products gathered so far are
                    // discarded.
                    String error = parserPatient.getAttributeValue("", "error");

                    if(!TextUtils.isEmpty(error))
                        throw new RequestException(error, RequestException.ExceptionType.RESPONSE_ERROR);

                    if ("Object".equals(parserPatient.getName())) {
                        product = new Product();
                    } else if ("Properties".equals(parserPatient.getName()) && product != null) {

                        // Flags are true only for the exact text 1; a missing attribute or any
                        // other value gives false.
                        product.setActive("1".equals(parserPatient.getAttributeValue("", "Active")));
                        product.setAutoChoice("1".equals(parserPatient.getAttributeValue("", "AutoChoice")));
                        product.setId(parserPatient.getAttributeValue("", "ID"));

                        String maxMods = parserPatient.getAttributeValue("", "MaxMods");

                        // Missing or empty MaxMods and MinMods become 0; a non-numeric value
                        // throws NumberFormatException, which the catches below do not handle.
                        product.setMaxMods(TextUtils.isEmpty(maxMods)? 0 : Integer.valueOf(maxMods));

                        String minMods = parserPatient.getAttributeValue("", "MinMods");

                        product.setMinMods(TextUtils.isEmpty(minMods) ? 0 : Integer.valueOf(minMods));

                        // The parser already decodes entities once. A literal &quot; still left in
                        // the value becomes a double quote.
                        product.setName(parserPatient.getAttributeValue("", "Name").replaceAll("&quot;", "\""));
                        product.setImage(parserPatient.getAttributeValue("", "Image"));

                        String comment = parserPatient.getAttributeValue("", "Comment");
                        // A missing Comment is stored as an empty string, while Name above is used
                        // without a null check, so the reply must carry it.
                        product.setComment(comment == null ? "" : comment.replaceAll("&quot;", "\""));
                        product.setParentId(parserPatient.getAttributeValue("", "ParentID"));
                        product.setUnit(parserPatient.getAttributeValue("", "Unit"));
                        product.setIsWeight("1".equals(parserPatient.getAttributeValue("", "IsWeight")));

                        String typeStr = parserPatient.getAttributeValue("", "Type");
                        // A missing or empty Type gives 0.
                        int type = TextUtils.isEmpty(typeStr) ? 0 : Integer.valueOf(typeStr);
                        product.setType(type);

                        String countStr = parserPatient.getAttributeValue("", "Count");
                        // A comma is accepted as the decimal separator, so 2,5 becomes 2.5; a
                        // missing or empty Count is stored as -1.
                        double count = TextUtils.isEmpty(countStr) ? -1 : Double.valueOf(countStr.replace(",","."));
                        product.setCount(count);

                        boolean decEnabled = "1".equals(parserPatient.getAttributeValue("", "DecEnabled"));
                        product.setDecEnabled(decEnabled);
                        boolean minPriceIsAbs = XmlUtils.extractBoolean(parserPatient, "MinPriceIsAbs");
                        product.setMinPriceIsAbs(minPriceIsAbs);

                        products.add(product);

                        product = null;
                    }
                }
                parserPatient.next();
            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return products;
    }
}
