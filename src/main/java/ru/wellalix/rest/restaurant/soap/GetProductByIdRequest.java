/*
 * Asks the server for product records by ID and returns each product's ID paired with its Count.
 * processParams puts one Object condition per ID into a single request. proccessResponse scans the
 * reply for start tags whose name attribute is Product and reads ID and Count from the event
 * directly after each one.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Pair;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

/**
 * Запрос остатков продуктов по Id блюда
 */
public class GetProductByIdRequest extends Request<Void, List<Pair<String, Double>>> {

    /**
     * Product IDs as passed in; each one becomes one Object element, in list order.
     */
    private final List<String> prdouctIdList;

    public GetProductByIdRequest(IAddressPool SOAPUri, List<String> prodIdList) {
        super(SOAPUri);
        prdouctIdList = prodIdList;
    }

    @Override
    public String processParams(Void... arg) throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Request");
            serializer.attribute("", "work", "1");
            serializer.attribute("", "name", "Food");
            serializer.attribute("", "DeviceType", "1");
            serializer.attribute("", "DeviceName",
                    SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID",
                    SharedPrefsHelper.get().getDeviceGuid());

            serializer.startTag("", "Unloads");
            // An empty list produces an Unloads element with no Object children.
            for(String productId: prdouctIdList) {
                serializer.startTag("", "Object");
                serializer.attribute("", "name", "Product");
                // Each ID is placed between single quotes, so "p7" gives ( [ObjID] = 'p7' ).
                serializer.attribute("", "cond", String.format("( [ObjID] = '%s' )", productId));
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

        return writer.toString();
    }

    @Override
    public List<Pair<String, Double>> proccessResponse(String response) throws RequestException {
        final List<Pair<String, Double>> productList = new LinkedList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            // The first next moves past START_DOCUMENT, so the loop only sees events that come
            // after it.
            int evtType = parser.next();
            while(evtType != XmlPullParser.END_DOCUMENT){
                if(evtType == XmlPullParser.START_TAG) {
                    // Any start tag with a name attribute of Product counts, whatever the element
                    // itself is called.
                    String objName = parser.getAttributeValue("", "name");
                    if(objName != null && objName.equals("Product")) {
                        // ID and Count are read from the very next event, so the properties
                        // element must follow the Product tag directly, with no text event between
                        // them.
                        parser.next(); //1 properties
                        String productId = parser.getAttributeValue("", "ID");
                        String productCountStr = parser.getAttributeValue("", "Count").replace(",", ".");
                        double productCount = -1;
                        // An empty Count or the text null (in any case) leaves -1; otherwise a
                        // comma separator works, so "3,5" gives 3.5.
                        if(!productCountStr.isEmpty() && !productCountStr.equalsIgnoreCase("null")) {
                            productCount = Double.valueOf(productCountStr);
                        }
                        Pair<String, Double> productPair = new Pair<>(productId, productCount);
                        productList.add(productPair);
                    }
                }
                evtType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.DESERIALIZING);
        }
        // Pairs come back in reply order, and a reply with no Product tags gives an empty list.
        return productList;
    }
}
