/*
 * Reply of the task status call: an integer status, a result message and the object id the reply
 * refers to.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class TaskStatusResponse extends BaseResponse {

    private int         status;
    private String      result_message;
    private String      object_id;

    public int getStatus() {
        return status;
    }

    public String getResult_message() {
        return result_message;
    }

    public String getObject_id() {
        return object_id;
    }
}
