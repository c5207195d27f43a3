/*
 * Mutable pair of a product id and a signed double count, with value equality over both fields.
 */
package ru.wellalix.restart.waiter.logic.reserves;

public class Reserve {
    private String prodId;
    private double count;

    public Reserve() {}

    public Reserve(String prodId, double count) {
        this.prodId = prodId;
        this.count = count;
    }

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Reserve reserve = (Reserve) o;

        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(reserve.count, count) != 0) return false;
        return prodId != null ? prodId.equals(reserve.prodId) : reserve.prodId == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // A null prodId hashes as 0.
        result = prodId != null ? prodId.hashCode() : 0;
        temp = Double.doubleToLongBits(count);
        // Folds the 64-bit pattern of count into an int by XORing its two halves, then combines it
        // with the id hash using 31.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Reserve{" +
                "prodId='" + prodId + '\'' +
                ", count=" + count +
                '}';
    }
}
