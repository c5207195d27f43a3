/*
 * Reply to posting a task, giving the created task id and object id; the constructor lets code
 * build one with only the error flag set.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class TaskResponse extends BaseResponse {

    private String      task_id;
    private String      object_id;
    private boolean     error;

    public TaskResponse(boolean error) {
        this.error = error;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public boolean isError() {
        return error;
    }
}
