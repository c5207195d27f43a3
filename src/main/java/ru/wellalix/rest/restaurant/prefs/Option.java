/*
 * Gives an option value a name, and CardMode returns the same name for every one of its values.
 */
package ru.wellalix.rest.restaurant.prefs;

public interface Option {

    String optionName();
}
