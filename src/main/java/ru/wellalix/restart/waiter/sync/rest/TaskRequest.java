/*
 * Body posted to the task endpoint: a task type, the target object id and a parameter string for
 * that object.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class TaskRequest {

    private String type;
    private String object_id;
    private String object_prm;

    public TaskRequest(String type, String object_id, String object_prn) {
        this.type = type;
        this.object_id = object_id;
        this.object_prm = object_prn;
    }
}
