/*
 * Source of service addresses to try in turn, with a way to report which one worked.
 */
package ru.wellalix.rest.restaurant.soap.net;

import java.util.Iterator;

/**
 * интерфейс пула адресов
 *
 */
public interface IAddressPool extends Iterable<String> {

    @Override
    Iterator<String> iterator();

    void setActualAddress(String url);
}
