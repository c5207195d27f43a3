/*
 * ChipGroup subclass that adds nothing, so row wrapping, spacing and XML attributes all come from
 * ChipGroup.
 */
package ru.wellalix.restart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.ChipGroup;

/**
 * Lays its children out in rows and wraps to a new row when one is full. Material's ChipGroup
 * already does this for any child view, so it is handed on to.
 */
public class FlowLayout extends ChipGroup {

    /**
     * The three constructors mirror ChipGroup's, so the view can be made in code or inflated from
     * XML, with or without a default style attribute.
     */
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
