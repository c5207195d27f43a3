/*
 * Mutable coupon entry holding a face value, a count that starts at one and a chosen flag; getSum
 * multiplies the value by the count.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon;

public class CouponItem {
    private int mValue;
    /**
     * Starts at 1, and neither incCount nor decCount checks bounds, so the count can reach zero or
     * go below it.
     */
    private int mCount = 1;
    private boolean isChosen = false;

    public CouponItem(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }

    public int getCount() {
        return mCount;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public void incCount() {
        mCount++;
    }

    public void decCount() {
        mCount--;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    /**
     * For example, a value of 500 with a count of 3 gives 1500; the product is an int, so very
     * large values overflow.
     */
    public int getSum() {
        return mCount*mValue;
    }
}
