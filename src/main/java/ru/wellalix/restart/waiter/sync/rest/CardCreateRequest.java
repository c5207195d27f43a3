/*
 * Request body that Gson serializes from its private fields directly, so it needs no getters.
 */
package ru.wellalix.restart.waiter.sync.rest;

/**
 * Body for POST discountcard.
 */
public class CardCreateRequest {
    private String code;
    private String name;

    public CardCreateRequest(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
