/*
 * Body of the sign_in call, carrying a password and session id set once in the constructor.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class SignInRequest {
    private String password;
    private String session_id;

    public SignInRequest(String password, String session_id) {
        this.password = password;
        this.session_id = session_id;
    }
}
