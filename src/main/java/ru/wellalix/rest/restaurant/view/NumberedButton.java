/*
 * Button with one extra int that code setting up a row writes and a shared click listener reads
 * back to tell which row was tapped.
 */
package ru.wellalix.rest.restaurant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that carries a number, e.g. the position of the list row it belongs to, so one
 * listener can serve every row.
 */
public class NumberedButton extends Button {

    /**
     * Starts at 0, the same as the first position, so a button never numbered reads as row 0.
     */
    private int number;

    /**
     * Only the XML constructor exists, so the button can be inflated from a layout but not built
     * in code with a context alone.
     */
    public NumberedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
