package ru.wellalix.restart.waiter.sync.rest;

public class ProductInfoResponse extends BaseResponse {

    private String name;
    /**
     * Base64 of the image file; the dialogs decode it.
     */
    private String picture;
    private String description;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getDescription() {
        return description;
    }
}
