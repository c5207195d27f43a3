/*
 * Plain data holder for a card owner, with one getter and setter per field and no checks. The
 * separate name field is never built from firstName, lastName and patronymic, so each must be set
 * on its own. There is no equals, so guests compare by reference.
 */
package ru.wellalix.rest.restaurant.db.entities;

/**
 * The owner of a card.
 */
public class Guest {

    private String id;
    private String firstName;
    private String lastName;
    private String patronymic;
    private String name;
    /**
     * Birthday, phone and email are free strings; no format is enforced here.
     */
    private String birthday;
    private String phone;
    private String email;
    /**
     * Both stamps are kept as unparsed strings, as on Card.
     */
    private String creationTimeStamp;
    private String timeStamp;
    /**
     * False until set.
     */
    private boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(String creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
