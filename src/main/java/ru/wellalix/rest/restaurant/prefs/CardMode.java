/*
 * Two card modes, AUTO and MANUAL, with fixed positions 0 and 1, and both report the same option
 * name.
 */
package ru.wellalix.rest.restaurant.prefs;

public enum CardMode implements Option {
    AUTO(0),
    MANUAL(1);

    private final int position;

    CardMode(final int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String optionName() {
        return "Card Mode";
    }
}
