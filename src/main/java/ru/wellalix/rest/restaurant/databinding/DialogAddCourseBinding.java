/*
 * Binds the add-course dialog layout: a LinearLayout root with a header and a footer that are
 * separate included layouts, plus a list and a message text. bind finds each included root by id
 * and hands it to that layout's own binding class, so the nested bindings check their own
 * children. Any id missing at this level ends in a NullPointerException naming it.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogAddCourseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding for the footer; the footer's views are reached through this object rather
     * than through fields of this class.
     */
    @NonNull
    public final DialogTwoButtonFooterBinding dialogFooter;

    /**
     * Nested binding for the header, built the same way from the view found under
     * R.id.dialog_header.
     */
    @NonNull
    public final DialogTitleBinding dialogHeader;

    @NonNull
    public final ListView list;

    @NonNull
    public final TextView message;

    private DialogAddCourseBinding(@NonNull LinearLayout rootView,
            @NonNull DialogTwoButtonFooterBinding dialogFooter,
            @NonNull DialogTitleBinding dialogHeader, @NonNull ListView list, @NonNull TextView message) {
        this.rootView = rootView;
        this.dialogFooter = dialogFooter;
        this.dialogHeader = dialogHeader;
        this.list = list;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_add_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddCourseBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The nested bind runs right after the footer root is found, so a view missing inside
            // the footer fails there, before dialog_header, list or message are checked.
            id = R.id.dialog_footer;
            View dialogFooter = ViewBindings.findChildViewById(rootView, id);
            if (dialogFooter == null) {
                break missingId;
            }
            DialogTwoButtonFooterBinding binding_dialogFooter = DialogTwoButtonFooterBinding.bind(dialogFooter);

            id = R.id.dialog_header;
            View dialogHeader = ViewBindings.findChildViewById(rootView, id);
            if (dialogHeader == null) {
                break missingId;
            }
            // Only the header's root id is checked here; its inner views are checked by
            // DialogTitleBinding.bind.
            DialogTitleBinding binding_dialogHeader = DialogTitleBinding.bind(dialogHeader);

            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both nested bindings and both plain
            // views were found, so a wrong root type surfaces as ClassCastException, not as a
            // missing id.
            return new DialogAddCourseBinding((LinearLayout) rootView, binding_dialogFooter,
                    binding_dialogHeader, list, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
