/*
 * Enum of QR payment states, each carrying a fixed description for the user.
 */
package ru.wellalix.restart.waiter.sync.equipment;

import android.content.Context;

/**
 * Payment state of a QR code; the equipment service sends the constant's name.
 */
public enum QrCodeState {
    /**
     * Gson matches the reply on the constant's name, so renaming a constant stops that state from
     * parsing.
     */
    UNKNOWN("Состояние оплаты неизвестно"),
    PROCESSING("Ожидается оплата"),
    COMPLETED("Оплачено"),
    CANCELED("Оплата отменена"),
    ERROR("Ошибка проверки оплаты");

    private final String description;

    QrCodeState(String description) {
        this.description = description;
    }

    public String getDescription(Context context) {
        return description;
    }
}
