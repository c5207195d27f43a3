/*
 * Lets the user pick modifiers for one dish in an order. onStart takes a ModEditor from the app
 * cache by the item id, or builds one on a background task that stores it in the cache, and
 * initComponents then reads it back to fill the available-modifier tree and the selected-modifier
 * list. The ModEditor's observer redraws both lists and the dish total. Done leaves only when the
 * editor allows it, while Back undoes the editing. Add and remove results come back through
 * OperationStatusListener and are shown on the UI thread.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.adapters.ModGroupsAdapter;
import ru.wellalix.rest.restaurant.adapters.ModOrderItemsAdapter;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.managers.ModEditor;
import ru.wellalix.rest.restaurant.managers.OperationStatusListener;
import ru.wellalix.rest.restaurant.managers.OrderEditor;

public class ModsDialogActivity extends Activity implements OperationStatusListener {
    public static final String PARAM_ORDER_ID = "order id";
    public static final String PARAM_ITEM_ID = "item id";
    /**
     * Extra flag meaning the dish was just added to the order, so cancelling must remove it rather
     * than restore its old modifiers.
     */
    public static final String PARAM_NEW_MOD_DISH = "new mod dish";
    private ModEditor modEditor;
    private ListView selectedModsList;
    private ExpandableListView modsAndGroupsList;
    private TextView dishNameLabel;
    private TextView totalSumLabel;
    private ImageButton doneButton;
    private ModGroupsAdapter modGroupsAdapter;
    private ModOrderItemsAdapter modOrderItemsAdapter;
    private boolean newModDish = false;
    /**
     * A single thread runs init tasks one at a time in submission order, so an older task never
     * overlaps a newer one.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private InitDialogTask initDialogTask;
    private String orderId; // id заказа
    /**
     * Also the key under which the ModEditor is stored in and read from the app cache.
     */
    private String orderItemId; // id позиции, для которой подбираем модификаторы
    private AppCache appCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mods_editor);
        if (!App.getApp().isDebuggable()) {
            String screenName = getString(R.string.ga_mods);
        }
        selectedModsList = (ListView) findViewById(R.id.list_selected_mods);
        dishNameLabel = (TextView) findViewById(R.id.title_dish_name);
        totalSumLabel = (TextView) findViewById(R.id.label_total_sum);
        modsAndGroupsList = (ExpandableListView) findViewById(R.id.list_mods_and_groups);
        doneButton = (ImageButton) findViewById(R.id.btn_done);
        modGroupsAdapter = new ModGroupsAdapter(this);
        modOrderItemsAdapter = new ModOrderItemsAdapter(this);
        modsAndGroupsList.setAdapter(modGroupsAdapter);
        selectedModsList.setAdapter(modOrderItemsAdapter);
        modsAndGroupsList.setOnGroupClickListener(onModGrpClickListener);
        modsAndGroupsList.setOnChildClickListener(onModChildClickListener);
        doneButton.setOnClickListener(onDoneClickListener);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Each of the first three rows scales one colour channel with no offset, and the last row
        // keeps alpha unchanged.
        colorMatrix.set(new float[] {
                8f, 0, 0, 0, 0,
                0, 2.8f, 0, 0, 0,
                0, 0, 0.412f, 0, 0,
                0, 0, 0, 1f, 0});
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        doneButton.setColorFilter(colorFilter);
        selectedModsList.setOnItemClickListener(onSelectedModClickListener);
        // The ids must be read here, before onStart, which needs orderItemId as the cache key.
        initParams();
        // appCache is set here and read later by initComponents.
        appCache = App.getApp().getAppCache();
    }

    private void initParams() {
        Intent incomingIntent = getIntent();
        orderId = incomingIntent.getStringExtra(PARAM_ORDER_ID);
        orderItemId = getIntent().getStringExtra(PARAM_ITEM_ID);
        newModDish = incomingIntent.getBooleanExtra(PARAM_NEW_MOD_DISH, false);
    }

    @Override
    protected void onStart() {
        // restore from pool
        modEditor = App.getApp().getAppCache().resoreModEditor(orderItemId);
        // No cached editor yet: any earlier pending task is cancelled without interrupting it, and
        // a fresh one is started.
        if (null == modEditor) {
            // create new
            if (null != initDialogTask)
                initDialogTask.cancel(false);
            initDialogTask = new InitDialogTask(this, orderId, orderItemId);
            initDialogTask.executeOnExecutor(executor);
        } else {
            // With a cached editor, the adapters are bound straight away with no background work.
            initComponents();
        }
        super.onStart();
    }

    /**
     * Builds the ModEditor off the UI thread. It holds the activity only weakly so a pending task
     * does not keep a destroyed activity alive.
     */
    private static class InitDialogTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<ModsDialogActivity> activityRef;
        private final String orderId;
        private final String orderItemId;

        private InitDialogTask(ModsDialogActivity activity, String orderId, String orderItemId) {
            this.activityRef = new WeakReference<>(activity);
            this.orderId = orderId;
            this.orderItemId = orderItemId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppCache appCache = App.getApp().getAppCache();
            OrderEditor orderEditor = appCache.restoreOrderEditor(orderId);
            // Ищем модификаторы для конкретного блюда.
            ModEditor editor = orderEditor.editOrderItemMods(orderItemId);
            // The editor is handed over through the cache rather than returned, since
            // initComponents always reads it from there.
            appCache.storeModEditor(orderItemId, editor);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Передаем созданный ModEditor диалогу
            if (null != activityRef.get()) {
               // Runs on the UI thread after the background work, and is skipped when the activity
               // has already been collected.
               activityRef.get().initComponents();
            }
        }
    }

    private void initComponents() {
        // ModEditor уже сохранен в кэше, берем его оттуда
        modEditor = appCache.resoreModEditor(orderItemId);
        // Groups and modifiers feed the expandable tree, while the item list of the selected dish
        // feeds the lower list.
        modGroupsAdapter.init(modEditor.getGrpList(), modEditor.getModList());
        modOrderItemsAdapter.setList(modEditor.getItemsList());
        dishNameLabel.setText(modEditor.getSelectedItem().getProductName());
        // From here on, every editor change comes back through modEditorObserver.
        modEditor.registerDataSetObserver(modEditorObserver);
        // Задаем обработчик ошибок добавления и удаления модификаторов.
        modEditor.setAddModStatusListener(this);
        modEditor.setRemoveModStatusListener(this);
    }

    @Override
    protected void onDestroy() {
        if (null != initDialogTask) {
            // Passing true may interrupt the background thread, unlike the soft cancel in onStart.
            initDialogTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        setResult(200);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back cancels editing. A new dish is removed from the order, and an existing one gets its
        // previous modifier state back. If no editor has loaded yet, a new item is removed from the
        // last order editor. Every branch drops the cached ModEditor.
        if (null != modEditor) {
            if (newModDish) {
                // Новое блюдо при отмене удаляем из заказа
                NamedOrderItem selectedItem = modEditor.getSelectedItem();
                OrderEditor tmpOrderEditor = modEditor.getOrderEditor();
                // Removal uses the id of the editor's selected item, not the extra taken from the
                // intent.
                tmpOrderEditor.remove(selectedItem.getId());
            } else {
                modEditor.restoreItemState();
            }
        } else {
            OrderEditor orderEditor = App.getApp().getAppCache().restoreLastOrderEditor();
            // Without an editor, an existing dish has nothing to restore. Only a new dish is
            // removed, and only when an order editor is cached.
            if (newModDish && null != orderEditor) {
                orderEditor.remove(orderItemId);
            }
        }
        // Done it on every path, so the next open of this item builds a fresh editor.
        App.getApp().getAppCache().removeModEditor();
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private final DataSetObserver modEditorObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // onChanged may come from a worker thread, so the view updates are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    modGroupsAdapter.notifyDataSetChanged();
                    modOrderItemsAdapter.notifyDataSetChanged();
                    NamedOrderItem item = modEditor.getSelectedItem();

                    // The total is formatted with two decimals in the default locale, e.g. 150.5
                    // with currency "RUB" gives "150.50 RUB".
                    String sum = String.format("%.2f %s", item.getDisplayedSum(), SharedPrefsHelper.get().getCurrency());
                    totalSumLabel.setText(sum);
                }
            });
        }
    };

    private final ExpandableListView.OnChildClickListener onModChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            FullModGrp group = modGroupsAdapter.getGroup(groupPosition);
            Mod mod = modGroupsAdapter.getChild(groupPosition, childPosition);
            // A tail group's modifier is added on its own, and any other group's modifier is added
            // with its group through addGroupMod.
            if (modGroupsAdapter.isTail(group)) {
                modEditor.addMod(mod);
            } else {
                modEditor.addGroupMod(group, mod);
            }
            // Returning true marks the click as handled.
            return true;
        }
    };

    /**
     * Keeps at most one group open at a time. For example, opening group 3 while group 1 is open
     * collapses 1 and expands 3, and tapping 3 again collapses it and sets previousGroup to -1.
     */
    private final ExpandableListView.OnGroupClickListener onModGrpClickListener = new ExpandableListView.OnGroupClickListener() {
        private int previousGroup = 0;
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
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
            // Returning true stops the list's own toggle from undoing the manual expand or
            // collapse.
            return true;
        }
    };

    private AdapterView.OnItemClickListener onSelectedModClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long lng) {
            // The item is captured as final so the dialog's Yes handler removes the row that was
            // tapped.
            final NamedOrderItem item = modOrderItemsAdapter.getItem(pos);
            AlertDialog.Builder builder = new AlertDialog.Builder(ModsDialogActivity.this);
            builder.setMessage(R.string.title_remove_mod);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    modEditor.checkAndRemoveMod(item);
                }
            });
            // A null listener makes No just close the dialog.
            builder.setNegativeButton(R.string.no, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    private final View.OnClickListener onDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before the editor has loaded do nothing.
            if (modEditor != null) {
                if (modEditor.canFinishEditing()) {
                    // The observer is detached first so no redraw is posted to a finishing
                    // activity.
                    modEditor.unregisterDataSetObserver(modEditorObserver);
                    setResult(RESULT_OK);
                    // The order is marked as not new once its modifiers are accepted, and the
                    // cached editor is then dropped.
                    modEditor.getOrderEditor().setIsNew(false);
                    App.getApp().getAppCache().removeModEditor();
                    ModsDialogActivity.this.finish();
                } else {
                    Toast.makeText(ModsDialogActivity.this, R.string.wrn_insufficient_mods, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void onOperationComplete() {
        runOnUiThread(() -> modOrderItemsAdapter.notifyDataSetChanged());
    }

    @Override
    public void onOperationIncomplete(String... args) {
        // args[0] is shown as the toast text, so callers must pass at least one argument.
        handleFailure(args[0]);
    }

    private void handleFailure(final String message) {
        runOnUiThread(() -> {
            // Runs on the UI thread, re-enables Done and shows the failure message briefly.
            doneButton.setEnabled(true);
            Toast.makeText(ModsDialogActivity.this, message, Toast.LENGTH_SHORT).show();
        });
    }
}
