/*
 * Message holder that Gson maps through SerializedName, so the snake_case JSON keys land in
 * camelCase fields. The text fields arrive from the server or from the SOAP load, and dateLong is
 * set separately through its setter.
 */
package ru.wellalix.rest.restaurant.db.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A message for the signed-in waiter as the REST message list sends it, or as the tablet's SOAP
 * message load fills it (readStatus then holds the MessageItem status code). dateLong is the date
 * in ms, worked out on the device for sorting.
 */
public class RequestMessage {

    @SerializedName("message_id")
    private String messageId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("text")
    private String text;
    @SerializedName("date")
    private String date;
    /**
     * Text in both sources, so compare it as a string, not as a number.
     */
    @SerializedName("read_status")
    private String readStatus;

    /**
     * Has no SerializedName, so Gson would map it only under the key dateLong. It stays 0 until
     * setDateLong runs.
     */
    private long dateLong;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Autoboxes the primitive field, so the result is never null. An unset value reads as 0 ms,
     * which sorts before every real date.
     */
    public Long getDateLong() {
        return dateLong;
    }

    public void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }
}
