/*
 * Toolbar subclass that records every navigation listener passed to it, so
 * getNavigationClickListener can return it later, and holds a search-mode flag.
 */
package ru.wellalix.restart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar that remembers its navigation listener, so MaterialSearchView can put it back after
 * replacing it for the time of a search.
 */
public class CustomToolbar extends Toolbar {

    /**
     * Null until a listener is set. Setting null clears both this field and the toolbar's own
     * listener.
     */
    private View.OnClickListener navigationClickListener;
    private boolean inSearchMode;

    /**
     * The three standard View constructors let the toolbar be built in code or inflated from XML,
     * with or without a style attribute.
     */
    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any caller that sets a listener, MaterialSearchView included, overwrites the stored one.
     * Read getNavigationClickListener before swapping in a search listener.
     */
    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationClickListener = listener;
        super.setNavigationOnClickListener(listener);
    }

    public View.OnClickListener getNavigationClickListener() {
        return navigationClickListener;
    }

    /**
     * MaterialSearchView swaps the icon and listener itself; the toolbar only keeps the mode.
     */
    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }
}
