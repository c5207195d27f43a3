/*
 * Fetches one Image object by exact name from the server and stores its picture on the device.
 * processParams writes a request whose condition matches the Name attribute against imageName.
 * proccessResponse reads the reply and builds an Image from the element that follows each Object
 * named Image. It then hands the Picture attribute to ImageUtils.saveImage under the images
 * folder. Reply parse and read errors are printed rather than thrown, so the caller gets whatever
 * was found before the failure, or null.
 */
package ru.wellalix.rest.restaurant.soap;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.background.SaveFileTask;
import ru.wellalix.rest.restaurant.db.entities.Image;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.ImageUtils;

public class LoadPictureRequest extends Request<Void, Image> {
    private final ExecutorService executorService;
    private final SaveFileTask.Factory factory;
    /**
     * Inserted as given between single quotes in the request condition.
     */
    private final String imageName;
    private final Context context;

    public LoadPictureRequest(Context context, IAddressPool SOAPUri, String imgName){
        super(SOAPUri);
        executorService = Executors.newFixedThreadPool(4);
        factory = new SaveFileTask.Factory(context);
        this.imageName = imgName;
        this.context = context;
    }

    @Override
    public String processParams(Void... params) throws RequestException {
        // формируем параметры запроса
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
            serializer.startTag("", "Object");
            serializer.attribute("", "name", "Image");
            // Only objects whose Name equals imageName exactly are matched by the server.
            serializer.attribute("", "cond", String.format("[Name] = '%s'", imageName));
            serializer.endTag("", "Object");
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
    public Image proccessResponse(String response) throws RequestException {
        XmlPullParser parserPatient = Xml.newPullParser();
        Image result = null;
        try {
            parserPatient.setInput(new StringReader(response));
            // Reading starts with next(), so the loop begins at the first event after
            // START_DOCUMENT.
            int eventType = parserPatient.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parserPatient.getName().equals("Object")) {
                        String name = parserPatient.getAttributeValue("", "name");
                        if (name.equals("Image")) {
                            // Moves one event past the Object start tag and reads attributes
                            // there, so the reply must put the data element directly after the
                            // Object tag with no text between them.
                            parserPatient.next();
                            Image image = new Image();
                            image.setId(parserPatient.getAttributeValue("", "ID"));
                            image.setName(parserPatient.getAttributeValue("", "Name"));
                            image.setTimeStamp(parserPatient.getAttributeValue("", "TimeStamp"));
                            // When the reply holds several Image objects, each one overwrites
                            // result and the last is returned, although every one with a bare name
                            // is saved.
                            result = image;
                            String imageBytesString = parserPatient.getAttributeValue("", "Picture");
                            // Saving happens only for a bare file name; a Name with a directory
                            // part, or equal to . or .., is returned but not written.
                            if (isFileNameOnly(result.getName())) {
                                ImageUtils.saveImage(context, result.getName(), "images", imageBytesString);
                            }

                        }
                    }
                    eventType = parserPatient.next();
                } else {
                    eventType = parserPatient.next();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True for null, and for a name that File.getName leaves unchanged and that is neither . nor
     * ..; a.png passes, while img/a.png fails because File.getName gives a.png, which differs from
     * the input.
     */
    private static boolean isFileNameOnly(String name) {
        return name == null
                || (new File(name).getName().equals(name) && !".".equals(name) && !"..".equals(name));
    }
}
