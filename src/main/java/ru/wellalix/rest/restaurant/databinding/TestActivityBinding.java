/*
 * Gives typed access to the test_activity layout: a backspace Button, a TextView and a
 * DigitalKeyboardView, all under a LinearLayout root. Instances come from inflate, which creates
 * the views and calls bind, or from bind on an existing tree. bind checks the three ids in turn
 * and throws at the first one absent, so a returned binding always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.view.DigitalKeyboardView;

public final class TestActivityBinding implements ViewBinding {

    public final Button btnBackspace;
    /**
     * etField is typed as TextView, so only TextView members are reachable through it, whatever
     * subclass the layout declares.
     */
    public final TextView etField;
    public final DigitalKeyboardView keyboard;
    private final LinearLayout rootView;

    private TestActivityBinding(LinearLayout rootView, Button btnBackspace, TextView etField, DigitalKeyboardView keyboard) {
        this.rootView = rootView;
        this.btnBackspace = btnBackspace;
        this.etField = etField;
        this.keyboard = keyboard;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates without a parent and without attaching; the caller places
        // getRoot() in a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.test_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestActivityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        missingId:
        {
            id = R.id.btnBackspace;
            Button btnBackspace = ViewBindings.findChildViewById(rootView, R.id.btnBackspace);
            if (btnBackspace == null) {
                break missingId;
            }

            id = R.id.etField;
            TextView etField = ViewBindings.findChildViewById(rootView, R.id.etField);
            if (etField == null) {
                break missingId;
            }

            id = R.id.keyboard;
            // The custom keyboard view is found like the platform widgets; the assignment casts to
            // DigitalKeyboardView, so another view type under this id throws ClassCastException.
            DigitalKeyboardView keyboard = ViewBindings.findChildViewById(rootView, R.id.keyboard);
            if (keyboard == null) {
                break missingId;
            }

            return new TestActivityBinding((LinearLayout) rootView, btnBackspace, etField,
                    keyboard);
        }
        // id still holds the lookup that broke out, for example R.id.etField when only
        // btnBackspace was found, and getResourceName turns it into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
