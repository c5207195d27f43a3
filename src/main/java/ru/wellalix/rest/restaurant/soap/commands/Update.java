package ru.wellalix.rest.restaurant.soap.commands;

/**
 * Обертка для update: upload, update и clear
 */
public class Update {
     
    private String upload;
    private int update;
    private int clear;
    
    private Update() {
        
    }

    /**
     * @return the upload
     */
    public String getUpload() {
        return upload;
    }

    /**
     * @return the update
     */
    public int getUpdate() {
        return update;
    }

    /**
     * @return the clear
     */
    public int getClear() {
        return clear;
    }
    
    /**
     * This is the only way to create an instance. The values are stored as given, and update and
     * clear get no range check here.
     */
    public static Update of(String upload, int update, int clear) {
        Update updateObj = new Update();
        updateObj.upload = upload;
        updateObj.update = update;
        updateObj.clear = clear;
        return updateObj;
    }
}
