/*
 * Result of sign_in: a token, plus the server's API version both as text and as an integer code.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class SignInResponse extends BaseResponse {
    private String  token;
    private String  api_version;
    private int     api_code_version;

    public String getToken() {
        return token;
    }

    public String getApiVersion() {
        return api_version;
    }

    public int getApiCodeVersion() {
        return api_code_version;
    }
}
