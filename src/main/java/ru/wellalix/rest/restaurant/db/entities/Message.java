/*
 * Data holder for a message's sender, source, event and text. srcUserId, srcId and srcType are set
 * through setters but have no getters here.
 */
package ru.wellalix.rest.restaurant.db.entities;

import ru.wellalix.restart.waiter.sync.Entity;

/**
 * A message sent to waiters; its recipients and their read status are MessageItems. Messages
 * carry no stamp of their own.
 */
public class Message implements Entity {

    /**
     * The fields are protected, so subclasses can reach them directly.
     */
    protected String id;
    protected String srcUserId;
    /**
     * The date is kept as an unparsed string.
     */
    protected String date;
    protected String srcId;
    protected String srcType;
    protected String event;
    protected String text;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getStamp() {
        // Every Message returns the shared Entity.DEFAULT_STAMP, whatever its content, so two
        // messages never differ by stamp.
        return DEFAULT_STAMP;
    }

    public void setSrcUserId(String srcUserId) {
        this.srcUserId = srcUserId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
