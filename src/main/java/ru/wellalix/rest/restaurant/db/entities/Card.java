/*
 * Plain data holder for a card or card group, with getters and setters and no checks. code and
 * guestId start as empty strings, while the other strings start as null.
 */
package ru.wellalix.rest.restaurant.db.entities;

/**
 * A discount or deposit card, or a group of cards. Also read by Gson from the REST card list, so
 * the field names are the JSON keys (the server sends id, code, name and blocked).
 */
public class Card {

    private String id;
    // Empty rather than null: MakeCardRequest writes them as attributes, and a group or a card
    // made in AUTO mode has neither.
    private String code = "";
    private String name;
    /**
     * Both stamps are kept as raw strings; nothing here parses them or checks their format.
     */
    private String timeStamp;
    private String creationTimeStamp;
    private String guestId = "";
    private boolean blocked;
    private boolean disc;
    /**
     * Set for a group of cards rather than a single card.
     */
    private boolean group;
    private boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    /**
     * setCode and setGuestId accept null, so they can replace the empty default with null.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(String creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isDisc() {
        return disc;
    }

    public void setDisc(boolean disc) {
        this.disc = disc;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
