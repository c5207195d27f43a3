/*
 * Binds the card-creation layout, a LinearLayout root with ten child views. These are five
 * EditText fields, a birthday TextView, a create button, a new_card TextView and two divider
 * views. Either inflate overload reads the layout and forwards its root to bind. bind searches for
 * each view by id in a fixed order and throws a NullPointerException naming the first one it
 * cannot find; otherwise the private constructor stores them all.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityCardCreateDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * birthday is typed as TextView, unlike the EditText fields, so code reading it gets only
     * TextView methods.
     */
    @NonNull
    public final TextView birthday;

    @NonNull
    public final Button createCardBtn;

    @NonNull
    public final EditText email;

    @NonNull
    public final EditText firstName;

    @NonNull
    public final EditText lastName;

    /**
     * line1 and line2 are plain Views, so their lookups accept a view of any class with that id.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView newCard;

    @NonNull
    public final EditText patronimic;

    @NonNull
    public final EditText phone;

    /**
     * Private, so the only caller is bind, after every lookup has returned non-null.
     */
    private ActivityCardCreateDialogBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView birthday, @NonNull Button createCardBtn,
                                            @NonNull EditText email, @NonNull EditText firstName,
                                            @NonNull EditText lastName, @NonNull View line1,
                                            @NonNull View line2, @NonNull TextView newCard,
                                            @NonNull EditText patronimic, @NonNull EditText phone) {
        this.rootView = rootView;
        this.birthday = birthday;
        this.createCardBtn = createCardBtn;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.line1 = line1;
        this.line2 = line2;
        this.newCard = newCard;
        this.patronimic = patronimic;
        this.phone = phone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCardCreateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCardCreateDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached while passing parent, so the root's layout params are built for that
        // parent.
        View root = inflater.inflate(R.layout.activity_card_create_dialog, parent, false);
        // addView on a null parent throws, so attachToParent true needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCardCreateDialogBinding bind(@NonNull View rootView) {
        // Leaves the labelled block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in field order; if both birthday and email are absent, the message names
            // birthday, the first one reached.
            id = R.id.birthday;
            TextView birthday = ViewBindings.findChildViewById(rootView, id);
            if (birthday == null) {
                break missingId;
            }

            id = R.id.create_card_btn;
            Button createCardBtn = ViewBindings.findChildViewById(rootView, id);
            if (createCardBtn == null) {
                break missingId;
            }

            id = R.id.email;
            // With an EditText local, a view with this id of an unrelated class throws
            // ClassCastException here instead of reaching the null check.
            EditText email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.first_name;
            EditText firstName = ViewBindings.findChildViewById(rootView, id);
            if (firstName == null) {
                break missingId;
            }

            id = R.id.last_name;
            EditText lastName = ViewBindings.findChildViewById(rootView, id);
            if (lastName == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.new_card;
            TextView newCard = ViewBindings.findChildViewById(rootView, id);
            if (newCard == null) {
                break missingId;
            }

            id = R.id.patronimic;
            EditText patronimic = ViewBindings.findChildViewById(rootView, id);
            if (patronimic == null) {
                break missingId;
            }

            id = R.id.phone;
            EditText phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout; any other root type throws ClassCastException
            // even when all ten views were found.
            return new ActivityCardCreateDialogBinding((LinearLayout) rootView, birthday,
                    createCardBtn, email, firstName, lastName, line1, line2, newCard, patronimic, phone);
        }
        // Resolves the id left by the failing step into its full resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
