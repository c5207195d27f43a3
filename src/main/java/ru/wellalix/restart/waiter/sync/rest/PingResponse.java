/*
 * Result type of the ping call, with no fields of its own.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class PingResponse {

}
