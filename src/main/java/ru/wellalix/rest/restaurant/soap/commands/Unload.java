package ru.wellalix.rest.restaurant.soap.commands;

/**
 *  Обертка для unload: имя и условие выгрузки
 */
public class Unload {
    private String name;
    private String cond;
    
    private Unload() {
        
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the cond
     */
    public String getCond() {
        return cond;
    }
    
    /**
     * This is the only way to create an instance. The name and cond values are stored exactly as
     * given.
     */
    public static Unload of(String name, String cond) {
        Unload unload = new Unload();
        unload.name = name;
        unload.cond = cond;
        return unload;
    }
    
}
