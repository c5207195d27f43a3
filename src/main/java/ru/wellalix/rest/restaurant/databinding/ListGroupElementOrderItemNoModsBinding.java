/*
 * Binds the RelativeLayout row of an order item without modifiers: TextViews for count, price,
 * title and last change time, plus a separator view. inflate builds the view, optionally attaches
 * it, then hands it to bind. bind looks up the five children in order and either returns the
 * binding or throws for the first one it cannot find.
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

/**
 * Binding class for the group item view of an order item without modifiers.
 *
 * <p><b>Description:</b> Represents a group item view showing the title of the order item,
 * the dish count, the dish price, the time of the last modification and a separator line.
 */
public final class ListGroupElementOrderItemNoModsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView labelDishCount;

    @NonNull
    public final TextView labelDishPrice;

    @NonNull
    public final TextView labelTitle;

    @NonNull
    public final TextView lableLastModTime;

    @NonNull
    public final View line;

    private ListGroupElementOrderItemNoModsBinding(@NonNull RelativeLayout rootView,
                                                   @NonNull TextView labelDishCount,
                                                   @NonNull TextView labelDishPrice,
                                                   @NonNull TextView labelTitle,
                                                   @NonNull TextView lableLastModTime,
                                                   @NonNull View line) {
        this.rootView = rootView;
        this.labelDishCount = labelDishCount;
        this.labelDishPrice = labelDishPrice;
        this.labelTitle = labelTitle;
        this.lableLastModTime = lableLastModTime;
        this.line = line;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListGroupElementOrderItemNoModsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupElementOrderItemNoModsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false but a non-null parent, the inflater takes layout parameters from
        // the parent without adding the view; the addView below does the attaching, so the view is
        // added at most once.
        View root = inflater.inflate(R.layout.list_group_element_order_item_no_mods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupElementOrderItemNoModsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error below.
        int id;
        // A null lookup breaks out of this block and skips the return, so the only ways out are
        // the built binding or the exception after the block.
        missingId:
        {
            id = R.id.label_dish_count;
            TextView labelDishCount = ViewBindings.findChildViewById(rootView, id);
            if (labelDishCount == null) {
                break missingId;
            }

            id = R.id.label_dish_price;
            TextView labelDishPrice = ViewBindings.findChildViewById(rootView, id);
            if (labelDishPrice == null) {
                break missingId;
            }

            id = R.id.label_title;
            TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelTitle == null) {
                break missingId;
            }

            id = R.id.lable_last_mod_time;
            TextView lableLastModTime = ViewBindings.findChildViewById(rootView, id);
            if (lableLastModTime == null) {
                break missingId;
            }

            id = R.id.line;
            // line is typed as a plain View, so any view type under this id is accepted; only its
            // presence is checked.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // All five references are non-null here; the root cast to RelativeLayout is the last
            // check and throws ClassCastException for any other root type.
            return new ListGroupElementOrderItemNoModsBinding((RelativeLayout) rootView,
                    labelDishCount, labelDishPrice, labelTitle, lableLastModTime, line);
        }
        // id holds whichever lookup failed, for example line when the four TextViews were all
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
