/*
 * Plain user record, built either empty and then filled through setters, or in one step through
 * the four-argument constructor.
 */
package ru.wellalix.rest.restaurant.db.entities;

public class User {

    private boolean active;
    private String id;
    private String name;
    /**
     * Held as a plain String and returned as is by getPassword.
     */
    private String password;

    /**
     * Lets code fill the record field by field, such as a reflective parser.
     */
    public User() {
    }

    public User(boolean active, String id, String name, String password) {
        this.active = active;
        this.id = id;
        this.name = name;
        this.password = password;
    }

    public boolean isActive() {
        return active;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
