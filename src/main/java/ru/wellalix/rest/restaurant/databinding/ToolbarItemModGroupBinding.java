/*
 * Binds the toolbar_item_mod_group layout, a LinearLayout holding two TextViews, to final fields.
 * Both inflate overloads inflate the layout and hand its root to bind, which resolves the two
 * children in order and either returns a fully populated binding or throws with the name of the
 * first missing id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ToolbarItemModGroupBinding implements ViewBinding {

    public final TextView tvModGroupName;
    public final TextView tvModGroupRestriction;
    private final LinearLayout rootView;

    private ToolbarItemModGroupBinding(LinearLayout rootView, TextView tvModGroupName, TextView tvModGroupRestriction) {
        this.rootView = rootView;
        this.tvModGroupName = tvModGroupName;
        this.tvModGroupRestriction = tvModGroupRestriction;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarItemModGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarItemModGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the returned view the layout's root; when attachToParent is
        // true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.toolbar_item_mod_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarItemModGroupBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        missingId:
        {
            id = R.id.tvModGroupName;
            // If tvModGroupName is found but tvModGroupRestriction is not, id has already moved on
            // to R.id.tvModGroupRestriction when the break runs, so that id is the one reported.
            TextView tvModGroupName = ViewBindings.findChildViewById(rootView, R.id.tvModGroupName);
            if (tvModGroupName == null) {
                break missingId;
            }

            id = R.id.tvModGroupRestriction;
            TextView tvModGroupRestriction = ViewBindings.findChildViewById(rootView, R.id.tvModGroupRestriction);
            if (tvModGroupRestriction == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, matching the return type of getRoot; another root
            // type throws ClassCastException.
            return new ToolbarItemModGroupBinding((LinearLayout) rootView, tvModGroupName,
                    tvModGroupRestriction);
        }
        // The break lands here with id set to the failed lookup, and the resolved name goes into a
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
