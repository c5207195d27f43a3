/*
 * Wraps the fragment_order_item_list layout, whose root is a LinearLayout, exposing three action
 * buttons, a footer, an item RecyclerView, an empty-list text and a total-sum text as typed
 * fields. inflate builds the tree and calls bind. bind checks the seven children by id in field
 * order and throws a NullPointerException naming the first one not found.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class FragmentOrderItemListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAddCourse;

    @NonNull
    public final Button btnChangeStatus;

    @NonNull
    public final Button btnServeAll;

    /**
     * footer is a separate LinearLayout found inside the root, not the root itself; getRoot
     * returns the outer one.
     */
    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final RecyclerView rvItemList;

    @NonNull
    public final TextView tvOrderItemsListEmpty;

    @NonNull
    public final TextView tvTotalSum;

    private FragmentOrderItemListBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddCourse,
            @NonNull Button btnChangeStatus, @NonNull Button btnServeAll, @NonNull LinearLayout footer,
            @NonNull RecyclerView rvItemList, @NonNull TextView tvOrderItemsListEmpty, @NonNull TextView tvTotalSum) {
        this.rootView = rootView;
        this.btnAddCourse = btnAddCourse;
        this.btnChangeStatus = btnChangeStatus;
        this.btnServeAll = btnServeAll;
        this.footer = footer;
        this.rvItemList = rvItemList;
        this.tvOrderItemsListEmpty = tvOrderItemsListEmpty;
        this.tvTotalSum = tvTotalSum;
    }

    /**
     * The return type is narrowed to LinearLayout, matching the cast bind applies to the root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderItemListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return this layout's root, which
        // bind needs. The optional addView afterwards throws NullPointerException if parent is
        // null.
        View root = inflater.inflate(R.layout.fragment_order_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderItemListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break from any lookup skips the constructor and falls through to the error path, with
        // id still holding the failed lookup's id.
        missingId: {
            id = R.id.btnAddCourse;
            Button btnAddCourse = ViewBindings.findChildViewById(rootView, id);
            if (btnAddCourse == null) {
                break missingId;
            }

            id = R.id.btnChangeStatus;
            Button btnChangeStatus = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeStatus == null) {
                break missingId;
            }

            id = R.id.btnServeAll;
            Button btnServeAll = ViewBindings.findChildViewById(rootView, id);
            if (btnServeAll == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.rvItemList;
            RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
            if (rvItemList == null) {
                break missingId;
            }

            id = R.id.tvOrderItemsListEmpty;
            TextView tvOrderItemsListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderItemsListEmpty == null) {
                break missingId;
            }

            id = R.id.tvTotalSum;
            TextView tvTotalSum = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalSum == null) {
                break missingId;
            }

            // Reached only when all seven views were found. A root that is not a LinearLayout
            // throws ClassCastException here.
            return new FragmentOrderItemListBinding((LinearLayout) rootView, btnAddCourse, btnChangeStatus,
                    btnServeAll, footer, rvItemList, tvOrderItemsListEmpty, tvTotalSum);
        }
        // For example, a missing tvTotalSum leaves id as R.id.tvTotalSum, producing a message that
        // ends in a name of the form package:id/tvTotalSum.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
