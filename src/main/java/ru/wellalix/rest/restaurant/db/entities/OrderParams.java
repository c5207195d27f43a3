/*
 * Carries the figures of an order being paid in Serializable form. The FullOrder constructor
 * copies the total, number, names, ids and card data, and paid starts false. The currency is read
 * once from shared preferences when the object is built and is appended by getTotalText.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.io.Serializable;
import java.util.Locale;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;

/**
 * Параметры оплачиваемого заказа
 */
public class OrderParams implements Serializable {
    private final String currency = SharedPrefsHelper.get().getCurrency();
    Double total = 0.0;
    /**
     * Stays -1 until set, which getOrderName would print as "Заказ №-1".
     */
    Integer number = -1;
    String areaName = "";
    String objectName = "";
    String id = "";
    String objectId = "";
    String cardId = "";
    String cardCode = "";
    Boolean paid = false;

    public OrderParams() {
    }

    public OrderParams(FullOrder order) {
        this.total = order.getTotal();
        this.number = order.getNumber();
        this.areaName = order.getAreaName();
        this.objectName = order.getObjectName();
        this.id = order.getId();
        this.objectId = order.getObjectId();
        this.cardId = order.getCardId();
        this.cardCode = order.getCardCode();
    }

    public Double getTotal() {
        return total;
    }

    /**
     * Prints two decimals with the default locale's separator, followed by the currency: total
     * 1234.5 gives "1234.50" or "1234,50" depending on the locale.
     */
    public String getTotalText() {
        return String.format(Locale.getDefault(), "%.2f %s", total, currency);
    }

    public Integer getNumber() {
        return number;
    }

    public String getOrderName() {
        return String.format(Locale.getDefault(), "Заказ №%d", number);
    }

    public String getAreaName() {
        return areaName;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    /**
     * Unboxes paid, so passing null to setPaid makes this throw NullPointerException.
     */
    public boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }
}
