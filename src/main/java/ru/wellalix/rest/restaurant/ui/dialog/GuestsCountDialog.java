/*
 * Declares only the callback through which an entered guest count is reported.
 */
package ru.wellalix.rest.restaurant.ui.dialog;

import androidx.fragment.app.DialogFragment;

public class GuestsCountDialog extends DialogFragment {

    public interface OnGuestCountListener {
        void onGuestCountInput(int guestCount);
    }
}
