/*
 * Binds the setting_edit_text layout, a LinearLayout with a TextView label and an EditText, to two
 * final fields. inflate builds the layout and calls bind, which looks both children up in order
 * and throws, naming the first missing id, instead of returning a partial binding.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class SettingEditTextBinding implements ViewBinding {

    public final TextView tvSettingName;
    public final EditText tvSettingState;
    private final LinearLayout rootView;

    private SettingEditTextBinding(LinearLayout rootView, TextView tvSettingName, EditText tvSettingState) {
        this.rootView = rootView;
        this.tvSettingName = tvSettingName;
        this.tvSettingState = tvSettingState;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the parent only lends layout parameters, so bind receives the
        // inflated root itself.
        View root = inflater.inflate(R.layout.setting_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingEditTextBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        missingId:
        {
            id = R.id.tvSettingName;
            TextView tvSettingName = ViewBindings.findChildViewById(rootView, R.id.tvSettingName);
            if (tvSettingName == null) {
                break missingId;
            }

            id = R.id.tvSettingState;
            // The tvSettingState id is a TextView in setting_checkbox but an EditText here; the
            // result is cast to EditText on assignment, so another widget under this id would fail
            // with ClassCastException.
            EditText tvSettingState = ViewBindings.findChildViewById(rootView, R.id.tvSettingState);
            if (tvSettingState == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded, so neither field of the new binding is
            // null.
            return new SettingEditTextBinding((LinearLayout) rootView, tvSettingName, tvSettingState);
        }
        // Resolving the name reads the view's Resources, so the message shows the id's entry name
        // instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
