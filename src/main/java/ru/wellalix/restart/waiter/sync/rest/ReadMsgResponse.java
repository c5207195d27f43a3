/*
 * Subclass of BaseResponse that adds no fields of its own.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class ReadMsgResponse extends BaseResponse {
}
