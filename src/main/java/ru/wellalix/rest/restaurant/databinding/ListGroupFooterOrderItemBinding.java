/*
 * Binds the RelativeLayout footer row of an order item, holding an edit-modifiers NumberedButton,
 * a TextView for the last change time and a separator view. inflate creates and optionally
 * attaches the view, then bind looks up the three children in order. bind returns the binding or
 * throws for the first child it cannot find.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.view.NumberedButton;

/**
 * Binding class for the footer item view of an order item.
 *
 * <p><b>Description:</b> Represents a footer item view with a button for editing modifiers,
 * the time of the last modification and a separator line.
 */
public final class ListGroupFooterOrderItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final NumberedButton btnEditMods;

    @NonNull
    public final TextView lableLastModTime;

    @NonNull
    public final View line;

    private ListGroupFooterOrderItemBinding(@NonNull RelativeLayout rootView,
                                            @NonNull NumberedButton btnEditMods,
                                            @NonNull TextView lableLastModTime,
                                            @NonNull View line) {
        this.rootView = rootView;
        this.btnEditMods = btnEditMods;
        this.lableLastModTime = lableLastModTime;
        this.line = line;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListGroupFooterOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupFooterOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by addView only after inflation, so bind always receives the
        // inflated root itself, not the parent.
        View root = inflater.inflate(R.layout.list_group_footer_order_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupFooterOrderItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error below.
        int id;
        // Breaking out of this block skips the return and leads to the exception after it, with id
        // naming the view not found; for example, if only line is missing, the message names line.
        missingId:
        {
            id = R.id.btn_edit_mods;
            // findChildViewById is generic, so its result is assigned to NumberedButton with no
            // explicit cast; a view of another type under this id fails with ClassCastException at
            // this assignment.
            NumberedButton btnEditMods = ViewBindings.findChildViewById(rootView, id);
            if (btnEditMods == null) {
                break missingId;
            }

            id = R.id.lable_last_mod_time;
            TextView lableLastModTime = ViewBindings.findChildViewById(rootView, id);
            if (lableLastModTime == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            return new ListGroupFooterOrderItemBinding((RelativeLayout) rootView, btnEditMods,
                    lableLastModTime, line);
        }
        // Resolves the failed id to its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
