/*
 * Binds a RelativeLayout row holding three TextViews for an order item's count, price and title.
 * inflate creates the view from its layout, optionally adds it to a parent, then calls bind. bind
 * finds each child by id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. The binding keeps only these view references and holds no other
 * state.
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
 * Binding class for the group item view used to display an order item.
 *
 * <p><b>Description:</b> Represents a group item view showing the title of the order item,
 * the dish count and the dish price.
 */
public final class ListGroupElementOrderItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView labelDishCount;

    @NonNull
    public final TextView labelDishPrice;

    @NonNull
    public final TextView labelTitle;

    private ListGroupElementOrderItemBinding(@NonNull RelativeLayout rootView,
                                             @NonNull TextView labelDishCount,
                                             @NonNull TextView labelDishPrice,
                                             @NonNull TextView labelTitle) {
        this.rootView = rootView;
        this.labelDishCount = labelDishCount;
        this.labelDishPrice = labelDishPrice;
        this.labelTitle = labelTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListGroupElementOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupElementOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_group_element_order_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupElementOrderItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error below.
        int id;
        // Each failed lookup leaves this labelled block early and skips the return, so execution
        // falls to the throw below with id still set to the view not found. For example, if
        // label_dish_price is absent, label_title is never searched and the message names
        // label_dish_price.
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

            // The cast to RelativeLayout runs only after all three children were found, so a wrong
            // root type surfaces as a ClassCastException rather than as a missing-id message.
            return new ListGroupElementOrderItemBinding((RelativeLayout) rootView, labelDishCount, labelDishPrice,
                    labelTitle);
        }
        // Turns the numeric id into its resource name, one ending in id/label_title for example,
        // so the error text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
