/*
 * Fetches a batch of Image objects by name and saves each returned picture on the device; images
 * are asked for only when newer than a known timestamp. The static iterator splits a large image
 * list into portions and yields one request per portion. processParams turns a portion into one
 * Object condition per image. proccessResponse collects the returned Images and passes each
 * picture both to ImageUtils.saveImage and to a SaveFileTask run on a thread pool shared by every
 * instance. Reply parse and read errors are printed, and the images read so far are returned.
 */
package ru.wellalix.rest.restaurant.soap;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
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

/**
 * Загружает набор изображений по именам
 */
public class LoadPicturesRequest extends Request<Void, List<Image>> {

    /**
     * Static, so all requests share it: every portion of one iteration queues its save tasks on
     * the same four threads instead of each request creating its own pool.
     */
    private static final ExecutorService SAVE_POOL = Executors.newFixedThreadPool(4);

    private final ExecutorService executorService;
    private final SaveFileTask.Factory factory;
    /**
     * The portion this request asks for; when built by the iterator it is a subList view of the
     * caller's full list.
     */
    private final List<Image> imageList;
    private final Context context;

    public LoadPicturesRequest(Context context, IAddressPool SOAPUri, List<Image> imgList){
        super(SOAPUri);
        executorService = SAVE_POOL;
        factory = new SaveFileTask.Factory(context);
        this.imageList = imgList;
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
            for(Image image : imageList) {
                String timeStamp = image.getTimeStamp();
                serializer.startTag("", "Object");
                serializer.attribute("", "name", "Image");
                // An image with no known timestamp (null, empty or the literal text null) is asked
                // for by name only, which returns it regardless of age. Otherwise the ObjTS
                // condition makes the server send it only when its copy is newer, so an up-to-date
                // image is absent from the reply.
                if ((timeStamp == null)||(timeStamp.equals("null"))||(timeStamp.isEmpty())){
                    serializer.attribute("", "cond", String.format("[Name] = '%s'", image.getName()));
                }else{
                    serializer.attribute("", "cond", String.format("(([Name] = '%s') AND ([ObjTS] > '%s'))", image.getName(), image.getTimeStamp()));
                }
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
    public List<Image> proccessResponse(String response) throws RequestException {
        // Images come back in reply order, and ones the server left out because they were up to
        // date are missing from the list.
        List<Image> images = new LinkedList<>();
        XmlPullParser parserPatient = Xml.newPullParser();
        try {
            parserPatient.setInput(new StringReader(response));
            int eventType = parserPatient.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parserPatient.getName().equals("Object")) {
                        String name = parserPatient.getAttributeValue("", "name");
                        if (name.equals("Image")) {
                            // Reads attributes from the event right after the Object start tag, so
                            // the data element must follow that tag directly.
                            parserPatient.next();
                            Image image = new Image();
                            image.setId(parserPatient.getAttributeValue("", "ID"));
                            image.setName(parserPatient.getAttributeValue("", "Name"));
                            image.setTimeStamp(parserPatient.getAttributeValue("", "TimeStamp"));
                            // Added before the name check, so images whose Name carries a path
                            // still appear in the result even though they are not saved.
                            images.add(image);

                            String imageBytesString = parserPatient.getAttributeValue("", "Picture");
                            if (isFileNameOnly(image.getName())) {
                                ImageUtils.saveImage(context, image.getName(), "images", imageBytesString);

                                // Each saved picture also gets a SaveFileTask from the factory,
                                // run on SAVE_POOL; this method returns without waiting for those
                                // tasks to finish.
                                Runnable runnable = factory.newTask(image.getName(), imageBytesString);
                                executorService.execute(runnable);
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
        return images;
    }

    /**
     * Same rule as in the single-image request: null passes, and so does a name without a
     * directory part other than . and ..
     */
    private static boolean isFileNameOnly(String name) {
        return name == null
                || (new File(name).getName().equals(name) && !".".equals(name) && !"..".equals(name));
    }

    /**
     * Возвращает итератор запросов.
     * Каждый следующий запрос содержит portionSize имен изображений
     *
     * @param context - контекст приложения
     * @param addressPool - пул адресов для сервисов
     * @param imageList - список всех изображений
     * @param portionSize - размер порции
     */
    public static Iterator<LoadPicturesRequest> iterator(Context context, IAddressPool addressPool, List<Image> imageList, int portionSize){
        // portionSize must be above zero: at zero the index never moves and hasNext stays true.
        return new LoadPictureRequestIterator(context, addressPool, imageList, portionSize);
    }

    private static class LoadPictureRequestIterator implements Iterator<LoadPicturesRequest> {

        private final int portionSize;
        /**
         * Start of the next portion. It grows by portionSize on each call and may pass
         * imageList.size(), which hasNext treats as finished.
         */
        int index = 0;
        private final IAddressPool addressPool;
        private final List<Image> imageList;
        private final Context context;


        private LoadPictureRequestIterator(Context context, IAddressPool addressPool, List<Image> imageList, int portionSize){
            this.context = context;
            this.addressPool = addressPool;
            this.imageList = imageList;
            this.portionSize = portionSize;
        }

        @Override
        public boolean hasNext() {
            return index < imageList.size();
        }

        @Override
        public LoadPicturesRequest next() {
            int begin = index;
            // Example: 10 images with portionSize 4 give [0,4), [4,8) and [8,10). The third call
            // clamps end from 12 to 10 and leaves index at 12, so hasNext then returns false.
            int end = index + portionSize;
            // если конец превышает размер списка, ограничиваем его размером
            end = end > imageList.size() ? imageList.size() : end;
            index += portionSize;
            // subList returns a view backed by imageList, so that list must not be structurally
            // changed while the requests built from it are in use.
            List<Image> portion = imageList.subList(begin, end);
            return new LoadPicturesRequest(context, addressPool, portion);
        }

        @Override
        public void remove() {
            // Removal is not supported and always throws.
            throw new IllegalArgumentException("Unsupported operation");
        }
    }
}
