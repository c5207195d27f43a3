/*
 * Read-only holder with no setters or constructor arguments, so its fields stay null and 0 unless
 * something sets them directly, such as a reflective parser.
 */
package ru.wellalix.rest.restaurant.db.entities;

/**
 * Another app shown in the help screen list; id is its package name.
 */
public class OtherAppObj {

    private String id;
    private String name;
    private String description;
    /**
     * A float, and nothing here limits its range.
     */
    private float rating;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public float getRating() {
        return rating;
    }
}
