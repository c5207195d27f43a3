/*
 * Dialog fragment where the user adds and removes modifiers on one order item. It shows groups of
 * mods in an expandable list, the mods already added, a total sum and a done button. The Builder
 * places the item and result callback straight into the instance before showing it, and the
 * retained instance keeps them and the ModsPresenter across configuration changes. Clicks are
 * forwarded to the presenter, which writes back through the ModsView methods; every dismissal is
 * reported to the presenter while an item is present.
 */
package ru.wellalix.rest.restaurant.ui.mod;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.adapters.ModGroupsAdapter;
import ru.wellalix.rest.restaurant.adapters.ModOrderItemsAdapter;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Callback;

public class ModsDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ModsView {
    private ModsPresenter presenter;
    private TextView dishNameLabel;
    private TextView totalSumLabel;
    private ImageButton doneButton;
    private ModGroupsAdapter modGroupsAdapter;
    private ModOrderItemsAdapter modOrderItemsAdapter;
    private NamedOrderItem orderItem;
    private Callback<Integer> resultCallback;
    /**
     * Index of the one expanded group, or -1 when none is expanded. It starts at 0, so the first
     * click on group 0 collapses it, and a first click on another group collapses group 0 before
     * expanding the new one.
     */
    private int previousGroup = 0;

    /**
     * Values are set as plain fields rather than fragment arguments, so a fragment recreated by
     * the system has no item or callback; onCreateView checks for this.
     */
    public static class Builder {
        private FragmentManager fragmentManager;
        private NamedOrderItem orderItem;
        private Callback<Integer> resultCallback;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setOrderItem(NamedOrderItem orderItem) {
            this.orderItem = orderItem;
            return this;
        }

        public Builder setResultCallback(Callback<Integer> resultCallback) {
            this.resultCallback = resultCallback;
            return this;
        }

        /**
         * fragmentManager must be set before this call; the dialog is shown under the tag
         * "mods-dialog".
         */
        public ModsDialog createAndShow() {
            ModsDialog dialog = new ModsDialog();
            dialog.orderItem = orderItem;
            dialog.resultCallback = resultCallback;
            dialog.show(fragmentManager, "mods-dialog");
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps orderItem, resultCallback and the presenter across
        // configuration changes, and the null check reuses the presenter instead of building a
        // second one.
        setRetainInstance(true);
        if (presenter == null) {
            presenter = new ModsPresenter(getContext(), orderItem, resultCallback);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window title is removed; the dish name goes into the layout's own title label
        // through setTitle.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mods_editor, container, false);
        if (!App.getApp().isDebuggable()) getString(R.string.ga_mods);
        ListView selectedModsList = view.findViewById(R.id.list_selected_mods);
        dishNameLabel = view.findViewById(R.id.title_dish_name);
        totalSumLabel = view.findViewById(R.id.label_total_sum);
        ExpandableListView modsAndGroupsList = view.findViewById(R.id.list_mods_and_groups);
        doneButton = view.findViewById(R.id.btn_done);
        modGroupsAdapter = new ModGroupsAdapter(getContext());
        modOrderItemsAdapter = new ModOrderItemsAdapter(getContext());
        modsAndGroupsList.setAdapter(modGroupsAdapter);
        selectedModsList.setAdapter(modOrderItemsAdapter);
        modsAndGroupsList.setOnGroupClickListener(this);
        modsAndGroupsList.setOnChildClickListener(this);
        selectedModsList.setOnItemClickListener(this);
        doneButton.setOnClickListener(this);
        if (orderItem == null) {
            // Recreated by the system after the process was restored, without the Builder's
            // item and callback.
            dismissAllowingStateLoss();
            return view;
        }
        // The view is handed to the presenter only after all widgets and adapters exist, because
        // the presenter's calls write straight into them.
        presenter.setView(this);
        return view;
    }

    @Override
    public void setDoneButtonEnabled(boolean enabled) {
        // The change is routed through runOnUiThread, unlike the other setters here, which touch
        // their widgets directly.
        runOnUiThread(() -> {
            doneButton.setEnabled(enabled);
            doneButton.setClickable(enabled);
        });
    }

    @Override
    public void onDestroyView() {
        // On a retained instance, the dismiss message is cleared so that tearing down the dialog
        // together with the view does not post a dismissal.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        // Detaches the view so the presenter stops writing to widgets that are being destroyed.
        presenter.setView(null);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Every dismissal goes through onBackClick, including the one made by close() after the
        // done button; a dialog recreated without its item has nothing to restore.
        if (orderItem != null) {
            presenter.onBackClick();
        }
        super.onDismiss(dialog);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        FullModGrp modGrp = modGroupsAdapter.getGroup(groupPosition);
        Mod mod = modGroupsAdapter.getChild(groupPosition, childPosition);
        // Mods from the adapter's tail group are passed with a null group, so the presenter
        // handles them as not belonging to any group; returning true consumes the click.
        if (modGroupsAdapter.isTail(modGrp)) {
            presenter.onModClick(null, mod);
        } else {
            presenter.onModClick(modGrp, mod);
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Keeps at most one group open and returns true, which suppresses the list's own toggling.
        // For example, with group 2 open, a click on 5 collapses 2 and expands 5; a second click
        // on 5 collapses it and sets -1.
        if (previousGroup == -1) {
            parent.expandGroup(groupPosition);
            previousGroup = groupPosition;
        } else if (previousGroup == groupPosition) {
            parent.collapseGroup(groupPosition);
            previousGroup = -1;
        } else {
            parent.collapseGroup(previousGroup);
            parent.expandGroup(groupPosition);
            previousGroup = groupPosition;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removal happens only after the user confirms in an alert; "no" closes the alert without
        // calling the presenter.
        final NamedOrderItem item = modOrderItemsAdapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.title_remove_mod);
        builder.setPositiveButton(R.string.yes,
                (dialog, which) -> presenter.onItemClick(item));
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                presenter.onReadyClick();
                break;
        }
    }

    @Override
    public void setModGroups(List<FullModGrp> groupList, List<Mod> modList) {
        modGroupsAdapter.init(groupList, modList);
    }

    @Override
    public void setMods(List<NamedOrderItem> modsList) {
        modOrderItemsAdapter.setList(modsList);
    }

    @Override
    public void setTotalValue(double value) {
        // Two decimals in the default locale, followed by the stored currency; for example 12.5
        // becomes "12.50" and then the currency, with a comma instead of a point in locales that
        // use one.
        totalSumLabel.setText(String.format("%.2f %s", value, SharedPrefsHelper.get().getCurrency()));
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void updateModList() {
        modOrderItemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showConfirmDialog(String title, String message, String confirmAction, Action0 onConfirmAction) {
        // The dialog cannot be cancelled, so its only exit is the confirm button, which runs
        // onConfirmAction.
        runOnUiThread(() -> new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmAction, (dialogInterface, i) -> onConfirmAction.call())
                .setCancelable(false)
                .show());
    }

    @Override
    public void setTitle(String title) {
        dishNameLabel.setText(title);
    }

    @Override
    public void updateModGroups() {
        // The groups adapter is invalidated rather than notified of a change, unlike the
        // added-mods list in updateModList.
        modGroupsAdapter.notifyDataSetInvalidated();
    }
}
