/*
 * Builds the XML request that saves a card, a guest, or both on the server, and checks the reply
 * for an error. The constructor stores the entities and the card group id. The inherited execute
 * calls processParams to serialize them, posts the text to the address pool and passes the
 * extracted reply to proccessResponse. Each entity that is not null gets both an Update action and
 * an Object element with its properties, so the two sections always list the same names in the
 * same order.
 */
package ru.wellalix.rest.restaurant.soap;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.Guest;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

/**
 * Takes no call parameters and returns no result, so success shows only as the absence of a
 * RequestException.
 */
public class MakeCardRequest extends Request<Void, Void> {
        /**
         * Either entity may be null, and a null entity is left out of the request entirely.
         */
        private final Card card;
        private final Guest guest;
        /**
         * Written as the card's ParentID attribute; null becomes an empty attribute value.
         */
        private final String webCardsGroupId;

        public MakeCardRequest(IAddressPool SOAPUri, Card card, Guest guest, String webCardsGroupId) {
            super(SOAPUri);
            this.card = card;
            this.guest = guest;
            this.webCardsGroupId = webCardsGroupId;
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
                // Update entries come first, one per non-null entity. With both entities null, the
                // Actions element is empty and no Object follows.
                serializer.startTag("", "Actions");
                if (card != null) {
                    serializer.startTag("", "Update");
                    serializer.attribute("", "update", "1");
                    serializer.attribute("", "name", "Card");
                    serializer.attribute("", "clear", "0");
                    serializer.endTag("", "Update");
                }
                if (guest != null) {
                    serializer.startTag("", "Update");
                    serializer.attribute("", "update", "1");
                    serializer.attribute("", "name", "Guest");
                    serializer.attribute("", "clear", "0");
                    serializer.endTag("", "Update");
                }
                serializer.endTag("", "Actions");
                if (card != null) {
                    serializer.startTag("", "Object");
                    serializer.attribute("", "name", "Card");
                    serializer.startTag("", "Properties");
                    serializer.attribute("", "Code", card.getCode());
                    serializer.attribute("", "CreationTimeStamp", card.getCreationTimeStamp());
                    serializer.attribute("", "GuestID", card.getGuestId());
                    serializer.attribute("", "ID", card.getId());
                    // Booleans are written as "1" or "0", here and in the guest's Active flag.
                    serializer.attribute("", "IsDisc", card.isDisc() ? "1" : "0");
                    serializer.attribute("", "IsGroup", card.isGroup() ? "1" : "0");
                    serializer.attribute("", "Name", card.getName());
                    serializer.attribute("", "ParentID", webCardsGroupId == null ? "" : webCardsGroupId);
                    serializer.attribute("", "TimeStamp", card.getTimeStamp());
                    serializer.endTag("", "Properties");
                    serializer.endTag("", "Object");
                }
                if (guest != null) {
                    serializer.startTag("", "Object");
                    serializer.attribute("", "name", "Guest");
                    serializer.startTag("", "Properties");
                    serializer.attribute("", "ID", guest.getId());
                    serializer.attribute("", "Active", guest.isActive() ? "1" : "0");
                    serializer.attribute("", "CreationTimeStamp", guest.getCreationTimeStamp());
                    serializer.attribute("", "Email", guest.getEmail());
                    serializer.attribute("", "FirstName", guest.getFirstName());
                    serializer.attribute("", "LastName", guest.getLastName());
                    serializer.attribute("", "Patronymic", guest.getPatronymic());
                    serializer.attribute("", "Name", guest.getName());
                    serializer.attribute("", "DateBirth", guest.getBirthday());
                    serializer.attribute("", "IsGroup", "0");
                    serializer.attribute("", "TelNumber", guest.getPhone());
                    serializer.attribute("", "TimeStamp", guest.getTimeStamp());
                    serializer.endTag("", "Properties");
                    serializer.endTag("", "Object");
                }
                serializer.endTag("", "Request");
                // endDocument flushes the serializer into the StringWriter, so the text is
                // complete only after this call.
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
        public Void proccessResponse(String response) throws RequestException {
            int posError = response.indexOf("error");
            if (posError != -1) {
                // Skips the five letters of error plus the =" after them to land on the value. For
                // <Item error="Bad card"/> the substring runs from B up to the closing quote and
                // yields Bad card.
                posError += 7;
                String errorMessage = response.substring(posError, response.indexOf("\"", posError));
                throw new RequestException(errorMessage, RequestException.ExceptionType.RESPONSE_ERROR);
            }
            return null;
        }
    }
