/*
 * Shows a title-less list dialog for choosing whose precheck to print, and reports the choice to a
 * callback as an integer. The Builder writes the guest numbers and the action straight into fields
 * of a new instance, not into an arguments Bundle, so they exist only in memory. onStart turns the
 * guests into rows, appends two fixed rows and attaches a PrintClickListener. That listener maps
 * the tapped row to a number, runs the action and dismisses the dialog. onCreateView must have run
 * first, since onStart fills the list view it found.
 */
package ru.wellalix.rest.restaurant.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.util.Action1;

public class PrecheckDialog extends DialogFragment {
    /**
     * Receives a guest number from guestList, -2 for the total precheck or 0 for printing for all
     * guests.
     */
    private Action1<Integer> printPrecheckAction;
    private ListView courseList;
    private List<Integer> guestList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be removed before the dialog gets its content view, which is
        // attached after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into the container DialogFragment passes; the same layout serves
        // PrintCourseDialog, and only the title text differs.
        View root = inflater.inflate(R.layout.dialog_print_courses, container);
        TextView dialogTitle = (TextView) root.findViewById(R.id.label_title);
        courseList = (ListView) root.findViewById(R.id.list_courses);
        dialogTitle.setText(R.string.title_choose_guest_num);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        if (guestList == null) {
            // Recreated by the system without the Builder's list and action.
            super.onStart();
            // super.onStart is still called before dismissing, because every Fragment.onStart
            // override must call through to it.
            dismissAllowingStateLoss();
            return;
        }
        List<String> variantNames = new ArrayList<>();
        for(int guestNum : guestList) {
            String variantName = String.format(getActivity().getString(R.string.print_preckeck_for_guest_num), guestNum);
            variantNames.add(variantName);
        }
        // These two rows must stay last and in this order: the listener treats position
        // guestList.size() as the total precheck and the position after it as all guests.
        variantNames.add(getActivity().getString(R.string.print_total_preckeck));
        variantNames.add(getActivity().getString(R.string.print_preckeck_for_all));

        ArrayAdapter<String> coursesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, variantNames);
        courseList.setAdapter(coursesAdapter);
        // For guests [1, 3] the rows are guest 1, guest 3, total and all, so the listener is built
        // with a count of 2.
        courseList.setOnItemClickListener(new PrintClickListener(guestList.size(), printPrecheckAction, this, guestList));
        super.onStart();
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private Action1<Integer> printPrecheckAction;
        private List<Integer> guestList;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setPrintPrecheckAction(Action1<Integer> printPrecheckAction) {
            this.printPrecheckAction = printPrecheckAction;
            return this;
        }

        public Builder setGuestList(List<Integer> guestList) {
            this.guestList = guestList;
            return this;
        }

        public PrecheckDialog create() {
            PrecheckDialog dialog = new PrecheckDialog();
            // Fields are set directly rather than through arguments, which is why an instance
            // recreated by the system arrives in onStart with guestList null.
            dialog.guestList = guestList;
            dialog.printPrecheckAction = printPrecheckAction;
            return dialog;
        }

        public void show() {
            create().show(fragmentManager, "precheck-dialog");
        }
    }

    public static class PrintClickListener implements AdapterView.OnItemClickListener {

        private Action1<Integer> printPrecheckAction;
        private int guestCount;
        private DialogFragment fragment;
        private List<Integer> guestList;

        public PrintClickListener(int guestCount, Action1<Integer> printPrecheckAction, DialogFragment fragment, List<Integer> guestList) {
            this.guestCount = guestCount;
            this.printPrecheckAction = printPrecheckAction;
            this.fragment = fragment;
            this.guestList = guestList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows below guestCount map to the guest number at that index. With guests [1, 3], row
            // 1 calls the action with 3, row 2 with -2 and row 3 with 0.
            if (guestCount == position) {
                // first variant after the guests = total precheck
                printPrecheckAction.call(-2);
            } else if (guestCount + 1 == position) {
                // last variant = print for all = use zero as guest number
                printPrecheckAction.call(0);
            } else {
                printPrecheckAction.call(guestList.get(position));
            }
            fragment.dismiss();
        }
    }
}
