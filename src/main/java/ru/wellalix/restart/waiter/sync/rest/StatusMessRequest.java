/*
 * Body of the message/read call, marking one message of a user as read.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class StatusMessRequest {
    private String user_id;
    private String message_id;
    private String read_status;

    public StatusMessRequest(String user_id, String message_id) {
        this.user_id = user_id;
        this.message_id = message_id;
        // read_status is always set to read here, since no constructor argument or setter changes
        // it.
        read_status = "read";
    }

}
