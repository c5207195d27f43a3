/*
 * Mutable pair of an error message and the name of the task it belongs to, both set by the
 * constructor and each replaceable through its own setter at any time.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class TaskError {

    private String msgError;

    private String taskName;

    public TaskError(String msgError, String taskName) {
        this.msgError = msgError;
        this.taskName = taskName;
    }

    public String getMsgError() {
        return msgError;
    }

    public void setMsgError(String msgError) {
        this.msgError = msgError;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
