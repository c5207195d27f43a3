/*
 * Shows a title-less list dialog for picking which course to print, or all of them, and passes the
 * choice to a result callback as an integer. The Builder puts the course numbers and the callback
 * directly into fields of a new instance, and setRetainInstance keeps that instance across
 * configuration changes. onStart builds one row per course plus a final print-all row and attaches
 * a CourseClickListener. That listener turns the tapped row into a course number or 0, calls the
 * callback and dismisses.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;
import ru.wellalix.rest.restaurant.util.Action1;

public class PrintCourseDialog extends BaseDialogFragment {
    private Action1<Integer> resultCallback;
    private TextView dialogTitle;
    private ListView courseList;
    private List<Integer> coursesForPrint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the builder-set fields across rotation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before the dialog receives its content from onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the precheck dialog; only the title string set below differs.
        View root = inflater.inflate(R.layout.dialog_print_courses, container);
        dialogTitle = (TextView) root.findViewById(R.id.label_title);
        courseList = (ListView) root.findViewById(R.id.list_courses);
        dialogTitle.setText(R.string.title_choose_printing_variants);
        return root;
    }

    @Override
    public void onStart() {
        // Called first, so the base class has started even when the branch below dismisses the
        // dialog.
        super.onStart();
        if (coursesForPrint == null) {
            // Recreated by the system after the process was restored, without the Builder's
            // courses and callback.
            dismissAllowingStateLoss();
            return;
        }

        List<String> variantNames = new ArrayList<>();
        for(int course : this.coursesForPrint) {
            // Each row's position equals its course's index in coursesForPrint, which the click
            // listener relies on.
            String variantName = String.format(getActivity().getString(R.string.course_num), course);
            variantNames.add(variantName);
        }
        // The print-all row sits at index coursesForPrint.size(), right after the course rows.
        variantNames.add(App.getApp().getString(R.string.print_all));

        ArrayAdapter<String> coursesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, variantNames);
        courseList.setAdapter(coursesAdapter);
        // The listener gets the same list instance the rows were built from, so positions and
        // values line up.
        courseList.setOnItemClickListener(new CourseClickListener(this, resultCallback, coursesForPrint));
    }

    private static class CourseClickListener implements AdapterView.OnItemClickListener {
        private Action1<Integer> resultCallback;
        private DialogFragment dialog;
        private List<Integer> variants;

        public CourseClickListener(DialogFragment dialog, Action1<Integer> resultCallback, List<Integer> variants) {
            this.dialog = dialog;
            this.variants = variants;
            this.resultCallback = resultCallback;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For courses [2, 5] the rows are course 2, course 5 and print all; tapping row 1
            // sends 5 and tapping row 2 sends 0.
            if (position == variants.size()) {
                resultCallback.call(0);  // print all
            } else {
                resultCallback.call(variants.get(position));
            }
            // Dismissed after every tap, once the callback has returned.
            dialog.dismiss();
        }
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private Action1<Integer> resultCallback;
        private List<Integer> coursesForPrint;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setCoursesForPrint(List<Integer> coursesForPrint) {
            this.coursesForPrint = coursesForPrint;
            return this;
        }

        public Builder setResultCallback(Action1<Integer> resultCallback) {
            this.resultCallback = resultCallback;
            return this;
        }

        public PrintCourseDialog create() {
            PrintCourseDialog dialog = new PrintCourseDialog();
            dialog.resultCallback = resultCallback;
            // Assigned to fields, not to an arguments Bundle. A retained instance keeps them,
            // while one rebuilt after process death has them null and dismisses itself in onStart.
            dialog.coursesForPrint = coursesForPrint;
            return dialog;
        }

        public void show() {
            create().show(fragmentManager, "print-course-dialog");
        }
    }
}
