package ru.wellalix.restart.waiter.ui.phone.base;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.wellalix.restart.waiter.sync.rest.Error;
import ru.wellalix.restart.waiter.utils.UiUtils;

/**
 * Base of the phone presenters: holds the context and turns request failures into an Error with
 * a code and a text for the user.
 */
public class BasePresenter {

    protected Context ctx;

    public BasePresenter(Context ctx) {
        this.ctx = ctx;
    }

    public Error parserError(Throwable throwable) {
        return UiUtils.parserError(throwable, ctx);
    }

    /**
     * The PIN goes to sign_in only as this hash: lower-case hex of SHA-1 over its UTF-8 bytes.
     */
    public String SHA1(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1.
            throw new IllegalStateException(e);
        }
    }
}
