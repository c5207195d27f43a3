/*
 * Result type of the sign_out call, adding no fields to BaseResponse.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class SignOutResponse extends BaseResponse {
}
