/*
 * Card balance reply. sum reads as 0.0 when the key is absent.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class CardBalanceResponse extends BaseResponse {

    private double sum;

    public double getSum() {
        return sum;
    }
}
