/*
 * Holds the service addresses from settings: the main one, plus the alternative when it is
 * enabled. It hands out iterators that try them starting from the address last reported as
 * working. iterator and setActualAddress share actualAddress under one lock. Each new iterator
 * starts from the latest reported address; iterators already created keep their starting point.
 */
package ru.wellalix.rest.restaurant.soap.net;

import java.util.Iterator;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;

/**
 *
 * Пул адресов для перебора
 * 
 */
public class AddressPool implements Iterable<String>, IAddressPool {
    
    private volatile Object lock = new Object();
    private String actualAddress;
    private final String[] adressArray;
    
    /**
     * Конструктор
     * @param prefs настройки
     */
    public AddressPool(SharedPrefsHelper prefs) {
        if (prefs.isAltServerEnabled()) {
            String main = prefs.getMainServiceAddress();
            String alt = prefs.getAltServiceAddress();
            actualAddress = main;
            adressArray = new String[2];
            adressArray[0] = main;
            adressArray[1] = alt;
        } else {
            String serviceUrl = actualAddress = prefs.getMainServiceAddress();
            adressArray = new String[1];
            adressArray[0] = serviceUrl;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public Iterator<String> iterator() {
        synchronized (lock) {
            return new AddressIterator(actualAddress);
        }
    }
    
    
    /**
     * Установить актуальный адрес
     * @param url адрес
     */
    @Override
    public void setActualAddress(String url) {
        synchronized (lock) {
            if (!actualAddress.equals(url)) {
                actualAddress = url;
            }
        }
    }
    
    private class AddressIterator implements Iterator<String> {
        private int startIndex;
        private int currentIndex = -1;
        
        /**
         * If actual matches no address, startIndex stays 0; if both entries are equal, the last
         * match wins.
         */
        public AddressIterator(String actual) {
            for (int i = 0; i < adressArray.length; i++) {
                if (actual.equals(adressArray[i])) {
                    startIndex = i;
                }
            }
        }

        @Override
        public boolean hasNext() {
            // Example with two addresses and start 1: next returns index 1, then 2%2=0.
            // currentIndex is then 3, and 3%2 equals the start, so hasNext turns false and each
            // address is returned once.
            return currentIndex == -1
                    || startIndex != currentIndex % adressArray.length;
        }

        @Override
        public String next() {
            if (currentIndex == -1) {
                currentIndex = startIndex;
            }
            return adressArray[currentIndex++ % adressArray.length];
        }

        @Override
        public void remove() {
            throw new IllegalStateException("Not implemented yet");
        }
        
    }
}
