/*
 * Gives typed access to the setting_checkbox layout: a CheckBox and two TextViews under a
 * LinearLayout root. inflate creates the views and delegates to bind, which finds each child by
 * id, stops at the first missing one and reports it by resource name. A returned instance always
 * has all three fields set, and they stay fixed for its lifetime.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class SettingCheckboxBinding implements ViewBinding {

    public final CheckBox cbSettingState;
    public final TextView tvSettingName;
    public final TextView tvSettingState;
    private final LinearLayout rootView;

    private SettingCheckboxBinding(LinearLayout rootView, CheckBox cbSettingState, TextView tvSettingName, TextView tvSettingState) {
        this.rootView = rootView;
        this.cbSettingState = cbSettingState;
        this.tvSettingName = tvSettingName;
        this.tvSettingState = tvSettingState;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingCheckboxBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        missingId:
        {
            // The order of checks decides which id the error names: with cbSettingState present
            // but tvSettingName missing, id is R.id.tvSettingName when the break happens, and
            // tvSettingState is never looked up.
            id = R.id.cbSettingState;
            CheckBox cbSettingState = ViewBindings.findChildViewById(rootView, R.id.cbSettingState);
            if (cbSettingState == null) {
                break missingId;
            }

            id = R.id.tvSettingName;
            TextView tvSettingName = ViewBindings.findChildViewById(rootView, R.id.tvSettingName);
            if (tvSettingName == null) {
                break missingId;
            }

            id = R.id.tvSettingState;
            TextView tvSettingState = ViewBindings.findChildViewById(rootView, R.id.tvSettingState);
            if (tvSettingState == null) {
                break missingId;
            }

            // Casting to LinearLayout requires the bound view itself to be that type; a different
            // root throws ClassCastException.
            return new SettingCheckboxBinding((LinearLayout) rootView, cbSettingState,
                    tvSettingName, tvSettingState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
