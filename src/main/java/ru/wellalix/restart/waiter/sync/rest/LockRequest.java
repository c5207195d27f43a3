/*
 * Request body that Gson serializes from three fields, all set once in the constructor and never
 * read back here.
 */
package ru.wellalix.restart.waiter.sync.rest;

/**
 * Body for POST locking/add: what is locked and by which device and client.
 */
public class LockRequest {
    private String type;
    private String device;
    private String client;

    public LockRequest(String type, String device, String client) {
        this.type = type;
        this.device = device;
        this.client = client;
    }
}
