/*
 * Message list reply. Each RequestMessage is mapped through its SerializedName keys, and dateLong
 * stays 0 until it is set on the device.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.RequestMessage;

public class MessagesResponse extends BaseResponse {

    private List<RequestMessage> messages;

    public List<RequestMessage> getMessages() {
        return messages;
    }
}
