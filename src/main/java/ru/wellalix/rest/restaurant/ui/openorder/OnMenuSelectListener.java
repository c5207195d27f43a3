/*
 * Declares an empty listener interface with no methods.
 */
package ru.wellalix.rest.restaurant.ui.openorder;

public interface OnMenuSelectListener {
}
