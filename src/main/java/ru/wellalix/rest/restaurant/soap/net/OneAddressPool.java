/*
 * Address pool holding one fixed address: every iterator returns it once, and setActualAddress has
 * no effect on it.
 */
package ru.wellalix.rest.restaurant.soap.net;

import java.util.Iterator;

/**
 * Пул, состоящий из одного адреса
 *
 */
public class OneAddressPool implements IAddressPool, Iterable<String> {

    private String address;

    public OneAddressPool(String address) {
        this.address = address;
    }

    public static OneAddressPool newInstance(String address) {
        return new OneAddressPool(address);
    }


    @Override
    public Iterator<String> iterator() {
        return new Iterator<String>() {
            boolean hasNext = true;

            @Override
            public boolean hasNext() {
                return hasNext;
            }

            @Override
            public String next() {
                // The flag is cleared on the first next, so hasNext is false afterwards; further
                // next calls still return the same address.
                hasNext = false;
                return address;
            }

            @Override
            public void remove() {
                throw new IllegalStateException("Not supported");
            }
        };
    }

    @Override
    public void setActualAddress(String url) {

    }
}
