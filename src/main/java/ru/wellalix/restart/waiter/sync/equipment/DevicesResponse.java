/*
 * Gson target for the devices reply. getDevices returns null when the reply has no devices key.
 */
package ru.wellalix.restart.waiter.sync.equipment;

import java.util.List;

public class DevicesResponse {

    private List<Device> devices;

    public List<Device> getDevices() {
        return devices;
    }
}
