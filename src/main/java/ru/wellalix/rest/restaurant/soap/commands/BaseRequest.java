/*
 * Builds a generic request whose XML body comes from lists set up through the nested Builder, and
 * hands the reply to a pluggable Parser. processParams writes the Request root with device
 * attributes from SharedPrefsHelper. It then writes the Actions, Unloads and Commands sections,
 * each only when its list is non-empty, followed by each entity through the Serializer registered
 * for its class. proccessResponse delegates to the parser and stores its flag and error text for
 * hasErrors and getErrorDescription.
 */
package ru.wellalix.rest.restaurant.soap.commands;

import android.util.Pair;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.DebugUtils;
import ru.wellalix.rest.restaurant.util.LogUtils;

/**
 * T is whatever type the configured Parser produces from the reply.
 */
public class BaseRequest<T> extends Request<Void, T> {
    private static final String LOG_TAG = BaseRequest.class.getName();

    private String password;
    /**
     * Each element is written by the Serializer registered for its exact runtime class, so a
     * subclass instance needs its own registration.
     */
    private List<?> entityList;
    private List<CommandBundle> commandList;
    private List<Unload> unloadList;
    private List<Update> updateList;

    private Map<Class<?>, Serializer> map;
    private Parser<T> resultParser;

    /**
     * Holds the value returned by resultParser.parse for the last reply.
     */
    private boolean hasErrors;
    private String errorDescription;

    /**
     * Starts with empty collections, so processParams writes only the root element when nothing is
     * configured; Builder.create then replaces them.
     */
    protected BaseRequest(IAddressPool addressPool) {
        super(addressPool);
        map = new HashMap<>();
        entityList = new ArrayList<>();
        commandList = new ArrayList<>();
        unloadList = new ArrayList<>();
        updateList = new ArrayList<>();
    }

    @Override
    public String processParams(Void... voids) throws RequestException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = null;
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Request");
            serializer.attribute("", "work", "1");
            serializer.attribute("", "name", "Food");
            serializer.attribute("", "DeviceType", "1");
            // Device values are read from preferences each time the body is built, not when the
            // request is created.
            serializer.attribute("", "DeviceName", SharedPrefsHelper.get().getDeviceName());
            serializer.attribute("", "DeviceID", SharedPrefsHelper.get().getDeviceGuid());

            if (!updateList.isEmpty()) {
                serializer.startTag("", "Actions");
                for (Update update : updateList) {
                    serializer.startTag("", "Update");
                    serializer.attribute("", "update", String.valueOf(update.getUpdate()));
                    serializer.attribute("", "name", update.getUpload());
                    serializer.attribute("", "clear", String.valueOf(update.getClear()));
                    serializer.endTag("", "Update");
                }
                serializer.endTag("", "Actions");
            }

            if (!unloadList.isEmpty()) {
                serializer.startTag("", "Unloads");
                for (Unload unload : unloadList) {
                    serializer.startTag("", "Object");
                    serializer.attribute("", "name", unload.getName());
                    serializer.attribute("", "cond", unload.getCond());
                    // The links attribute is fixed at 0 for every Object.
                    serializer.attribute("", "links", "0");
                    serializer.endTag("", "Object");
                }
                serializer.endTag("", "Unloads");
            }

            if (!commandList.isEmpty()) {
                serializer.startTag("", "Commands");
                {
                    // Written before any Item child, since the serializer accepts attributes only
                    // directly after the start tag.
                    serializer.attribute("", "password", password);
                    for (CommandBundle commandBundle : commandList) {
                        serializer.startTag("", "Item");
                        serializer.attribute("", "name", commandBundle.getName());
                        // Each argument pair becomes an Item attribute in list order; for example,
                        // a reserve bundle yields OrderID, ProdID and Count after name.
                        for (Pair<String, String> pair : commandBundle.getArgs()) {
                            serializer.attribute("", pair.first, pair.second);
                        }
                        serializer.endTag("", "Item");
                    }
                }
                serializer.endTag("", "Commands");
            }

            for (Object obj :
                    entityList) {
                // Precondition: a Serializer must be registered for the class of each entity.
                map.get(obj.getClass()).serialize(serializer, obj);
            }
            // No endDocument call is made; the flush in finally pushes the buffered output into
            // the writer instead.
            serializer.endTag("", "Request");

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            throw new RequestException(e, RequestException.ExceptionType.PREPARING);
        } finally {
            // Closing a StringWriter has no effect, so toString gives the same text before or
            // after close.
            try {
                serializer.flush();
                xml = writer.toString();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.logi(LOG_TAG, "request: "+xml);
        DebugUtils.saveToFileWithTS("base_request", "xml", xml);
        return xml;
    }

    @Override
    public T proccessResponse(String xml) throws RequestException {
        DebugUtils.saveToFileWithTS("base_response", "xml", xml);
        LogUtils.logi(LOG_TAG, "response: "+xml);
        hasErrors = resultParser.parse(xml);
        final T result = resultParser.getResult();
        errorDescription = resultParser.getError();
        return result;
    }

    public boolean hasErrors() {
        return hasErrors;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Collects configuration and hands it to a new BaseRequest; its uploadList field becomes the
     * request's updateList.
     */
    public static class Builder<T> {
        private String password;
        private Map<Class<?>, Serializer> map;
        private List<?> entityList;
        private List<CommandBundle> commandList;
        private List<Unload> unloadList;
        private List<Update> uploadList;
        private Parser<T> resultParser;
        private IAddressPool addressPool;

        public Builder() {
            map = new HashMap<>();
            entityList = new ArrayList<>();
            commandList = new ArrayList<>();
            unloadList = new ArrayList<>();
            uploadList = new ArrayList<>();
        }

        public Builder<T> addUpdate(String object, int update, int clear) {
            uploadList.add(Update.of(object, update, clear));
            return this;
        }

        public Builder<T> addUnload(String object, String cond) {
            unloadList.add(Unload.of(object, cond));
            return this;
        }

        public Builder<T> addCommand(CommandBundle command) {
            commandList.add(command);
            return this;
        }

        /**
         * Appends the given bundles; the caller's list object itself is not kept.
         */
        public Builder<T> addCommandList(List<CommandBundle> commandList) {
            this.commandList.addAll(commandList);
            return this;
        }

        /**
         * The unchecked cast lets entities of any type share one list; whether a Serializer exists
         * for the type is found out only when processParams runs.
         */
        public <S> Builder<T> addEntity(S entity) {
            List<S> entityList = (List<S>) this.entityList;
            entityList.add(entity);
            return this;
        }

        /**
         * Registering the same class again replaces the earlier serializer, as HashMap.put does.
         */
        public Builder<T> registerSerializer(Class<?> cl, Serializer serializer) {
            map.put(cl, serializer);
            return this;
        }

        public Builder<T> setParser(Parser<T> parser) {
            resultParser = parser;
            return this;
        }

        public Builder<T> setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder<T> setAddressPool(IAddressPool addressPool) {
            this.addressPool = addressPool;
            return this;
        }

        /**
         * Assigns the Builder's own map and lists rather than copies, so further calls on the
         * Builder after create change this request as well.
         */
        public BaseRequest<T> create() {
            BaseRequest<T> baseRequest = new BaseRequest<>(addressPool);
            baseRequest.password = password;
            baseRequest.map = map;
            baseRequest.entityList = entityList;
            baseRequest.commandList = commandList;
            baseRequest.unloadList = unloadList;
            baseRequest.updateList = uploadList;
            baseRequest.resultParser = resultParser;
            return baseRequest;
        }
    }
}
