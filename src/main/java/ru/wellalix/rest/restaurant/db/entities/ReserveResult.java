/*
 * Data holder for the server's reservation answer, filled through setters.
 */
package ru.wellalix.rest.restaurant.db.entities;

/**
 * Server answer to a stock reservation of a product: the count reserved now and the total
 * reserved.
 */
public class ReserveResult {

    private String prodId;
    /**
     * Both are doubles, so fractional quantities pass through unchanged. count is the amount of
     * this reservation and total the amount reserved in all.
     */
    private double count;
    private double total;
    private String error;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setError(String error) {
        this.error = error;
    }
}
