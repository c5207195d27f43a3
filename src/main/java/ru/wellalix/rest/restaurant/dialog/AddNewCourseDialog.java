/*
 * Asks the user which course to add and passes the chosen course number to a callback. The Builder
 * writes the callback and the possible courses straight into the dialog's fields rather than its
 * arguments, and the retained instance keeps them across rotation. onCreateView only looks up the
 * views. Each onStart calls initDialog, which shows a confirm question for one variant and a
 * tappable list otherwise, and both paths end in handleCourseChoice.
 */
package ru.wellalix.rest.restaurant.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;
import ru.wellalix.rest.restaurant.util.Callback;

public class AddNewCourseDialog extends BaseDialogFragment {

    public static class Builder {
        private FragmentManager fragmentManager;
        private Callback<Integer> resultCallback;
        private List<Integer> courseVariants;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setResultCallback(Callback<Integer> resultCallback) {
            this.resultCallback = resultCallback;
            return this;
        }

        public Builder setCourseVariants(List<Integer> courses) {
            this.courseVariants = courses;
            return this;
        }

        /**
         * A null variants list makes onStart close the dialog at once.
         */
        public AddNewCourseDialog create() {
            AddNewCourseDialog dialog = new AddNewCourseDialog();
            dialog.resultCallback = resultCallback;
            dialog.variants = courseVariants;
            return dialog;
        }

        /**
         * Needs setFragmentManager to have been called first; the tag names this dialog within
         * that manager.
         */
        public void show() {
            AddNewCourseDialog dialog = create();
            dialog.show(fragmentManager, "add-new-course-dialog");
        }

    }

    /**
     * Set only by the Builder. After a process restore both are null, and onStart detects that
     * through variants.
     */
    private Callback<Integer> resultCallback;
    private List<Integer> variants;

    private TextView message;
    private ListView variantsList;
    private View buttonBar;
    private Button confirmButton;
    private Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the builder-set fields across rotation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. onCreateDialog removes the window title, so the layout's own
        // title label carries the heading.
        View view = inflater.inflate(R.layout.dialog_add_course, null);

        TextView title = (TextView) view.findViewById(R.id.label_title);
        message = (TextView) view.findViewById(R.id.message);
        variantsList = (ListView) view.findViewById(R.id.list);
        buttonBar = view.findViewById(R.id.dialog_footer);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        title.setText(R.string.add_new_course);

        return view;
    }

    @Override
    public void onStart() {
        if (variants == null) {
            // Recreated by the system after the process was restored, without the Builder's
            // variants and callback.
            super.onStart();
            dismissAllowingStateLoss();
            return;
        }
        // Runs before super.onStart, so the views are filled before the dialog appears, and it
        // runs again on every start.
        initDialog();
        super.onStart();
    }

    /**
     * Exactly one variant gives a question naming that course, with confirm and cancel buttons.
     * Any other count, including zero, gives a list of formatted course numbers with the buttons
     * and message hidden. Example: variants 2 and 3 show two rows, and tapping the second reports
     * 3.
     */
    private void initDialog() {
        // Если один возможный вариант, то выводим сообщение
        if (variants.size() == 1) {
            message.setText(String.format(getActivity().getString(R.string.add_new_course_to_order),
                    variants.get(0)));
            confirmButton.setOnClickListener(buttonListener);
            cancelButton.setOnClickListener(buttonListener);
            variantsList.setVisibility(View.GONE);
        } else {
            List<String> courseNames = new ArrayList<>(variants.size());
            for (int course : variants) {
                courseNames.add(String.format(getActivity().getString(R.string.course_number), course));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, courseNames);
            variantsList.setAdapter(adapter);
            variantsList.setOnItemClickListener(listListener);

            buttonBar.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
        }
    }

    /**
     * The callback runs while the dialog is still showing, and dismissal follows it.
     */
    private void handleCourseChoice(int course) {
        resultCallback.callback(course);
        dismiss();
    }

    /**
     * Both buttons share this listener and are told apart by identity. Confirm reports index 0
     * because the buttons are wired only when there is a single variant.
     */
    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == confirmButton) {
                handleCourseChoice(variants.get(0));
            } else if (v == cancelButton) {
                dismiss();
            }
        }
    };

    /**
     * The row position indexes variants directly, because the adapter was built from that list in
     * the same order.
     */
    private final AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            handleCourseChoice(variants.get(position));
        }
    };

}
