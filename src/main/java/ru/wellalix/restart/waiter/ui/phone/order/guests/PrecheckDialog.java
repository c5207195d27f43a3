/*
 * Shows a dialog with no title bar. It lists guest numbers plus two extra buttons, then posts the
 * user's pick on RxBus as an ORDER_PRECHECK EventTask. The Builder passes the guest list straight
 * to a new instance; that list is saved in the instance-state bundle and read back when the view
 * is rebuilt without it. Picking a guest posts that guest's number, the overall button posts -2
 * and the separate button posts 0. A dismissal without a pick calls handleChoice with -100, which
 * posts nothing, and the confirmed flag stops onDismiss from calling handleChoice again after a
 * pick.
 */
package ru.wellalix.restart.waiter.ui.phone.order.guests;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventTask;

public class PrecheckDialog extends DialogFragment {

    private static final String TAG = "PrecheckDialog";

    private static final String KEY_GUESTS = "guests";

    public static final String FRAGMENT_TAG = "ru.wellalix.restart.waiter.ui.phone.order.guests.PrecheckDialog";

    public static class Builder {

        private FragmentManager fragmentManager;
        private List<Integer> guests;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setGuestCount(List<Integer> guests) {
            this.guests = guests;
            return this;
        }

        /**
         * guests is set on the field directly, not through fragment arguments. After the system
         * recreates the fragment, the field is null until onViewCreated restores it from
         * savedInstanceState.
         */
        public PrecheckDialog create() {
            PrecheckDialog dialog = new PrecheckDialog();
            dialog.guests = guests;
            return dialog;
        }

        /**
         * Shows the dialog under FRAGMENT_TAG, so the fragment manager can find it by that tag.
         */
        public void show() {
            PrecheckDialog dialog = create();
            dialog.show(fragmentManager, FRAGMENT_TAG);
        }

    }

    private List<Integer> guests;

    private GuestAdapter adapter;
    /**
     * Set by handleChoice before dismiss() runs, so onDismiss can tell a real pick apart from any
     * other way of closing.
     */
    private boolean confirmed = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set; onCreateDialog
        // runs before that, which meets the rule.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guest_num, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rvGuests);
        Button btnOverallCheck = view.findViewById(R.id.btnOverallCheck);
        Button btnSeparateChecks = view.findViewById(R.id.btnSeparateChecks);
        TextView tvTitle = view.findViewById(R.id.tvDialogTitle);

        // Falls back to the bundle only when the field is empty, as after recreation. If both
        // sources are null, setList receives null.
        if (guests == null && savedInstanceState != null)
            guests = savedInstanceState.getIntegerArrayList(KEY_GUESTS);
        // The position is dropped; only the guest number becomes the choice, unboxed to an int.
        adapter = new GuestAdapter((guest, position) -> handleChoice(guest));
        adapter.setList(guests);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The two buttons post the fixed choices -2 and 0 through the same int as guest numbers,
        // so receivers can tell them apart only by value.
        btnOverallCheck.setOnClickListener(v -> handleChoice(-2));
        btnSeparateChecks.setOnClickListener(v -> handleChoice(0));
        tvTitle.setText(R.string.choose_guest_for_precheck);
    }

    /**
     * Sets confirmed first, so the onDismiss that dismiss() triggers does not call handleChoice a
     * second time.
     */
    private void handleChoice(int choice) {
        confirmed = true;
        // -100 means the dialog was closed without a choice
        if (choice != -100)
            RxBus.getInstance().post(new EventTask(EventTask.ORDER_PRECHECK, choice));
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Handles back presses, outside taps and any other close without a pick. The -100 path
        // posts nothing but still sets confirmed.
        if (!confirmed)
            handleChoice(-100);
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is copied into an ArrayList because putIntegerArrayList needs that type,
        // whatever kind of List the Builder supplied.
        if (guests != null)
            outState.putIntegerArrayList(KEY_GUESTS, new ArrayList<>(guests));
    }

    @Override
    public void onResume() {
        // Sized in onResume, once the dialog window exists: full width, with a fixed height taken
        // from dialog_height.
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        super.onResume();
    }
}
