/*
 * Data holder for one recipient of a message: the recipient's user id, a date string and a Status.
 * Status maps the server's codes to constants through a map built once from values(). getStatus
 * gives the code back for writing.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.HashMap;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * One recipient of a message with the recipient's read status.
 */
public class MessageItem implements Entity {

    /**
     * Codes as the server's message item table keeps them; ReadMessageRequest sets "2" for read.
     */
    public enum Status {
        NEW("1"), READ("2");

        private final String status;

        Status(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * An unknown code, including null, throws IllegalArgumentException, as Order.Origin.of.
         */
        public static Status of(String status) {
            // containsKey is false for null as well, so null reaches the throw instead of a null
            // result.
            if (statusMap.containsKey(status)) {
                return statusMap.get(status);
            }
            throw new IllegalArgumentException("Unknown status: " + status);
        }

        private static final HashMap<String, Status> statusMap = new HashMap<>();
        static {
            for (Status s : values()) {
                statusMap.put(s.status, s);
            }
        }
    }

    private String id;
    private String dstUserId;
    private String date;
    private Status status;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getStamp() {
        // As for Message, this returns the shared DEFAULT_STAMP whatever the item's status.
        return DEFAULT_STAMP;
    }

    public String getDstUserId() {
        return dstUserId;
    }

    public void setDstUserId(String dstUserId) {
        this.dstUserId = dstUserId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
