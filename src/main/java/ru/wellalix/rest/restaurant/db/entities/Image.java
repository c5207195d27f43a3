/*
 * Data holder for a picture file with an id, a file name and a stamp. The of factory builds one
 * from a name alone.
 */
package ru.wellalix.rest.restaurant.db.entities;

/**
 * A picture file of a product or menu item, known by its file name.
 */
public class Image {

    private String id;
    private String name;
    private String timeStamp;

    /**
     * An image known by name only; with no time stamp it is requested whatever its server time.
     */
    public static Image of(String name) {
        // Only the name is set; id stays null as well.
        Image image = new Image();
        image.setName(name);
        return image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
