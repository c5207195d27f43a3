/*
 * Contract for writing a given object as XML elements through a supplied XmlSerializer, as
 * OrderSerializer does for orders.
 */
package ru.wellalix.rest.restaurant.soap.commands;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * сериалайзер
 *
 */
public interface Serializer {
    
    void serialize(XmlSerializer serializer, Object obj) 
            throws IllegalArgumentException, IllegalStateException, IOException;
}
