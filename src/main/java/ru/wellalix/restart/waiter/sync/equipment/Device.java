/*
 * Read-only record of one device from the equipment service's list, filled by Gson from the id,
 * name and typeName keys.
 */
package ru.wellalix.restart.waiter.sync.equipment;

/**
 * A device the equipment service drives. typeName is "AcquiringTerminal", "EcrOnline3" or
 * "FastPaymentSystem".
 */
public class Device {

    private String id;
    private String name;
    private String typeName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }
}
